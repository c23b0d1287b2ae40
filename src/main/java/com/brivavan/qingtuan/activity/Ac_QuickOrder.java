/*
 * Shows the quick-pay screen: it inflates the ac_quick_order layout and sets up an action bar with
 * a visible left menu and the quickPay title, with no further behavior.
 */
package com.brivavan.qingtuan.activity;

import android.os.Bundle;
import android.view.View;

import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;

public class Ac_QuickOrder extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_quick_order);
        initView();
    }

    private void  initView(){
        initActionBar();
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
        actionBarView.setTitleText(getResString(R.string.quickPay));
    }
}
