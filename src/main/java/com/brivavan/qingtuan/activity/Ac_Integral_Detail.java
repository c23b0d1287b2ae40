/*
 * Shows the user's points history as a paged list with pull-to-refresh and load-more. requestHttp
 * with a null id fetches the first page, and with an item id fetches the records after it, sent as
 * "lastid". Its callback clears the shared beans list only for a first-page load, appends the
 * returned records, and switches between the list and the empty-state text. The adapter is built
 * over the same beans list, so both refresh and load-more update what the ListView shows.
 */
package com.brivavan.qingtuan.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.IntegralDetailAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.IntegralDetailBean;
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

/**
 * 积分列表
 * 
 */
public class Ac_Integral_Detail extends BaseActivity {
	@ViewInject(R.id.lv_IntegralDel)
	private ListView lv_IntegralDel;
	private IntegralDetailAdapter adapter;
	/**
	 * Shared with the adapter; a first-page response clears it and every later page appends to it.
	 */
	private List<IntegralDetailBean> beans=new ArrayList<>();
	@ViewInject(R.id.lay_refresh)
	private RefreshLayout lay_refresh;
	/**
	 * Holds the server's hasnext flag from the latest response, starting at "1".
	 */
	private String hasnext="1";
	@ViewInject(R.id.tv_null)
	private TextView tv_null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_integral_detail);
		ViewUtils.inject(this);
		initActionBar();
		// Attaches the load-more footer to the list.
		lay_refresh.setFooterView(this,lv_IntegralDel);
		adapter=new IntegralDetailAdapter(this, beans);
		lv_IntegralDel.setAdapter(adapter);
		checkSDK(lay_refresh);
		actionBarView.setTitleText(getResString(R.string.IntegralDel));
		actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
		requestHttp(null, true);
		initRefresh();
	}

	private void initRefresh(){
		lay_refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// Cursor paging: the id of the last loaded record becomes lastid, so this needs at
				// least one loaded record.
				requestHttp(beans.get(beans.size()- 1).getId(), false);
			}
		});
		lay_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				requestHttp(null, false);
			}
		});
	}
	private void requestHttp(final String id, boolean isNeed) {
		HashMap<String,String> maps=new HashMap<>();
		maps.put("token",getToken());
		if(id!=null) {
			maps.put("lastid", id);
		}
		String params=encryptionString(maps, "http://api.shop.example/member/getcredits", "GET");
		Type type= new TypeToken<BaseBean<List<IntegralDetailBean>>>(){}.getType();
        HttpUtils httpUtils=new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example/member/getcredits?" + params,
				new CustomCallBack(this,new CustomCallBackResult() {
					@Override
					public void customResult(Object object) {
						// Clearing happens in the callback rather than before the request, so old
						// rows stay visible until the refreshed page arrives.
						if(TextUtils.isEmpty(id)){
							beans.clear();
						}
						BaseBean<List<IntegralDetailBean>> baseBean=(BaseBean<List<IntegralDetailBean>>)object;
						hasnext=baseBean.getHasnext();
						// An empty page after earlier records leaves the list as it is; the
						// empty-state text shows only when nothing has been loaded at all.
						if(baseBean.getData().size() > 0) {
							lay_refresh.setVisibility(View.VISIBLE);
							tv_null.setVisibility(View.GONE);
							beans.addAll(baseBean.getData());
							adapter.setList(beans);
						}else if(beans.isEmpty()){
							lay_refresh.setVisibility(View.GONE);
							tv_null.setVisibility(View.VISIBLE);
						}
					}
				},type,lay_refresh,isNeed));
	}


}
