/*
 * Lists station mails with pull-to-refresh and load-more. The first load runs from onCreate, a
 * refresh replaces the list, and load-more appends the next page. Load-more sends the id of the
 * last shown item as lastid. The isLoad flag is shared between the listeners and the response
 * callback. It is set or cleared before each request and chooses append or replace when the reply
 * arrives. Tapping a coupon or review mail opens the matching order screen.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.StationMailsAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.OrderBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.weiget.RefreshLayout;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 站内信列表
 */
public class Ac_Stationmails extends BaseActivity {
    @ViewInject(R.id.list_malils)
    ListView list_malils;
    private StationMailsAdapter stationMailsAdapter;
    /**
     * Shared with the adapter. A refresh points this field at the returned list and passes it to
     * the adapter through setList, so both keep the same list.
     */
    List<OrderBean> liststationMails = new ArrayList<OrderBean>();
    @ViewInject(R.id.tv_noData)
    private TextView tv_noData;
    private RefreshLayout lay_refresh;
    /**
     * True only while a load-more request is pending; the callback clears it after appending.
     */
    private boolean isLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_stationmails);
        ViewUtils.inject(this);
        initActionBar();
        lay_refresh = (RefreshLayout) findViewById(R.id.lay_refresh);
        actionBarView.setTitleText(getResources().getString(R.string.station_malils));
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
        lay_refresh.setFooterView(Ac_Stationmails.this, list_malils);
        stationMailsAdapter = new StationMailsAdapter(Ac_Stationmails.this, liststationMails);
        list_malils.setAdapter(stationMailsAdapter);
        checkSDK(lay_refresh);
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("token", getToken());

        lay_refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                isLoad = true;
                // With items shown, the next page starts after the last item's id. With an empty
                // list, load-more sends the same token-only request as a refresh, but its result
                // is appended.
                if (liststationMails.size() > 0) {
                    HashMap<String, String> maps = new HashMap<String, String>();
                    maps.put("token", getToken());
                    maps.put("lastid", liststationMails.get(liststationMails.size() - 1).getId());
                    getStationMalils(maps, false);
                } else {
                    HashMap<String, String> maps = new HashMap<String, String>();
                    maps.put("token", getToken());
                    getStationMalils(maps, false);
                }

            }
        });
        lay_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isLoad = false;
                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put("token", getToken());
                getStationMalils(maps, false);

            }
        });
        // The first load is the only call that passes true as isNeed; refresh and load-more pass
        // false.
        getStationMalils(maps, true);


        list_malils.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Log.e("数据测试==", liststationMails.get(position).getType());
                    String type = liststationMails.get(position).getType();
                    // Only the coupon and review types open a screen; other types do nothing.
                    switch (type) {
                        case "coupon":
                            Intent unuse = new Intent();
                            Bundle unusebundle = new Bundle();
                            unusebundle.putSerializable("data", liststationMails.get(position));
                            // The order detail screen gets the whole item under "data" and the
                            // item's status under "type".
                            unuse.putExtra("type", liststationMails.get(position).getStatus());
                            unuse.putExtras(unusebundle);
                            openActivityIntent(Ac_OrderDetail.class, unuse);
                            break;
                        case "review":
                            Intent unreview = new Intent();
                            // The order list opens with index "3" and the tapped item's state.
                            unreview.putExtra("index", "3");
                            unreview.putExtra("state", liststationMails.get(position).getState());
                            openActivityIntent(Ac_Order.class, unreview);
                            break;
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void getStationMalils(HashMap maps, boolean isNeed) {
        HttpUtils httputils = new HttpUtils();
        // The generic type is passed to CustomCallBack along with the refresh layout and isNeed,
        // and customResult then casts its result to this type.
        final Type type = new TypeToken<BaseBean<ArrayList<OrderBean>>>() {
        }.getType();
        String params = encryptionString(maps, "http://api.shop.example/member/getstationmails?", HttpRequest.HttpMethod.GET.name());
        Log.e("dasdasdadadas","http://api.shop.example/member/getstationmails?");
        httputils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example/member/getstationmails?" + params, new CustomCallBack(Ac_Stationmails.this, new CustomCallBackResult() {
            @Override
            public void customResult(Object result) {
                BaseBean<ArrayList<OrderBean>> arrayListBaseBean = (BaseBean<ArrayList<OrderBean>>) result;
                // An empty page shows the no-data text on a first load or refresh, or on a
                // load-more into an empty list. A load-more that returns nothing while items are
                // shown keeps the list visible.
                if ((arrayListBaseBean.getData() == null || arrayListBaseBean.getData().size() == 0) && (!isLoad || liststationMails.isEmpty())) {
                    tv_noData.setVisibility(View.VISIBLE);
                    lay_refresh.setVisibility(View.GONE);
                } else {
                    tv_noData.setVisibility(View.GONE);
                    lay_refresh.setVisibility(View.VISIBLE);
                }
                if (isLoad) {

                    if (arrayListBaseBean.getData() != null) {
                        liststationMails.addAll(arrayListBaseBean.getData());
                    }
                    stationMailsAdapter.notifyDataSetChanged();
                    isLoad = false;
                } else {
                    // On a first load or refresh, the field is replaced by the returned page and
                    // handed to the adapter instead of being appended to.
                    liststationMails = arrayListBaseBean.getData();
                    stationMailsAdapter.setList(liststationMails);
                }


            }

        }, type, lay_refresh, isNeed));


    }
}
