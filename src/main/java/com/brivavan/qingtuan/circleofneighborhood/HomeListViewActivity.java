/*
 * Shows a paged list of neighbourhood posts for one category, with a banner, a publish button,
 * pull-to-refresh and load-more. The category comes from the CommunityModel passed as the data
 * extra and is also written to AppConfig.catid. Every fetch goes through getNews: a refresh or
 * resume fetches the first page and replaces dataList, while load-more sends the id of the last
 * post shown so that the next page is appended. lastId is the paging cursor carried from each
 * response to the next request.
 */
package com.brivavan.qingtuan.circleofneighborhood;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.circleofneighborhood.adapter.CommunityHomeAdapter;
import com.brivavan.qingtuan.circleofneighborhood.adapter.CommunityHomeListViewNewsAdapter;
import com.brivavan.qingtuan.circleofneighborhood.model.CommunityModel;
import com.brivavan.qingtuan.circleofneighborhood.model.HomeNewsModel;
import com.brivavan.qingtuan.circleofneighborhood.model.NewsModel;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.data.AppConfig;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.utils.PublicUtil;
import com.brivavan.qingtuan.weiget.RefreshLayout;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class HomeListViewActivity extends BaseActivity implements View.OnClickListener {
	public static final int REFRESH_DELAY = 1000;
	private CommunityHomeListViewNewsAdapter communityHomeNewsAdapter;
	@ViewInject(R.id.lay_refresh)
	private RefreshLayout lay_refresh;
	@ViewInject(R.id.llq_home_lv)
	private ListView llq_home_lv;
	private View rightView;
	private CommunityModel communityModel;
	private ArrayList<NewsModel> dataList = new ArrayList<NewsModel>();
	private String catid = "";
	private String lastId = "";
	private CommunityHomeAdapter communityHomeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.llq_activity_home_lv);
		ViewUtils.inject(this);
		if (getIntent().getSerializableExtra("data") != null) {
			communityModel = (CommunityModel) getIntent().getSerializableExtra("data");
		}
		// Without the extra, catid stays empty and requests carry an empty category.
		catid = communityModel == null ? "" : communityModel.getCatid();
		AppConfig.catid = catid;
		init();
	}

	private void init() {
		initActionBar();
		if (communityModel != null) {
			actionBarView.setTitleText(communityModel.getCatname());
		}
		actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
		actionBarView.setRightBtnBackground(R.drawable.icon_fabu);
		rightView = actionBarView.getRightMenu();
		rightView.setVisibility(View.VISIBLE);
		rightView.setOnClickListener(this);

		lay_refresh.setFooterView(this, llq_home_lv);
		lay_refresh.setFootText(getString(R.string.withoutMoreData));
		communityHomeNewsAdapter = new CommunityHomeListViewNewsAdapter(this, dataList, lay_refresh);
		llq_home_lv.setAdapter(communityHomeNewsAdapter);
		lay_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getNews(false);
			}
		});
		lay_refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {

			@Override
			public void onLoad() {
				// With an empty list there is no cursor to page from, so load-more falls back to a
				// first-page fetch that replaces the list.
				getNews(!PublicUtil.isEmptyForArrayList(dataList));
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the first page whenever the screen returns to the foreground, including right
		// after onCreate.
		getNews(false);
	}

	@Override
	protected void onDestroy() {
		// Stops the adapter's banner before the activity is torn down.
		communityHomeNewsAdapter.stopBanner();
		super.onDestroy();
	}

	private void getNews(final boolean isLoad) {

		Type type = new TypeToken<BaseBean<HomeNewsModel>>() {
		}.getType();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", getToken());
		map.put("catid", catid);
		// last_id is sent only when appending, and it carries the id of the last post received.
		if (isLoad) {
			map.put("last_id", lastId);
		}

		RequestParams params = encryption(map, "https://neighborapi.example/index/getZoneList", "POST");

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://neighborapi.example/index/getZoneList", params, new CustomCallBack(this, new CustomCallBackResult() {
			@SuppressWarnings("unchecked")
			@Override
			public void customResult(Object object) {
				BaseBean<HomeNewsModel> beanBaseBean = (BaseBean<HomeNewsModel>) object;
				HomeNewsModel homeNewsModel = beanBaseBean.getData();
				ArrayList<NewsModel> list = homeNewsModel.getFirend();
				// Appending adds to the list the adapter already holds, while a refresh swaps in
				// the response list as a new reference; setList is called in both cases so the
				// adapter sees the current list.
				if (isLoad) {
					dataList.addAll(list);
				} else {
					dataList = list;
				}
				communityHomeNewsAdapter.setList(dataList);
				communityHomeNewsAdapter.setBanner(homeNewsModel.getBanner());
				// The cursor moves only when the result is non-empty, so an empty refresh keeps
				// the previous lastId.
				if (!PublicUtil.isEmptyForArrayList(dataList)) {
					lastId = dataList.get(dataList.size() - 1).getId();
				}
			}
		}, type, lay_refresh, true));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The right action-bar button opens the publish screen.
		case R.id.ll_head_rightmenu:
			openActivity(PublishActivity.class);
			break;
		}
	}
}
