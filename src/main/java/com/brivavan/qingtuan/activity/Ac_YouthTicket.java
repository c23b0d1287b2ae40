/*
 * Shows the user's tickets in a pull-to-refresh list with load-more paging, and opens a code
 * screen for a tapped ticket. Every request goes through getMyYouthTicket with the token, and
 * load-more also sends the last ticket's id as lastid. The isLoad flag, set by the load-more
 * listener and cleared by the response, decides between appending and replacing. Both the action
 * bar's left menu and the back key run onBack, which may broadcast to the user centre, then opens
 * MainActivity and finishes.
 */
package com.brivavan.qingtuan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.YouthTicketAdapter;
import com.brivavan.qingtuan.common.ActionBarView;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.YouthTicketBean;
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
 * 从最后一条开始计算去last id进行加载更多
 */
public class Ac_YouthTicket extends BaseActivity{

	@ViewInject(R.id.actionBarRoot)
	ActionBarView actionBarRoot;
	@ViewInject(R.id.mlv_youthTickets)
	ListView mlv_youthTickets;
    RefreshLayout refresh_younth_ticket;
	YouthTicketAdapter youthTicketAdapter;
	ArrayList<YouthTicketBean> orderTicketList=new ArrayList<YouthTicketBean>();
	/**
	 * True when the launching intent carries a non-empty "type" extra, and onBack then sends the
	 * broadcast.
	 */
	private boolean isNeedBackToUserCentre;
	@ViewInject(R.id.tv_nodata)
	private TextView tv_nodata;
	/**
	 * An index into orderTicketList for the ticket whose id is sent as lastid, not an id itself.
	 */
	private int lastId;
	
	/**
	 * Set just before a load-more request and cleared by its response, so only that response
	 * appends.
	 */
	private boolean isLoad = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_younthticket);
		ViewUtils.inject(this);
        initActionBar();
        Resources resources = getResources();
        actionBarView.setTitleText(resources.getString(R.string.myTicket));
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
        actionBarView.getLeftMenu().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack();
			}
		});
        isNeedBackToUserCentre = !TextUtils.isEmpty(getIntent().getStringExtra("type"));
        initView();

	}
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // The back key goes through onBack instead of the default handling, giving the same
        // navigation as the left menu.
        switch (keyCode) {  
        case KeyEvent.KEYCODE_BACK:
        	onBack();
            return false;
        }  
        return super.onKeyDown(keyCode, event);  
    }
	private void onBack() {
		if (isNeedBackToUserCentre) {
			Intent intent = new Intent();
			// setPackage limits delivery of this broadcast to receivers in the app's own package.
			intent.setAction("isNeedBackToUserCentre");
			intent.setPackage("com.brivavan.qingtuan");
			sendBroadcast(intent);
		}
		// MainActivity opens whether or not the broadcast was sent, and this screen then finishes.
		openActivity(MainActivity.class);
		finish();
	}
	@SuppressLint("ResourceAsColor")
	public void initView(){
        refresh_younth_ticket=(RefreshLayout)findViewById(R.id.refresh_younth_ticket);
		refresh_younth_ticket.setFooterView(this,mlv_youthTickets);
		youthTicketAdapter = new YouthTicketAdapter(this, orderTicketList);
		mlv_youthTickets.setAdapter(youthTicketAdapter);
		checkSDK(refresh_younth_ticket);
		refresh_younth_ticket.setFootText("");
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("token", getToken());
		// The first load sends only the token, with no lastid, and passes true as the last
		// CustomCallBack argument, while refresh and load-more pass false.
		getMyYouthTicket(maps, true);
		refresh_younth_ticket.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// 刷新加载逻辑
				isLoad = true;
				// Picks the last index, so 5 tickets give lastId 4, and one ticket or none gives
				// 0.
				if (orderTicketList.size()>1) {
					lastId = orderTicketList.size()-1;
				}else{
					lastId = 0;
				}
				
				HashMap<String, String> maps = new HashMap<String, String>();
				maps.put("token", getToken());
				// With an empty list no lastid is sent, so the request matches a first load.
				if (!orderTicketList.isEmpty()) {
					maps.put("lastid", orderTicketList.get(lastId).getId());
				}
				getMyYouthTicket(maps, false);
			}
		});
		refresh_younth_ticket.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 刷新加载逻辑
				HashMap<String, String> maps = new HashMap<String, String>();
				maps.put("token", getToken());
				getMyYouthTicket(maps, false);
			}
		});
		refresh_younth_ticket.setFootText("没有更多青团券了");
		mlv_youthTickets.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				// An out-of-range position is caught and logged, and then no screen opens.
				try {
					Intent intent=new Intent();
					// The tapped ticket's id goes to Ac_TwodimensionalCode as the "id" extra.
					intent.putExtra("id", orderTicketList.get(position).getId());
					intent.setClass(Ac_YouthTicket.this, Ac_TwodimensionalCode.class);
					startActivity(intent);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	public void getMyYouthTicket(HashMap<String, String> maps,boolean isNeed){
		final HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		// The TypeToken captures a BaseBean of a YouthTicketBean list as the type CustomCallBack
		// receives for the response. The same map and URL go to encryptionString to build the
		// query string.
		Type type = new TypeToken<BaseBean<ArrayList<YouthTicketBean>>>(){}.getType();
		String params = encryptionString(maps,
				"http://api.shop.example/member/getcoupons?", "GET");
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://api.shop.example/member/getcoupons?" + params,
				new CustomCallBack(this, new CustomCallBackResult() {
					@Override
					public void customResult(Object object) {
						BaseBean<ArrayList<YouthTicketBean>> baseBean = (BaseBean<ArrayList<YouthTicketBean>>)object;

						// Load-more clears the flag, appends the page and notifies the adapter,
						// and it leaves the no-data label as it was.
						if(isLoad){
							isLoad = false;
							orderTicketList.addAll(baseBean.getData());
							youthTicketAdapter.notifyDataSetChanged();
							
						}else {
							// On refresh or first load, a null data list becomes an empty list, so
							// setList and the size check below always get a list.
							orderTicketList = baseBean.getData();
							if (orderTicketList==null) {
								orderTicketList = new ArrayList<YouthTicketBean>();
							}
							youthTicketAdapter.setList(orderTicketList);
							// The no-data label shows only when the replacing list is empty, and
							// is hidden otherwise.
							if (orderTicketList.size()==0) {
								tv_nodata.setVisibility(View.VISIBLE);
							} else {
								tv_nodata.setVisibility(View.GONE);
							}
						}
						
					}
				},type,refresh_younth_ticket,isNeed));
			
	}

}
