/*
 * Shows a pull-to-refresh list of group-buy deals for one of two new-user campaigns, chosen by the
 * "data" intent extra. onCreate maps that extra to an activity type and a title, then makes the
 * first request. The refresh and load-more listeners built in initView rebuild the same query from
 * cityBean and activeType. Every request goes through one of the requestHttp overloads, whose
 * callback either replaces recommendBeans or appends to it, then hands the list to the adapter.
 * isRefresh is shared state set by each listener just before its request, so the callback knows
 * which mode started it.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.HomeProductAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.data.AppConfig;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.CityBean;
import com.brivavan.qingtuan.entity.RecommendBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.weiget.RefreshLayout;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.util.LogUtils;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新用户、新团购提
 *
 */
public class Ac_NewUser extends BaseActivity {

    /**
     * Injected by ViewUtils.inject in onCreate; it serves both as the swipe-refresh container and
     * as the source of load-more callbacks.
     */
    @ViewInject(R.id.lay_refresh)
    private RefreshLayout lay_refresh;
    @ViewInject(R.id.lv_newUser)
    private ListView lv_newUser;

    private HomeProductAdapter adapter;
    /**
     * Backing list for the adapter. A refresh may replace this reference with the response's list,
     * so code must read the field each time rather than keep its own copy.
     */
    private ArrayList<RecommendBean> recommendBeans;
    private CityBean cityBean;
    /**
     * Set to true by pull-to-refresh and to false by load-more before each request. The first load
     * in onCreate leaves it at its default false, so that response is appended to the still-empty
     * list.
     */
    private boolean isRefresh;

