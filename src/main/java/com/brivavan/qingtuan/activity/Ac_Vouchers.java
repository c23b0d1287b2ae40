/*
 * Shows the user's vouchers, fetched from the server for an optional order id. Unless the screen
 * was opened with a "person" extra, it acts as a picker: tapping a voucher returns it to the
 * caller with result code 666 and closes the screen. A separate text link opens
 * Ac_VouchersUseInfo.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.VouchersAdapter;
import com.brivavan.qingtuan.common.ActionBarView;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.VouchersBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Ac_Vouchers extends BaseActivity {
    @ViewInject(R.id.actionBarRoot)
    ActionBarView actionBarRoot;
    @ViewInject(R.id.lv_vouchers)
    ListView lv_vouchers;

    /**
     * Replaced by the response list when the server answers; item clicks read the tapped voucher
     * from this field.
     */
    List<VouchersBean> vouchersBeans = new ArrayList<>();
    VouchersAdapter vouchersAdapter;
    @ViewInject(R.id.vouchers_useinfo)
    TextView vouchers_useinfo;
    /**
     * Stays "" when no "orderId" extra is given, and is sent as the "order_id" parameter.
     */
    private String orderId="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_vouchers);
        ViewUtils.inject(this);
        initActionBar();
        actionBarView.setTitleText(getResString(R.string.dyq));
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
        vouchers_useinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(Ac_VouchersUseInfo.class);
            }
        });
        // the order id has to be known before the card list is requested
        if (getIntent().getStringExtra("orderId")!=null){
            orderId=getIntent().getStringExtra("orderId");
        }
        getDyq();
        // A non-null "person" extra makes the list view-only, with no click listener and no
        // result.
        if (getIntent().getStringExtra("person")==null){
            lv_vouchers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(Ac_Vouchers.this, Ac_OrderConfirm.class);
                    intent.putExtra("dyq", vouchersBeans.get(position));
                    // Result code 666 with the chosen voucher under "dyq" is delivered to
                    // whichever activity started this one for a result.
                    setResult(666, intent);
                    finish();
                }
            });
        }

    }

    private void getDyq() {
        HttpUtils httpUtils = new HttpUtils();
        // A cache expiry of 0 makes each request go to the server.
        httpUtils.configCurrentHttpCacheExpiry(0);
        Type mType = new TypeToken<BaseBean<ArrayList<VouchersBean>>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", getToken());
        // "id" is the user's mobile number, or "" when there is no user data.
        if (getUserData() == null) {
            map.put("id", "");
        } else {
            map.put("id", getUserData().getMobile());
        }
        map.put("order_id", orderId);
        String str = encryptionString(map, "http://api.tuangou.example/member/getcardlist?", "GET");
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.tuangou.example/member/getcardlist?" + str, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                BaseBean<ArrayList<VouchersBean>> beanBaseBean = (BaseBean<ArrayList<VouchersBean>>) object;
                // Each response replaces the list and builds a new adapter for it, so the click
                // listener and the adapter read the same list.
                vouchersBeans = beanBaseBean.getData();
                vouchersAdapter = new VouchersAdapter(Ac_Vouchers.this, vouchersBeans);
                lv_vouchers.setAdapter(vouchersAdapter);
            }
        }, mType, true));
    }
}
