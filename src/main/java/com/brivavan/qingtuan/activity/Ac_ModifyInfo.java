/*
 * Hub screen that sends the user to one of three editing screens: nickname, phone number or
 * password. onCreate inflates the layout, fills the annotated row fields, shows the action bar
 * with its left menu, and makes this activity the click listener for all three rows. onClick picks
 * the target screen from the clicked view's id.
 */
package com.brivavan.qingtuan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

/**
 * 个人信息修改入口页面
 */
public class Ac_ModifyInfo extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.ll_ModifyName)
    LinearLayout ll_ModifyName;
    @ViewInject(R.id.ll_ModifyPhone)
    LinearLayout ll_ModifyPhone;
    @ViewInject(R.id.ll_ModifyPwd)
    LinearLayout ll_ModifyPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_modifyinfo);
        // Must run after setContentView so the @ViewInject fields are looked up in the inflated
        // layout. Without it the three row fields stay null and the setOnClickListener calls below
        // would throw.
        ViewUtils.inject(this);
        initActionBar();
        actionBarView.setTitleText(getResString(R.string.Integral));
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
        ll_ModifyName.setOnClickListener(this);
        ll_ModifyPhone.setOnClickListener(this);
        ll_ModifyPwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the three row ids are handled; any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.ll_ModifyName://更改昵称
                openActivity(Ac_ModifyName.class);
                break;
            case R.id.ll_ModifyPhone://绑定手机号
                openActivity(Ac_ModifyPhone.class);
                break;
            case R.id.ll_ModifyPwd://修改密码
                openActivity(Ac_ModifyPwd.class);
                break;
        }
    }
}
