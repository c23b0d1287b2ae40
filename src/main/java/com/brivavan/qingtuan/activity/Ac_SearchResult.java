/*
 * Shows search results for the query passed in the "query" extra and fetches them page by page.
 * initData puts the query in tv_query and calls search for the first page. Pull-to-refresh
 * re-reads tv_query and fetches from the start, while load-more sends the last group's sort value
 * as lastId to get the next page. Every request goes through requestHttp, whose callback replaces
 * or appends to searchTypeBeans according to the shared isRefresh flag and hands the list to the
 * adapter. The citySale extra picks one of two endpoints; taps open group or shop detail pages,
 * and back or the search bar close the screen.
 */
package com.brivavan.qingtuan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.SearchTypeAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.CityBean;
import com.brivavan.qingtuan.entity.SearchTypeBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.listener.CustomItemClickListener;
import com.brivavan.qingtuan.listener.CustomListener;
import com.brivavan.qingtuan.weiget.RefreshLayout;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索结果页面
 */
public class Ac_SearchResult extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.lay_back)
	private RelativeLayout lay_back;

	@ViewInject(R.id.lay_refresh)
	private RefreshLayout lay_refresh;

	@ViewInject(R.id.tv_noData)
	private TextView tv_noData;

	@ViewInject(R.id.lv_result)
	private ListView lv_result;

	@ViewInject(R.id.lay_search)
	private LinearLayout lay_search;

	@ViewInject(R.id.tv_query)
	private TextView tv_query;

	@ViewInject(R.id.tv_search)
	private TextView tv_search;

	/**
	 * Result groups, each with a partner id and its team list; replaced on search or refresh and
	 * extended on load-more.
	 */
	private List<SearchTypeBean> searchTypeBeans;
	private SearchTypeAdapter searchTypeAdapter;

	private HashMap<String, String> map;
	private String query;

	/**
	 * Read when a response arrives: true replaces the list, false appends to it. search and
	 * onRefresh set it to true, onLoad sets it to false.
	 */
	private boolean isRefresh;
	/**
	 * Non-null when a "citySale" extra was passed; it selects getSSTeamListIncludeGoods over
	 * teamSearch for every request.
	 */
	private String searchTag;
	private CityBean cityBean;

	private CustomItemClickListener customItemClickListener = new CustomItemClickListener() {

		@Override
		public void onClick(View v, int position, int lvPosition) {
			try {
				Intent intent = new Intent();
				// position picks the result group and lvPosition the team within it; an
				// out-of-range index is caught and no page opens.
				intent.putExtra("id", searchTypeBeans.get(position).getTeamList().get(lvPosition).getId());
				openActivityIntent(Ac_GroupBuyDetail.class, intent);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}

		}
	};

	private CustomListener customListener = new CustomListener() {

		@Override
		public void onClick(View v, int position) {
			// Opens the shop page for the tapped group's partner only when results are loaded.
			if (searchTypeBeans != null && searchTypeBeans.size() > 0) {
				Intent intent = new Intent();
				intent.putExtra("id", searchTypeBeans.get(position).getPartner_id());
				openActivityIntent(Ac_ShopParentDetail.class, intent);
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_search_result);
		ViewUtils.inject(this);
		cityBean = getCurrentCity();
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
			public void onLoad() {
				// With nothing loaded there is no last item to page from, so the loading indicator
				// is simply stopped.
				if (searchTypeBeans == null || searchTypeBeans.size() == 0) {
					lay_refresh.setLoading(false);
				} else {
					isRefresh = false;

					Type type = new TypeToken<BaseBean<List<SearchTypeBean>>>() {
					}.getType();

					query = StringFilter(tv_query.getText().toString());
					map = new HashMap<String, String>();
					if (!TextUtils.isEmpty(query)) {
						map.put("pt_query", query);
					}
					map.put("city_id", cityBean.getCity_id());
					// Paging continues from the sort value of the last loaded group; with 20
					// groups loaded, item 19's sort is sent as lastId.
					map.put("lastId", searchTypeBeans.get(searchTypeBeans.size() - 1).getSort());
					if (searchTag != null) {
						String param = encryptionString(map, "http://api.deals-service.example/team/getSSTeamListIncludeGoods?",
								"GET");
						// Load-more passes false for both flags, so new results are appended in
						// place without scrolling to the top.
						requestHttp("http://api.deals-service.example/team/getSSTeamListIncludeGoods?", param, type, "search",
								lay_refresh, false, false);
					} else {
						String param = encryptionString(map, "http://api.deals-service.example/team/teamSearch?", "GET");
						requestHttp("http://api.deals-service.example/team/teamSearch?", param, type, "search", lay_refresh, false,
								false);
					}
				}
			}
		});
		lay_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				query = StringFilter(tv_query.getText().toString());
				// An empty query stops the spinner without sending a request.
				if (TextUtils.isEmpty(query)) {
					lay_refresh.setRefreshing(false);
				} else {
					isRefresh = true;
					Type type = new TypeToken<BaseBean<List<SearchTypeBean>>>() {
					}.getType();
					map = new HashMap<String, String>();
					if (!TextUtils.isEmpty(query)) {
						map.put("pt_query", StringFilter(query));
					}
					map.put("city_id", cityBean.getCity_id());
					Log.e("citysale", "searchTag == " + searchTag);
					if (searchTag != null) {
						String param = encryptionString(map, "http://api.deals-service.example/team/getSSTeamListIncludeGoods?",
								"GET");
						requestHttp("http://api.deals-service.example/team/getSSTeamListIncludeGoods?", param, type, "search",
								lay_refresh, true, true);
					} else {
						String param = encryptionString(map, "http://api.deals-service.example/team/teamSearch?", "GET");
						requestHttp("http://api.deals-service.example/team/teamSearch?", param, type, "search", lay_refresh, true,
								true);
					}
				}
			}
		});
		lay_refresh.setFooterView(this, lv_result);
		// The adapter is built before initData creates searchTypeBeans, so it starts with a null
		// list and gets data only through setList in the response callback.
		searchTypeAdapter = new SearchTypeAdapter(this, searchTypeBeans, customListener, customItemClickListener);
		lv_result.setAdapter(searchTypeAdapter);
		checkSDK(lay_refresh);

		lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		lay_search.setOnClickListener(this);
	}

	private void initData() {
		// Created before the first request so that, if that search returns nothing, onLoad finds
		// an empty list rather than null.
		searchTypeBeans = new ArrayList<SearchTypeBean>();
		String query = getIntent().getStringExtra("query");
		tv_query.setText(query);
		search(query);
	}

	@SuppressWarnings("unchecked")
	private void requestHttp(String url, String param, Type type, final String urlType, RefreshLayout lay_refresh,
			boolean isNeed, final boolean needToTop) {
		HttpUtils httpUtils = new HttpUtils();
		// Both base URLs already end in "?", so the encoded parameters are appended directly.
		if (param != null) {
			url = url + param;
		}
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new CustomCallBack(this, new CustomCallBackResult() {

			@Override
			public void customResult(Object object) {
				BaseBean<ArrayList<SearchTypeBean>> listBaseBean = (BaseBean<ArrayList<SearchTypeBean>>) object;
				// A null or empty data list shows the no-data label and leaves the current results
				// as they are.
				if (listBaseBean.getData() != null && listBaseBean.getData().size() != 0) {
					tv_noData.setVisibility(View.GONE);
					if (isRefresh) {
						searchTypeBeans = listBaseBean.getData();
					} else {
						searchTypeBeans.addAll(listBaseBean.getData());
					}
					searchTypeAdapter.setList(searchTypeBeans);
					// needToTop scrolls back to the first row after a fresh search or refresh.
					if (needToTop) {
						lv_result.setSelection(0);
					}
				} else {
					tv_noData.setVisibility(View.VISIBLE);
				}
			}
		}, type, lay_refresh, isNeed));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_back:
			this.finish();
			break;
		// Tapping the query bar closes this page and returns to the previous screen.
		case R.id.lay_search:
			this.finish();
			break;

		}

	}

	private boolean search(String query) {
		// Always a replacing request that scrolls to the top; the boolean result is always false
		// and initData does not use it.
		Type type = new TypeToken<BaseBean<List<SearchTypeBean>>>() {
		}.getType();
		isRefresh = true;
		map = new HashMap<String, String>();
		map.put("city_id", cityBean.getCity_id());
		map.put("pt_query", query);
		if (searchTag != null) {
			String param = encryptionString(map, "http://api.deals-service.example/team/getSSTeamListIncludeGoods?", "GET");
			requestHttp("http://api.deals-service.example/team/getSSTeamListIncludeGoods?", param, type, "search", lay_refresh,
					true, true);
		} else {
			String param = encryptionString(map, "http://api.deals-service.example/team/teamSearch?", "GET");
			requestHttp("http://api.deals-service.example/team/teamSearch?", param, type, "search", lay_refresh, true, true);
		}
		return false;
	}
}
