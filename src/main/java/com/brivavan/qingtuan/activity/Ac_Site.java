/*
 * Activity that, once created, shows the account settings layout after BaseActivity's own creation
 * steps run.
 */
package com.brivavan.qingtuan.activity;

import android.os.Bundle;

import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;

public class Ac_Site extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires super.onCreate to be called; skipping it throws an exception.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_accountsettings);
	}
}
