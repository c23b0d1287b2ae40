/*
 * Shows a list of points-exchange records loaded by GET, with swipe-down refresh and a footer that
 * loads more. A shared isRefresh flag, set by whichever listener fired, tells the single reply
 * callback whether to replace the list or append to it. Paging works by sending the id of the last
 * shown record as lastid. Closing the screen broadcasts an update notice inside the app package.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.PointsForAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.PointsForBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.weiget.RefreshLayout;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class Ac_PointsFor extends BaseActivity {

    @ViewInject(R.id.lv_list)
    private ListView lv_list;
    @ViewInject(R.id.lay_refresh)
    private RefreshLayout lay_refresh;
    protected PointsForAdapter pointsForAdapter;
    protected ArrayList<PointsForBean> pointsForBeans;
    /**
     * Starts true, so the first load replaces the empty list. It is read when a reply arrives, so
     * it reflects the listener that fired last.
     */
    private boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_points_for);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        initActionBar();
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
        actionBarView.setTitleText(getResString(R.string.pointsFor));

        lay_refresh.setFooterView(this, lv_list);
        // The adapter starts with this list object. Every reply passes the current list to setList
        // again, because a refresh swaps in a new list instance.
        pointsForBeans = new ArrayList<>();
        pointsForAdapter = new PointsForAdapter(this, pointsForBeans);
        lv_list.setAdapter(pointsForAdapter);
        checkSDK(lay_refresh);
        lay_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() { //下拉刷新
                isRefresh = true;
                HashMap<String, String> map = new HashMap<>();
                map.put("token", getToken());
                // Refresh and load pass false for isNeed, while the initial load below passes
                // true.
                requestHttp(map, false);
            }
        });

        lay_refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() { //上拉加载
            @Override
            public void onLoad() {
                isRefresh = false;
                HashMap<String, String> map = new HashMap<>();
                map.put("token", getToken());
                // Paging uses the id of the last record held, so a load needs at least one record
                // already in the list. If that record's id is 3, the request carries lastid=3.
                map.put("lastid", pointsForBeans.get(pointsForBeans.size() - 1).getId());
                requestHttp(map, false);
            }
        });

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("token", getToken());
        // The first page is requested without lastid.
        requestHttp(map,true);
    }

    /**
     *
     * 获取列表
     * @param map 列表筛选条件
     */
    private void requestHttp(HashMap<String, String> map, boolean isNeed) {
        Type type = new TypeToken<BaseBean<ArrayList<PointsForBean>>>() {
        }.getType();
        HttpUtils httpUtils = new HttpUtils();
        // A cache expiry of 0 makes each GET go to the network instead of reusing a cached reply.
        // This matters because a refresh repeats exactly the same URL.
        httpUtils.configCurrentHttpCacheExpiry(0);
        // encryptionString turns the map into a query string, which is appended to a base URL that
        // already ends in "?".
        String param = encryptionString(map, "http://api.tuan.example/points/exchangeRecord?", "GET");
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.tuan.example/points/exchangeRecord?" + param, new CustomCallBack(this,
                new CustomCallBackResult() {

                    @Override
                    public void customResult(Object o) {
                        BaseBean<ArrayList<PointsForBean>> list = (BaseBean<ArrayList<PointsForBean>>) o;
                        if (isRefresh) {
                            // Replacing assigns the server's list to pointsForBeans, so later
                            // appends go into that same object.
                            pointsForBeans = list.getData();
                            pointsForAdapter.setList(pointsForBeans);
                        } else {
                            ArrayList<PointsForBean> pointsForBeansChild = list.getData();
                            pointsForBeans.addAll(pointsForBeansChild);
                            pointsForAdapter.setList(pointsForBeans);
                        }
                    }
                },
                type,
                lay_refresh, isNeed));
    }

    @Override
    protected void onDestroy() {
        // The broadcast is sent before super.onDestroy. It is limited to this app's package, so
        // only receivers for data_update inside it get it.
        Intent intent = new Intent();
        intent.setAction("data_update");
        intent.setPackage("com.brivavan.qingtuan");
        sendBroadcast(intent);
        super.onDestroy();
    }
}