    /**
     * Values accepted in the "data" extra; each one selects a title and the server-side type sent
     * as "type".
     */
    public static final String NEWUSERTYPE = "new_user_team";
    public static final String GNEWUSERTYPE = "new_guser_team";
    /**
     * Stays empty when the extra matches neither constant, and later refreshes then send an empty
     * type.
     */
    private String activeType =""; // 活动type

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_new_user);
        ViewUtils.inject(this);
        // cityBean supplies city_id and the location check for this request and every later one.
        cityBean = getCurrentCity();
        // initView sets the default newUser title; the type checks below run afterwards, so the
        // new_guser_team case can overwrite it.
        initView();
        String type = getIntent().getStringExtra("data");
        HashMap<String, String> map = new HashMap<>();
        map.put("city_id", cityBean.getCity_id());
        map.put("is_show", "0");
        // With no extra, no request is made here, and the list stays empty until the user pulls to
        // refresh.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals(NEWUSERTYPE)) {
                actionBarView.setTitleText(getResString(R.string.newUser));
                activeType = "newuser";
            }else if (type.equals(GNEWUSERTYPE)){
                actionBarView.setTitleText(getResString(R.string.newGUser));
                activeType = "newguser";
            }
            map.put("type", activeType);
            // Coordinates are sent only when the selected city equals the located city, the
            // selection is not empty and a latitude has been recorded. For example, location and
            // selection both set to the same city with AppConfig.lat filled adds lat and lng,
            // while choosing another city leaves them out.
            if (cityBean.getLocation_city().equals(cityBean.getSelectCity())
                    && !TextUtils.isEmpty(cityBean.getSelectCity())
                    && !TextUtils.isEmpty(AppConfig.lat)) {
                map.put("lat", AppConfig.lat);
                map.put("lng", AppConfig.lng);
            }
            // encryptionString turns the map into the query string, and requestHttp puts the same
            // base URL in front of it again when sending.
            String params = encryptionString(map, "http://api.tuangou.example/team/getTeamListByType?",
                    "GET");
            // This first load is the only caller of the three-argument overload, passing isNeed
            // true to CustomCallBack; refresh and load-more use the two-argument form.
            requestHttp(params, lay_refresh, true);
        }
        LogUtils.e("activeTypeactiveTypeactiveType == "+activeType);
    }

    /**
     * Wires the action bar, the footer, the adapter and the three list listeners. It must run
     * after ViewUtils.inject, because it uses the injected views.
     */
    private void initView() {
        initActionBar();
        actionBarView.setTitleText(getResString(R.string.newUser));
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
        lay_refresh.setFooterView(this , lv_newUser);
        recommendBeans = new ArrayList<>();
        adapter = new HomeProductAdapter(this , recommendBeans);
        lv_newUser.setAdapter(adapter);
        checkSDK(lay_refresh);
        lay_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks this request as a refresh, so the callback discards the current rows.
                isRefresh = true;
                HashMap<String, String> map = new HashMap<>();
                map.put("city_id", cityBean.getCity_id());
                map.put("is_show", "0");
                LogUtils.e("activeTypeactiveTypeactiveType == "+activeType);
                map.put("type", activeType);
                if (cityBean.getLocation_city().equals(cityBean.getSelectCity())
                        && !TextUtils.isEmpty(cityBean.getSelectCity())
                        && !TextUtils.isEmpty(AppConfig.lat)) {
                    map.put("lat", AppConfig.lat);
                    map.put("lng", AppConfig.lng);
                }
                String params = encryptionString(map, "http://api.tuangou.example/team/getTeamListByType?",
                        "GET");
                requestHttp(params, lay_refresh);
            }
        });
        lay_refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                isRefresh = false;
                HashMap<String , String> map = new HashMap<>();
                map.put("city_id" , cityBean.getCity_id());
                map.put("is_show" , "0");
                map.put("type" , activeType);
                // The cursor for the next page comes from the last row shown: its sort_order goes
                // in as lastid and its id as end_id. For example, a last row with sort_order 30
                // and id 512 sends lastid=30 and end_id=512.
                map.put("lastid" , recommendBeans.get(recommendBeans.size() - 1).getSort_order());
                map.put("end_id" , recommendBeans.get(recommendBeans.size() - 1).getId());
                if (cityBean.getLocation_city().equals(cityBean.getSelectCity())
                        && !TextUtils.isEmpty(cityBean.getSelectCity())
                        && !TextUtils.isEmpty(AppConfig.lat)){
                    map.put("lat" , AppConfig.lat);
                    map.put("lng" , AppConfig.lng);
                }
                String params = encryptionString(map, "http://api.tuangou.example/team/getTeamListByType?",
                        "GET");
                requestHttp(params, lay_refresh);
            }
        });
        lv_newUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click on a position with no matching row throws in the list lookup; it only
                // prints the stack trace and opens nothing.
                try {
                    Intent intent = new Intent();
                    intent.putExtra("id" , recommendBeans.get(position).getId());
                    openActivityIntent(Ac_GroupBuyDetail.class , intent);
                }catch (IndexOutOfBoundsException e){
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Sends the GET with cache expiry configured to 0 and has CustomCallBack parse the body as a
     * BaseBean of a RecommendBean list through the TypeToken.
     */
    private void requestHttp(String params, RefreshLayout lay_refresh) {
        HttpUtils httpUtils = new HttpUtils();
        Type type = new TypeToken<BaseBean<ArrayList<RecommendBean>>>(){}.getType();
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.tuangou.example/team/getTeamListByType?" + params, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                BaseBean<ArrayList<RecommendBean>> baseBean = (BaseBean<ArrayList<RecommendBean>>) object;
                // A refresh replaces the rows: the old list is cleared, then the field points at
                // the response list when there is one, or else stays as the cleared list.
                // Load-more appends instead.
                if (isRefresh) {
                    recommendBeans.clear();
                    if (baseBean != null && baseBean.getData() != null) {
                        recommendBeans = baseBean.getData();
                    }
                }else {
                    if (baseBean != null && baseBean.getData() != null) {
                        recommendBeans.addAll(baseBean.getData());
                    }
                }
                // The adapter is given the field again because a refresh may have swapped it for a
                // new list object.
                adapter.setList(recommendBeans);
            }
        }, type, lay_refresh));
    }


    /**
     * Same as the two-argument overload, except that isNeed is forwarded to CustomCallBack.
     */
    private void requestHttp(String params, RefreshLayout lay_refresh, boolean isNeed) {
        HttpUtils httpUtils = new HttpUtils();
        Type type = new TypeToken<BaseBean<ArrayList<RecommendBean>>>(){}.getType();
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.tuangou.example/team/getTeamListByType?" + params, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                BaseBean<ArrayList<RecommendBean>> baseBean = (BaseBean<ArrayList<RecommendBean>>) object;
                if (isRefresh) {
                    recommendBeans.clear();
                    if (baseBean != null && baseBean.getData() != null) {
                        recommendBeans = baseBean.getData();
                    }
                }else {
                    if (baseBean != null && baseBean.getData() != null) {
                        recommendBeans.addAll(baseBean.getData());
                    }
                }
                adapter.setList(recommendBeans);
            }
        }, type, lay_refresh, isNeed));
    }
}
