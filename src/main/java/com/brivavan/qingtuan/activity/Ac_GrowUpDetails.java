/*
 * Displays the ac_growup_details layout only, with no view injection, no action bar setup and no
 * requests.
 */
package com.brivavan.qingtuan.activity;

import android.os.Bundle;

import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;

/**
 * 成长值页面
 */
public class Ac_GrowUpDetails extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_growup_details);

    }
}
