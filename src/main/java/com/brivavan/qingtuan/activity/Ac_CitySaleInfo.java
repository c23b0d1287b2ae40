/*
 * Shows one sale from a HomeSaleBean passed under the extra "product": its partner's address, an
 * image, a call button, and a list of the partner's other sales. initData binds an adapter to an
 * empty list, then fills the views and calls requestSamePartner only when the bean exists. The
 * reply replaces otherPartnerBeans and is handed to the adapter. Tapping a row opens
 * Ac_GroupBuyDetail with that row's id under "saleid".
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.adapter.CitySaleOtherPartnerAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.HomeSaleBean;
import com.brivavan.qingtuan.entity.OtherPartnerBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

//同城特卖信息界面
public class Ac_CitySaleInfo extends BaseActivity {
    @ViewInject(R.id.citysaleinfo_iv)
    private ImageView image;

    @ViewInject(R.id.citysaleinfo_add_tv)
    private TextView addressTv;

    @ViewInject(R.id.citysaleinfo_call_rl)
    private RelativeLayout callRl;

    @ViewInject(R.id.citysaleinfo_lv)
    private ListView productLv;

    /**
     * Stays null when the extra is absent; then no views are filled, no request is made, and the
     * call button does nothing.
     */
    HomeSaleBean bean;

    private CitySaleOtherPartnerAdapter otherPartnerAdapter;
    /**
     * Replaced by each reply list; the item click reads this field, so it must be the list the
     * adapter shows.
     */
    private ArrayList<OtherPartnerBean> otherPartnerBeans = new ArrayList<OtherPartnerBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_citysaleinfo);
        ViewUtils.inject(this);
        initActionBar();
        actionBarView.setTitleText("同城特卖");
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);

        initData();
    }

    private void initData() {

        if (getIntent().getSerializableExtra("product") != null) {
            bean = (HomeSaleBean) getIntent().getSerializableExtra("product");
        }

        otherPartnerAdapter = new CitySaleOtherPartnerAdapter(this, otherPartnerBeans);
        productLv.setAdapter(otherPartnerAdapter);

        // requestSamePartner reads bean's partner id, so it may run only when a bean was passed.
        if(bean!=null) {

            addressTv.setText(bean.getPartner().getAddress());
            YoungBuyApplication.imageLoader.displayImage(bean.getImage(), image, YoungBuyApplication.options);

            requestSamePartner();
        }

        callRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials straight away with the ACTION_CALL intent and a "tel:" URI. The call is
                // skipped when there is no bean or the partner's mobile is empty; Android requires
                // the CALL_PHONE permission for this action.
                if (bean != null && !TextUtils.isEmpty(bean.getPartner().getMobile())) {
                    Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + bean.getPartner().getMobile()));
                    startActivity(phoneIntent);
                }
            }
        });
        productLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b = new Bundle();
                b.putString("saleid", otherPartnerBeans.get(position).getId());
                openActivity(Ac_GroupBuyDetail.class, b);
            }
        });

    }

    private void requestSamePartner() {
        HttpUtils httpUtils = new HttpUtils();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("partnerId", bean.getPartner_id());
        // An empty ignoreIds excludes no sales from the reply.
        map.put("ignoreIds", "");

        String param = encryptionString(map, "http://api.dealsite.example/team/samePartnerOtherTeam?", "GET");
        Type type = new TypeToken<BaseBean<ArrayList<OtherPartnerBean>>>() {
        }.getType();
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.dealsite.example/team/samePartnerOtherTeam?" + param, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                // This local bean shadows the activity's bean field inside the callback.
                BaseBean<ArrayList<OtherPartnerBean>> bean = (BaseBean<ArrayList<OtherPartnerBean>>) object;
                // The field is reassigned before setList so that row positions in the item click
                // match the list the adapter shows.
                otherPartnerBeans = bean.getData();
                otherPartnerAdapter.setList(otherPartnerBeans);

            }
        }, type, false));

    }


}
