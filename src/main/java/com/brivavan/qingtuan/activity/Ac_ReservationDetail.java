/*
 * Shows the details of one reservable venue, loaded by id from the DingZuo getDetail endpoint, and
 * lets the user call it, open it on a map, open one of its team entries, or go on to confirm a
 * reservation. onCreate injects the annotated views and wires the click listeners, then initData
 * reads the intent extras and sends the GET request. The callback stores the parsed bean and its
 * team list in fields and calls setView to fill the screen. The time, people and day lists,
 * currentTime and year come from the launching intent and are passed on to Ac_ReservationConfirm
 * along with the fetched bean.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.adapter.ReservationTeamAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.ReservationDetailBean;
import com.brivavan.qingtuan.entity.TeamBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 预约详情
 */
public class Ac_ReservationDetail extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.img_pic)
    private ImageView img_pic;

    @ViewInject(R.id.lay_local)
    private LinearLayout lay_local;

    @ViewInject(R.id.lay_call)
    private LinearLayout lay_call;

    @ViewInject(R.id.lay_reservation)
    private LinearLayout lay_reservation;

    @ViewInject(R.id.lv_list)
    private ListView lv_list;


    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.tv_address)
    private TextView tv_address;

    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;


    @ViewInject(R.id.rb)
    private RatingBar rb;


    /**
     * Venue id from the "id" extra; it is the only parameter of the detail request.
     */
    private String id;
    private ImageLoader imageLoader;

    private Intent intent;

    @ViewInject(R.id.tv_type)
    private TextView tv_type;

    /**
     * Written by the request callback; it stays null until the response arrives, or if the
     * response has no data. setView and the click handlers check it.
     */
    private ReservationDetailBean reservationDetailBean;
    private ReservationTeamAdapter reservationTeamAdapter;
    /**
     * Team list taken from the detail bean. The adapter shows it, and the item click indexes it by
     * list position.
     */
    private ArrayList<TeamBean> teamBeans;

    /**
     * Reservation choices from the launching intent; this screen does not read them and only
     * forwards them to the confirm screen.
     */
    private ArrayList<String> times;
    private ArrayList<String> peopleCount;
    private ArrayList<String> dayCount;
    /**
     * Like year, kept only so it can be forwarded to the confirm screen.
     */
    private String currentTime;
    private String year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_resvervation_detail);
        // Injection must run after setContentView so the @ViewInject fields find their views, and
        // before initView, which uses them.
        ViewUtils.inject(this);
        initView();
        // Runs last because its network callback writes into the injected views.
        initData();
    }

    private void initView() {
        initActionBar();
        lay_local.setOnClickListener(this);
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
        actionBarView.setTitleText(getResString(R.string.detail));
        imageLoader = ImageLoader.getInstance();
        lay_call.setOnClickListener(this);
        lay_reservation.setOnClickListener(this);
    }

    private void initData() {
        intent = getIntent();
        id = intent.getStringExtra("id");
        year = intent.getStringExtra("year");
        // getExtras() is dereferenced directly, so the launching intent must carry extras. A
        // missing list key gives a null list, which is forwarded as null.
        times = intent.getExtras().getStringArrayList("timeList");
        peopleCount = intent.getExtras().getStringArrayList("peopleCount");
        dayCount = intent.getExtras().getStringArrayList("dayCount");
        currentTime = intent.getStringExtra("currentTime");
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("id",id);
        // encryptionString builds the query string from the map, URL and method; requestHttp then
        // appends it to the same URL.
        String param = encryptionString(map, "http://api.deals-service.example/DingZuo/getDetail?", "GET");
        // The TypeToken keeps the generic type so CustomCallBack can parse the JSON into
        // BaseBean<ReservationDetailBean>. The cast in the callback depends on this type matching.
        Type type = new TypeToken<BaseBean<ReservationDetailBean>>(){}.getType();
        requestHttp("http://api.deals-service.example/DingZuo/getDetail?",param,type);
    }


    /**
     * 封装界面
     */
    private void setView() {
        if (reservationDetailBean != null){
            imageLoader.displayImage(reservationDetailBean.getImage(), img_pic, YoungBuyApplication.options);
            tv_title.setText(reservationDetailBean.getTitle());
            // An empty or missing getNum() leaves the rating unset; Float.parseFloat still throws
            // on text that is not a number, and this happens on the network callback.
            if (!TextUtils.isEmpty(reservationDetailBean.getNum())) {
                rb.setRating(Float.parseFloat(reservationDetailBean.getNum()));
            }
            tv_address.setText(reservationDetailBean.getAddress());
            tv_phone.setText(reservationDetailBean.getMobile());
            // A new adapter is built on each setView call from teamBeans as received, which may be
            // null.
            reservationTeamAdapter = new ReservationTeamAdapter(this,teamBeans);
            lv_list.setAdapter(reservationTeamAdapter);
            lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    // position indexes teamBeans directly, so list rows must match the team list
                    // one to one.
                    intent.putExtra("id",teamBeans.get(position).getId());
                    openActivityIntent(Ac_GroupBuyDetail.class,intent);
                }
            });
        }
    }

    /**
     * Sends a GET to url + param; the parsed result reaches customResult on the callback.
     */
    private void requestHttp(final String url, String param, Type type) {
        HttpUtils httpUtils = new HttpUtils();
        // CustomCallBack gets this activity and the parse type, and hands the parsed object to
        // customResult.
        httpUtils.send(HttpRequest.HttpMethod.GET, url+param, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                BaseBean<ReservationDetailBean> beanBaseBean =(BaseBean<ReservationDetailBean>) object;
                // A response without data leaves the bean null; setView runs its own null check.
                reservationDetailBean = beanBaseBean.getData();
                teamBeans = reservationDetailBean != null ? reservationDetailBean.getTeam() : null;
                setView();
            }
        },type));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lay_call:
                // Calls only when a phone number is shown. ACTION_CALL places the call directly
                // instead of opening the dialer, which on Android needs the CALL_PHONE permission.
                if (!TextUtils.isEmpty(tv_phone.getText().toString())){
                    Intent phoneIntent = new Intent("android.intent.action.CALL",
                            Uri.parse("tel:" + tv_phone.getText().toString()));
                    this.startActivity(phoneIntent);
                }
                break;
            // reservationDetailBean stays null until the detail request returns, so tapping here
            // or on the reservation row before that does nothing.
            case R.id.lay_local:
                if (reservationDetailBean == null) {
                    break;
                }
                Intent intent = new Intent();
                // The map screen gets the coordinates, title and address as separate extras.
                intent.putExtra("lng",reservationDetailBean.getLng());
                intent.putExtra("lat",reservationDetailBean.getLat());
                intent.putExtra("title",reservationDetailBean.getTitle());
                intent.putExtra("address",reservationDetailBean.getAddress());
                openActivityIntent(Ac_BaiDuMap.class,intent);
                break;
            case R.id.lay_reservation:
                if (reservationDetailBean == null) {
                    break;
                }
                Intent res = new Intent();
                // The lists and the bean go into a Bundle that putExtras merges into the intent,
                // while currentTime and year are plain extras; the confirm screen reads both from
                // the same intent. putSerializable requires ReservationDetailBean to be
                // Serializable.
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("timeList",times);
                bundle.putStringArrayList("dayCount",dayCount);
                bundle.putStringArrayList("peopleCount",peopleCount);
                bundle.putSerializable("bean",reservationDetailBean);
                res.putExtra("currentTime",currentTime);
                res.putExtra("year",year);
                res.putExtras(bundle);
                openActivityIntent(Ac_ReservationConfirm.class, res);
                break;
        }
    }
}
