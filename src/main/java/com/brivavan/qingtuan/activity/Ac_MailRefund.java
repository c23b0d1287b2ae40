/*
 * Lets the user apply for a refund on a mail order. On start it posts the order id to load the
 * refund amount and any coupon numbers, and it lists refund methods read from string resources.
 * The confirm button then posts the refund request and, on success, broadcasts a Comment action
 * and opens the refund detail screen. Both requests read orderBean from the data extra, so the
 * activity must be started with that extra set.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.OrderNumAdapter;
import com.brivavan.qingtuan.adapter.RefundContentAdapter;
import com.brivavan.qingtuan.adapter.RefundReasonAdapter;
import com.brivavan.qingtuan.adapter.RefundWayAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.common.MyListView;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.OrderBean;
import com.brivavan.qingtuan.entity.OrderNumBean;
import com.brivavan.qingtuan.entity.RefundBean;
import com.brivavan.qingtuan.entity.RefundContentBean;
import com.brivavan.qingtuan.entity.RefundWayBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class Ac_MailRefund extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_confirm)
    private TextView tv_confirm;
    @ViewInject(R.id.lv_orderNum)
    private MyListView lv_orderNum;
    @ViewInject(R.id.lv_refundContent)
    private MyListView lv_refundContent;
    @ViewInject(R.id.lv_refundWay)
    private MyListView lv_refundWay;
    @ViewInject(R.id.lay_num)
    private LinearLayout lay_num;
    private OrderNumAdapter orderNumAdapter;
    private RefundContentAdapter refundContentAdapter;
    private RefundWayAdapter refundWayAdapter;
    private RefundReasonAdapter refundReasonAdapter;
    private ArrayList<OrderNumBean> orderNumBeans;
    private String[] refundWayArray;
    private String[] refundWayHintArray;
    private ArrayList<RefundContentBean> refundContentBeans;
    private ArrayList<RefundWayBean> refundWayBeans;
    private OrderBean orderBean;
    /**
     * Refund type sent with the refund request; no code here changes it from 2.
     */
    private String type = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mail_refund);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    private void initView() {
        initActionBar();
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
        actionBarView.setTitleText(getResString(R.string.refunding));

        tv_confirm.setOnClickListener(this);
        lv_refundWay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private void initData() {
        // Read in onCreate, so orderBean is already set before any click can reach requestHttp.
        orderBean = (OrderBean) getIntent().getSerializableExtra("data");
        refundContentBeans = new ArrayList<>();
        refundContentAdapter = new RefundContentAdapter(this, refundContentBeans);
        lv_refundContent.setAdapter(refundContentAdapter);

        refundWayBeans = new ArrayList<>();
        refundWayArray = getResources().getStringArray(R.array.refundWay);
        refundWayHintArray = getResources().getStringArray(R.array.refundWayHint);
        // The two arrays are matched by index, so refundWayHint must have at least as many items
        // as refundWay or this loop throws. The first method starts selected and the rest start
        // unselected.
        for (int i = 0; i < refundWayArray.length; i++) {
            RefundWayBean bean = new RefundWayBean();
            if (i == 0) {
                bean.setIsSelect(true);
            } else {
                bean.setIsSelect(false);
            }
            bean.setTitle(refundWayArray[i]);
            bean.setExplain(refundWayHintArray[i]);
            refundWayBeans.add(bean);
        }

        refundWayAdapter = new RefundWayAdapter(this, refundWayBeans);
        lv_refundWay.setAdapter(refundWayAdapter);
        // Called last, so refundContentAdapter and the list it wraps exist before the response
        // adds to them.
        requestHttpList();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:    //申请退款
                requestHttp();
                break;
        }
    }

    private void requestHttpList() {

        Type type = new TypeToken<BaseBean<RefundBean>>() {
        }.getType();

        HttpUtils http = new HttpUtils();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", getToken());
        // getId is called without a null check, so a missing data extra throws here during
        // onCreate.
        map.put("id", orderBean.getId());
        RequestParams param = encryption(map, "http://api.shop.example/member/putapplyrefund", "POST");
        http.send(HttpRequest.HttpMethod.POST, "http://api.shop.example/member/putapplyrefund", param, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                BaseBean<RefundBean> base = (BaseBean<RefundBean>) object;
                orderNumBeans = base.getData().getCoupon();
                // With no coupons, both the list and its heading row are hidden. Otherwise the
                // first coupon is preselected and a new adapter is built for each response.
                if (orderNumBeans == null || orderNumBeans.size() == 0) {
                    lv_orderNum.setVisibility(View.GONE);
                    lay_num.setVisibility(View.GONE);
                } else {
                    orderNumBeans.get(0).setIsSelect(true);
                    orderNumAdapter = new OrderNumAdapter(Ac_MailRefund.this, orderNumBeans);
                    lv_orderNum.setAdapter(orderNumAdapter);
                }

                // One content row is added showing the amount followed by the Yuan string; for
                // example, refund_money 25.00 becomes 25.00 with that suffix. Each response
                // appends a row rather than replacing the list.
                RefundContentBean bean = new RefundContentBean();
                bean.setContent(base.getData().getRefund_money() + getResString(R.string.Yuan));
                refundContentBeans.add(bean);
                refundContentAdapter.setList(refundContentBeans);
            }
        }, type));
    }


    private void requestHttp() {
        Type type = new TypeToken<BaseBean<String>>() {
        }.getType();

        HttpUtils httpUtils = new HttpUtils();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", getToken());
        map.put("id", orderBean.getId());
        map.put("type", this.type);
        // The reason is a fixed text, and apart from the type field nothing chosen on this screen,
        // including the refund method, is sent.
        map.put("reason", "邮购退款无理由");

        RequestParams requestParams = encryption(map, "http://api.shop.example/member/putdorefund", "POST");
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.shop.example/member/putdorefund", requestParams, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                    // setPackage limits the broadcast to this app's package, so only receivers
                    // there see the Comment action with comment 0.
                    Intent intent1 = new Intent();
                    intent1.setPackage("com.brivavan.qingtuan");
                    intent1.setAction("Comment");
                    intent1.putExtra("comment", "0");
                    sendBroadcast(intent1);
                    // The detail screen is opened with the order id; this activity is not
                    // finished, so it stays in the back stack.
                    Intent intent4 = new Intent();
                    intent4.putExtra("id", orderBean.getId());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", orderBean);
                    intent4.setClass(Ac_MailRefund.this, Ac_RefundDetail.class);
                    startActivity(intent4);
            }
        }, type));
    }
}
