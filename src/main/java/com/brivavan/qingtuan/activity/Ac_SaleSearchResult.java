/*
 * Runs a deal search for the current city and shows the results in a list with pull-to-refresh and
 * load-more paging. The first request uses the "query" extra. A refresh replaces the list with a
 * new first page, and load-more appends the page after the last item's sort order. One callback
 * handles every response, and the shared isRefresh flag tells it whether to replace or append.
 * searchUrl picks the endpoint from the "citySale" extra. Tapping a result opens
 * Ac_GroupBuyDetail, and both the back and search areas finish the screen.
 */
package com.brivavan.qingtuan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.SearchAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.CityBean;
import com.brivavan.qingtuan.entity.SearchBean;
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

public class Ac_SaleSearchResult extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.lay_back)
    private RelativeLayout lay_back;

    @ViewInject(R.id.tv_search)
    private TextView tv_search;

    @ViewInject(R.id.lay_refresh)
    private RefreshLayout lay_refresh;

    /**
     * Created in initData, replaced on refresh and appended to on load-more; it is handed to the
     * adapter through setList after each non-empty response.
     */
    private List<SearchBean> searchBeans;

    @ViewInject(R.id.lv_result)
    private ListView lv_result;

    private SearchAdapter searchAdapter;

    /**
     * Set just before each request and read in the shared callback: true replaces searchBeans,
     * false appends to it.
     */
    private boolean isRefresh;

    @ViewInject(R.id.lay_search)
    private LinearLayout lay_search;

    @ViewInject(R.id.tv_query)
    private TextView tv_query;
    /**
     * Query text after StringFilter, as taken by the refresh and load-more listeners.
     */
    private String query;

    @ViewInject(R.id.tv_noData)
    private TextView tv_noData;
    /**
     * Rebuilt for each request, so parameters from an earlier request do not carry over.
     */
    private HashMap<String,String> map;

    /**
     * City from getCurrentCity; its city_id is sent with every request.
     */
    private CityBean cityBean;

    private String searchTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_search_result);
        ViewUtils.inject(this);
        // Must be set before initData, because the first search reads cityBean.
        cityBean = getCurrentCity();
        // A non-null "citySale" extra sends the first request, refresh and load-more to the
        // city-sale endpoint instead of teamSearch.
        searchTag = getIntent().getStringExtra("citySale");
        initView();
        initData();
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        lay_back.setOnClickListener(this);
        tv_search.setOnClickListener(this);

        lay_refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {

            @Override
            public void onLoad() {// 上啦加载更多
                // Load-more needs at least one item, because lastId comes from the last one. With
                // an empty list it only stops the loading indicator.
                if (searchBeans != null && searchBeans.size() != 0) {
                    isRefresh = false;
                    Type type = new TypeToken<BaseBean<List<SearchBean>>>() {
                    }
                            .getType();
                    query = StringFilter(tv_query.getText()
                            .toString());
                    map = new HashMap<String, String>();
                    if (!TextUtils.isEmpty(query)) {
                        map.put("query", query);
                    }
                    map.put("city_id", cityBean.getCity_id());
                    // lastId is the sort_order of the last loaded item; with 20 items it is item
                    // 19's, and the server is asked for what follows it.
                    map.put("lastId", searchBeans.get(searchBeans.size() - 1).getSort_order());
                    String param = encryptionString(map, searchUrl(), "GET");
                    // isNeed is false for load-more and refresh and true only for the first
                    // search; it is passed on to CustomCallBack along with the layout.
                    requestHttp(searchUrl(), param, type, "search", lay_refresh, false);
                } else {
                    lay_refresh.setLoading(false);
                }
            }
        });
        lay_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {// 下啦刷新
                query = StringFilter(tv_query.getText()
                        .toString());
                // An empty filtered query just cancels the refresh indicator and sends no request.
                if (TextUtils.isEmpty(query)) {
                    lay_refresh.setRefreshing(false);
                } else {
                    isRefresh = true;
                    Type type = new TypeToken<BaseBean<List<SearchBean>>>() {
                    }
                            .getType();
                    map = new HashMap<String, String>();
                    if (!TextUtils.isEmpty(query)) {
                        map.put("query", StringFilter(query));
                    }
                    map.put("city_id", cityBean.getCity_id());
                    String param = encryptionString(map, searchUrl(), "GET");
                    requestHttp(searchUrl(), param, type, "search", lay_refresh, false);
                }
            }
        });
        // Attaches the load-more footer to the result list.
        lay_refresh.setFooterView(this, lv_result);

        // searchBeans is still null here, because initData runs after initView; the first response
        // supplies the list through setList.
        searchAdapter = new SearchAdapter(this, searchBeans);
        lv_result.setAdapter(searchAdapter);
        checkSDK(lay_refresh);
        lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position outside searchBeans, such as a row not backed by a result, is caught
                // and only logged.
                try {
                    Intent intent = new Intent();
                    intent.putExtra("id", searchBeans.get(position).getId());
                    openActivityIntent(Ac_GroupBuyDetail.class, intent);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            }
        });
        lay_search.setOnClickListener(this);
    }

    private void initData() {
        searchBeans = new ArrayList<SearchBean>();
        // This local variable shadows the query field, which only the refresh and load-more
        // listeners set.
        String query = getIntent().getStringExtra("query");
        tv_query.setText(query);
        search(query);
    }

    private void requestHttp(String url, String param, Type type, final String urlType,
                             final RefreshLayout lay_refresh,
                             final boolean isNeed) {
        HttpUtils httpUtils = new HttpUtils();
        // With a null param, the URL is used alone.
        if (param != null) {
            url = url + param;
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new CustomCallBack(this, new CustomCallBackResult() {

            @Override
            public void customResult(Object object) {
                BaseBean<List<SearchBean>> listBaseBean = (BaseBean<List<SearchBean>>) object;
                // A null or empty page shows the no-data text and leaves the list and adapter as
                // they were, so a load-more with nothing left keeps the earlier results on screen
                // under that text.
                if (listBaseBean.getData() == null || listBaseBean.getData().size() == 0) {

                    tv_noData.setVisibility(View.VISIBLE);
                } else {
                    tv_noData.setVisibility(View.GONE);
                    if (isRefresh) {
                        // A refresh swaps in the response's list object; later load-more pages
                        // append to that list.
                        searchBeans = listBaseBean.getData();
                    } else {
                        searchBeans.addAll(listBaseBean.getData());
                    }
                    searchAdapter.setList(searchBeans);
                }
            }
        }, type, lay_refresh, isNeed));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_back:
                finish();
                break;
            case R.id.lay_search:
                finish();
                break;
        }

    }

    /** The endpoint of every request here: the city-sale one when "citySale" was given. */
    private String searchUrl() {
        return searchTag != null ? "http://api.deals-service.example/team/getSSTeamListIncludeGoods?"
                : "http://api.deals-service.example/team/teamSearch?";
    }

    /**
     * The first search. isRefresh is true, so its results replace the list, and the query goes
     * into the map as given, without passing through StringFilter as refresh and load-more do.
     */
    private boolean search(String query) {
        Type type = new TypeToken<BaseBean<List<SearchBean>>>() {
        }
                .getType();
        isRefresh = true;
        map = new HashMap<String, String>();
        map.put("city_id", cityBean.getCity_id());
        map.put("query", query);
        String param = encryptionString(map, searchUrl(), "GET");
        requestHttp(searchUrl(), param, type, "search", lay_refresh, true);

            return false;
    }

}
