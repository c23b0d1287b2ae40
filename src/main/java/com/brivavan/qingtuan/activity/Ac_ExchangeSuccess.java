/*
 * Shows the outcome of a points exchange from the ExchangeBean passed in the "data" extra: the
 * item name, the exchange code and a sentence giving the expiry date. Two text links either reopen
 * Ac_IntegralMall, keeping this screen on the stack, or open Ac_PointsFor and finish this screen.
 */
package com.brivavan.qingtuan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.ExchangeBean;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

public class Ac_ExchangeSuccess extends BaseActivity implements View.OnClickListener{

    private ExchangeBean exchangeBean;

    @ViewInject(R.id.tv_order)
    private TextView tv_order;
    @ViewInject(R.id.tv_date)
    private TextView tv_date;
    @ViewInject(R.id.tv_exchangeCode)
    private TextView tv_exchangeCode;
    @ViewInject(R.id.tv_reBrowse)
    private TextView tv_reBrowse;
    @ViewInject(R.id.tv_seeRecord)
    private TextView tv_seeRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_exchangesuccess);
        ViewUtils.inject(this);
        initActionBar();
        actionBarView.setTitleText(getResString(R.string.pointsFor));
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);

        exchangeBean = (ExchangeBean) getIntent().getSerializableExtra("data");
        tv_order.setText(exchangeBean.getPoints_team_name());
        tv_exchangeCode.setText(exchangeBean.getPoints_order_code());

        // getExpire_time must be a numeric string of Unix time for Long.parseLong. The value is
        // formatted with a year-month-day pattern and placed between the Please and voucher
        // strings.
        tv_date.setText(getResString(R.string.Please) + getDateFromUnix(Long.parseLong(exchangeBean.getExpire_time()), "yyyy年MM月dd日") + getResString(R.string.voucher));

        tv_reBrowse.setOnClickListener(this);
        tv_seeRecord.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_reBrowse://重新浏览
                openActivity(Ac_IntegralMall.class);
                break;
            case R.id.tv_seeRecord://查看兑换记录
                openActivity(Ac_PointsFor.class);
                finish();
                break;
        }

    }
}
