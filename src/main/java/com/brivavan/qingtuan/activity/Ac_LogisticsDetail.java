/*
 * Shows the shipment tracking of one order. It posts the order id and token, then fills a list
 * with the returned tracking entries and sets the waybill number, carrier name and a status label.
 * The caller supplies the order id, a numeric state code and, for crowdfunded orders, a data extra
 * of crowdfunded, which picks which set of state codes is read. The request is sent from initView
 * before initData builds the adapter, and the response handler depends on that adapter and on
 * state.
 */
package com.brivavan.qingtuan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.LogisticsAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.LogisticsBean;
import com.brivavan.qingtuan.entity.LogisticsChildBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class Ac_LogisticsDetail extends BaseActivity {
    @ViewInject(R.id.lv_status)
    private ListView lv_status;
    @ViewInject(R.id.tv_status)
    private TextView tv_status;
    @ViewInject(R.id.tv_logisticsNum)
    private TextView tv_logisticsNum;
    @ViewInject(R.id.tv_msg)
    private TextView tv_msg;
    @ViewInject(R.id.vw_mulch)
    View vw_mulch;
    private LogisticsAdapter adapter;
    private ArrayList<LogisticsChildBean> logisticsChildBeans;
    private String id;
    private String state;
    private LogisticsBean logisticsBean;
    /**
     * True only when the data extra equals crowdfunded. The equals call is made on the literal, so
     * a missing extra simply leaves it false.
     */
    private boolean isCrowdfunded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_logistics);
        ViewUtils.inject(this);
        id = getIntent().getStringExtra("id");
        state = getIntent().getStringExtra("state");
        if ("crowdfunded".equals( getIntent().getStringExtra("data") )){
            isCrowdfunded = true;
        }
        initView();
        initData();
    }

    private void initView() {
        initActionBar();
        actionBarView.setTitleText(getResString(R.string.logisticsMsg));
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);

        requestHttp();
    }

    private void initData() {
        logisticsChildBeans = new ArrayList<>();
        adapter = new LogisticsAdapter(this, logisticsChildBeans);
        lv_status.setAdapter(adapter);
    }

    private void requestHttp() {
        // The anonymous TypeToken subclass keeps the generic type, so the callback can deliver a
        // BaseBean wrapping a LogisticsBean.
        Type type = new TypeToken<BaseBean<LogisticsBean>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", getToken());
        map.put("order_id", id);
        RequestParams param = encryption(map, "http://api.shop.example/member/orderLogisticsView", "POST");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.shop.example/member/orderLogisticsView", param, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                BaseBean<LogisticsBean> beanBaseBean = (BaseBean<LogisticsBean>) object;
                logisticsBean = beanBaseBean.getData();
                // The field is replaced by the server list and handed to the adapter, so the empty
                // list made in initData is dropped after the first response.
                logisticsChildBeans = logisticsBean.getList();
                adapter.setList(logisticsChildBeans);
                setViewData();
            }
        }, type, true));
    }

    private void setViewData() {
        vw_mulch.setVisibility( View.GONE );
        tv_logisticsNum.setText("运单号: " + logisticsBean.getExpress_no());
        tv_msg.setText("信息来源: " + logisticsBean.getExpress_name());
        if ( isCrowdfunded ){
            // Crowdfunded orders use codes 4, 5 and 6 for awaiting shipment, in transit and
            // received, and any other code leaves the status text unchanged. A null state throws
            // NullPointerException in this switch, so callers must pass the state extra.
            switch ( state ){
                case "4":   // 待发货
                    tv_status.setText(getResString(R.string.toSendTheGoods));
                    break;
                case "5":   // 待收货
                    tv_status.setText(getResString(R.string.forTheGoods));
                    break;
                case "6":   // 已收货
                    tv_status.setText(getResString(R.string.haveTheGoods));
                    break;
            }
        }else {
            // Regular orders map 0, 1 and 2 to the same three labels; for example, state 1 shows
            // the forTheGoods string.
            switch (state) {
                case "0":   // 待发货
                    tv_status.setText(getResString(R.string.toSendTheGoods));
                    break;
                case "1":   // 待收货
                    tv_status.setText(getResString(R.string.forTheGoods));
                    break;
                case "2":   // 已收货
                    tv_status.setText(getResString(R.string.haveTheGoods));
                    break;
            }
        }
    }
}
