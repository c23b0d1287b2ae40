/*
 * Screen that only inflates the voice verification layout on creation, with no listeners or
 * requests of its own.
 */
package com.brivavan.qingtuan.activity;

import android.os.Bundle;

import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;

/**
 * 获取语音验证码页面
 */
public class Ac_VoiceVerification extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_voiceverification);
	}
}
