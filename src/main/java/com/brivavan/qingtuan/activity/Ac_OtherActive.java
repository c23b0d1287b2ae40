/*
 * Lists deals of one activity type, taken from the "type" intent extra, with pull-to-refresh and
 * load-more. initView registers the listeners, and initData binds the adapter and makes the first
 * request. Every request goes through spikeRequestHttp with a lastid cursor and a refresh flag.
 * The callback clears activeList on refresh, appends any returned rows and pushes the list to the
 * adapter. activeList is the single list shared by the adapter, the click handler and the paging
 * cursor.
 */
package com.brivavan.qingtuan.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.OtherActiveAdapter;
import com.brivavan.qingtuan.common.ActionBarView;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.ActiveBean;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.weiget.RefreshLayout;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 按活动类型显示的列表界面
 *
 */
public class Ac_OtherActive extends BaseActivity {

    @ViewInject(R.id.otheractive_lv)
    private ListView otheractive_lv;
    @ViewInject(R.id.lay_refresh)
    private RefreshLayout lay_refresh;
    private ActionBarView actionBarRoot;
    OtherActiveAdapter otherActiveAdapter;
    /**
     * Shared with the adapter by reference; it is cleared and appended in place and never
     * reassigned.
     */
    private ArrayList<ActiveBean> activeList = new ArrayList<>();
    /**
     * Sent as "type" on every request; it is null when the extra is absent.
     */
    private String activeType;
    private boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_otheractive);
        ViewUtils.inject(this);
        Intent intent = getIntent();
        // Read before initData, because the first request in initData sends it.
        activeType = intent.getStringExtra("type");

        initView();
        initData();
    }

    private boolean isStop = false;
    HashMap map = null;
    private int pagecount = 5;
    private int pagesize = 0;
    private int currentpage = 0;

    public void initView() {
        actionBarRoot = ((ActionBarView) findViewById(R.id.actionBarRoot));
        actionBarRoot.getRightMenu().setVisibility(View.GONE);
        actionBarRoot.setTitleText(this.getResources().getString(R.string.sale));
        actionBarRoot.getLeftMenu().setVisibility(View.VISIBLE);

        lay_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from an empty lastid, and the current rows are cleared when
                // the response arrives.
                spikeRequestHttp(getCurrentCity().getCity_id(),"",true);
            }
        });

        lay_refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more needs a last row to take its id from, so nothing is requested when the
                // list is empty. For example, with 12 rows the id of the row at index 11 becomes
                // lastid.
                if (activeList.size() >= 1){
                    spikeRequestHttp(getCurrentCity().getCity_id(), activeList.get(activeList.size() -1).getId(),false);
                }
            }
        });
        lay_refresh.setFooterView(this,otheractive_lv);
    }

    private void initData() {
        otherActiveAdapter = new OtherActiveAdapter(this, activeList);
        otheractive_lv.setAdapter(otherActiveAdapter);
        otheractive_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b = new Bundle();
                Intent intent = new Intent(Ac_OtherActive.this ,  Ac_GroupBuyDetail.class);
                // Passes the tapped row's id to the detail screen under "id".
                b.putSerializable("id" , activeList.get(position).getId());
                intent.putExtras(b);
                startActivity(intent);
            }
        });
        // The first page is sent with an empty lastid and isRefresh false, so its rows are
        // appended to the still-empty list.
        spikeRequestHttp(getCurrentCity().getCity_id(), "", false);
    }

    /**
     * Builds the query from city, type and lastid, and appends the string from encryptionString to
     * the base URL. The response is then merged into activeList according to isRefresh.
     */
    public void spikeRequestHttp(final String cityid, final String lastid, final boolean isRefresh) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cityId", cityid);
        map.put("type", activeType);
        map.put("lastid", lastid);

        String urlstring = "http://api.tuangou.example/team/getTeamListByType?"
                + encryptionString(map, "http://api.tuangou.example/team/getTeamListByType?", "GET");

        HttpUtils httpUtils = new HttpUtils();
        Type type = new TypeToken<BaseBean<ArrayList<ActiveBean>>>() {
        }.getType();
        Log.e("HTTP_URL", urlstring);
        // The callback context is the static MainActivity.mainActivity, not this activity.
        httpUtils.send(HttpRequest.HttpMethod.GET, urlstring,
                new CustomCallBack(MainActivity.mainActivity, new CustomCallBackResult() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    public void customResult(Object object) {
                        // 定义解析结果对象
                        BaseBean<ArrayList<ActiveBean>> baseBean = (BaseBean<ArrayList<ActiveBean>>) object;

                        // Both spinners are stopped before any early return, so an empty page
                        // still ends the refresh or load indicator.
                        lay_refresh.setRefreshing(false);
                        lay_refresh.setLoading(false);

                        // Clearing the list and pushing it to the adapter first means a refresh
                        // that returns no rows leaves the list empty rather than showing stale
                        // rows.
                        if (isRefresh) {
                            activeList.clear();
                            otherActiveAdapter.setList(activeList);
                        }

                        // Null or empty data ends the callback here, with no rows added.
                        if (baseBean.getData() == null || baseBean.getData().size() < 1) {
                            return;
                        }

                        if (baseBean.getData().size() > 0) {
                            activeList.addAll(baseBean.getData());
                            otherActiveAdapter.setList(activeList);
                        } else {
                            MainActivity.mainActivity.showToastShort(MainActivity.mainActivity.getResString(R.string.nullData));
                        }
                    }
                }, type));
    }
}
