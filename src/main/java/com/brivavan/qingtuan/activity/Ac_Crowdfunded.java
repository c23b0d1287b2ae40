/*
 * Shows the user's crowdfunded orders on three swipeable pages (all, in progress, finished), each
 * a pull-to-refresh list loaded from the same order endpoint. Tab taps and swipes drive the
 * ViewPager. Selecting a page loads it only when its list is empty, and the underline views follow
 * the scroll position. GetALlOrder is the single loading path: it adds the token to the query and
 * then either replaces a page's list and toggles its empty view, or appends a further batch when
 * getOnload has set mFlag_load. A "Comment" broadcast, onResume, pull-to-refresh and a confirmed
 * receipt each reload a page through that same method.
 */
package com.brivavan.qingtuan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.CrowdfundedOrderAdapter;
import com.brivavan.qingtuan.adapter.ViewPagerAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.common.IndexViewPager;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.CrowdfundedModel;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.listener.CustomListener;
import com.brivavan.qingtuan.weiget.RefreshLayout;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Ac_Crowdfunded extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.vPager)
	private IndexViewPager vPager;

	@ViewInject(R.id.tv_all)
	private TextView tv_all;

	@ViewInject(R.id.tv_run)
	private TextView tv_run;

	@ViewInject(R.id.tv_finish)
	private TextView tv_finish;

	@ViewInject(R.id.all_rl)
	private RelativeLayout all_rl;

	@ViewInject(R.id.run_rl)
	private RelativeLayout run_rl;

	@ViewInject(R.id.finish_rl)
	private RelativeLayout finish_rl;
	
	@ViewInject(R.id.order_all_line)
	private View order_all_line;
	
	@ViewInject(R.id.order_run_line)
	private View order_run_line;
	
	@ViewInject(R.id.order_finish_line)
	private View order_finish_line;

	private ViewPagerAdapter viewPagerAdapter;
	/**
	 * The three inflated page views in page order, handed to the pager adapter: index 0 is all
	 * orders, 1 is in progress and 2 is finished.
	 */
	private List<View> views;
	/**
	 * Underline views in tab order, so index i here matches pager page i in changeTextColor.
	 */
	private ArrayList<View> viewList;
	/**
	 * Empty-state text for page 0. Below, numpay_order_empty belongs to page 1 and
	 * unConsumption_order_empty to page 2.
	 */
	private TextView all_order_empty;
	private TextView numpay_order_empty;
	private TextView unConsumption_order_empty;
	private TextView toEvaluate_order_empty;
	private TextView refund_order_empty;

	private ListView lv_allOrder;
	private ListView lv_run;
	private ListView lv_finish;
	private RefreshLayout refresh_run;
	private RefreshLayout refresh_allOrder;
	private RefreshLayout refresh_finish;

	/**
	 * Cleared when the matching page gets a replacing (non-append) response: all_isRequest for
	 * page 0, unpay_isRequest for page 1, unConsum_isRequest for page 2.
	 */
	private boolean all_isRequest = true;
	private boolean unConsum_isRequest = true;
	private boolean toEvaluate_isRequest = true;
	private boolean refund_isRequest = true;
	private boolean unpay_isRequest = true;
	/**
	 * Set by getOnload just before a load-more request. The next response handled, on whichever
	 * page, appends instead of replacing and then clears it, so one flag serves all three pages.
	 */
	private Boolean mFlag_load = false;
	/**
	 * Backing data for pages 0, 1 and 2. GetALlOrder assigns a new list on a replacing load and
	 * appends to the current one on load-more.
	 */
	ArrayList<CrowdfundedModel> orderBeanArrayList = new ArrayList<CrowdfundedModel>();
	ArrayList<CrowdfundedModel> runList = new ArrayList<CrowdfundedModel>();
	ArrayList<CrowdfundedModel> finishList = new ArrayList<CrowdfundedModel>();

	/**
	 * Index of the last loaded item, whose pay time and id become the paging cursor in getOnload.
	 */
	int lastId;
	private CrowdfundedOrderAdapter orderAdapter;
	private CrowdfundedOrderAdapter runaAdapter;
	private CrowdfundedOrderAdapter finishAdapter;
	private CommentBrodcast commentBrodcast = new CommentBrodcast();
	/**
	 * Latest "comment" extra from the broadcast, which selects the page to reload.
	 */
	String Refresh = "0";
	//进行中
	private final String RUN = "RUN";
	//已结束
	private final String FINISH = "FINISH";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_crowdfunded);
		// Sets up actionBarView, which initView needs for the title and left menu.
		initActionBar();
		// Fills the @ViewInject fields from the layout set above; initView uses vPager and the tab
		// views, so this must come before it.
		ViewUtils.inject(this);
		initView();
		// Registers the receiver here so the unregister call in the first onResume has a
		// registration to remove; onDestroy removes the last one.
		IntentFilter filter = new IntentFilter();
		filter.addAction("Comment");
		this.registerReceiver(commentBrodcast, filter);

	}

	
	private void initView(){
		viewList = new ArrayList<View>();
		actionBarView.setTitleText(getResources().getString(R.string.myCrowdfunded));
		actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
		initViewPager();
		all_rl.setOnClickListener(this);
		run_rl.setOnClickListener(this);
		finish_rl.setOnClickListener(this);
		// Added in tab order so that the viewList index equals the page index.
		viewList.add(order_all_line);
		viewList.add(order_run_line);
		viewList.add(order_finish_line);
	}

	private void initViewPager() {
		views = new ArrayList<View>();

		// The same list layout is inflated three times, so each page owns its own list, refresh
		// layout and empty text, found by the same ids inside each view.
		View view = LayoutInflater.from(this).inflate(R.layout.lay_order_list,null);
		lv_allOrder = (ListView) view.findViewById(R.id.lv_order);
		refresh_allOrder = (RefreshLayout) view.findViewById(R.id.lay_refresh);
		all_order_empty = (TextView) view.findViewById(R.id.tv_order_empty);
		views.add(view);

		view = LayoutInflater.from(this).inflate(R.layout.lay_order_list, null);
		lv_run = (ListView) view.findViewById(R.id.lv_order);
		refresh_run = (RefreshLayout) view.findViewById(R.id.lay_refresh);
		numpay_order_empty = (TextView) view.findViewById(R.id.tv_order_empty);
		views.add(view);

		view = LayoutInflater.from(this).inflate(R.layout.lay_order_list, null);
		unConsumption_order_empty = (TextView) view.findViewById(R.id.tv_order_empty);
		lv_finish = (ListView) view.findViewById(R.id.lv_order);
		refresh_finish = (RefreshLayout) view.findViewById(R.id.lay_refresh);
		views.add(view);
		
		viewPagerAdapter = new ViewPagerAdapter(views);
		vPager.setAdapter(viewPagerAdapter);

		vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			// While dragging, position is the leftmost visible page, so the underline moves during
			// the scroll, before selection settles.
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				switchTextView(position);
			}

			// A page that already has items is redrawn from memory; an empty one requests its
			// first batch with that page's type filter (none for all, "2" in progress, "3"
			// finished).
			@Override
			public void onPageSelected(int pageIndex) {
				// The right menu shows on pages 0 and 1 and is hidden again in the page 2 case.
				actionBarView.getRightMenu().setVisibility(View.VISIBLE);
				switch (pageIndex) {
				case 0:
					// 全部
					if (orderBeanArrayList.size() > 0) {
						orderAdapter.notifyDataSetChanged();
					} else {
						if (all_isRequest) {
							HashMap<String, String> maps = new HashMap<String, String>();
							GetALlOrder(maps,refresh_allOrder,"0",true);
						} else {
							HashMap<String, String> maps = new HashMap<String, String>();
							GetALlOrder(maps,refresh_allOrder,"0",true);
						}
					}
					break;
				case 1:
					// 进行中
					if (runList.size() > 0) {
						runaAdapter.notifyDataSetChanged();
					} else {
						if (unpay_isRequest) {
							HashMap<String, String> maps = new HashMap<String, String>();
							maps.put("type", "2");
							GetALlOrder(maps,refresh_run,"1",true);
						} else {
							HashMap<String, String> maps = new HashMap<String, String>();
							maps.put("type", "2");
							GetALlOrder(maps,refresh_run,"1",true);
						}
					}
					
					break;
				case 2:
					// 已结束
					actionBarView.getRightMenu().setVisibility(View.GONE);
					if (finishList.size() > 0) {
						finishAdapter.notifyDataSetChanged();
					} else {
						if (unConsum_isRequest) {
							HashMap<String, String> maps = new HashMap<String, String>();
							maps.put("type", "3");
							GetALlOrder(maps,refresh_finish,"2",true);
						} else {
							HashMap<String, String> maps = new HashMap<String, String>();
							maps.put("type", "3");
							GetALlOrder(maps,refresh_finish,"2",true);
						}
					}
					
					break;
				default:
					break;
				}

			}

		});
		vPager.setScanScroll(true);
		// These calls create the three adapters, which page selection and every response callback
		// dereference, so they must run before any load.
		setAllOrderRefresh();
		setunFinishRefresh();
		setRunRefresh();
	}
	/**
	 * Requests one batch of orders using maps as the query and routes the result by position ("0",
	 * "1" or "2" for the three pages). The token is put into maps in place. isNeed and the refresh
	 * layout go straight to CustomCallBack; first loads pass true, while pull-to-refresh and
	 * load-more pass false.
	 */
	private void GetALlOrder(HashMap<String, String> maps,	final RefreshLayout swipeRefreshLayout,final String position,boolean isNeed) {
		HttpUtils httpUtils = new HttpUtils();
		// A cache expiry of 0 keeps a repeated query from being answered from the HTTP cache.
		httpUtils.configCurrentHttpCacheExpiry(0L);
		final Type type = new TypeToken<BaseBean<ArrayList<CrowdfundedModel>>>() {}.getType();
		maps.put("token", getToken());
		// encryptionString builds the query string for this base URL and method, and the same base
		// URL is then prefixed when sending.
		String paramStr = encryptionString(maps, "http://api.groupbuy.example/CloudShoping/cloud_shopping_order?", "GET");
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.groupbuy.example/CloudShoping/cloud_shopping_order?" + paramStr,
				new CustomCallBack(this, new CustomCallBackResult() {
					@Override
					public void customResult(Object object) {
						final BaseBean<ArrayList<CrowdfundedModel>> baseBean = (BaseBean<ArrayList<CrowdfundedModel>>) object;
						// This check runs before the position switch, so a load-more batch with no
						// items also disables the page's refresh layout.
						if (baseBean.getData().size() == 0) {
							//没有数据时禁用刷新
							swipeRefreshLayout.setEnabled(false);
						}
						switch (position) {
						case "0":
							//全部
							if(mFlag_load){
								orderBeanArrayList.addAll(baseBean.getData());
								orderAdapter.notifyDataSetChanged();
								mFlag_load = false;
							}else{
								all_isRequest = false;
								// The field now refers to the response list, so later appends and
								// the load listeners, which read the field when they fire, work on
								// it.
								orderBeanArrayList = baseBean.getData();
								orderAdapter.setList(orderBeanArrayList);
								if(orderBeanArrayList.size() == 0){
									lv_allOrder.setVisibility(View.GONE);
									all_order_empty.setVisibility(View.VISIBLE);
								}else{
									lv_allOrder.setVisibility(View.VISIBLE);
									all_order_empty.setVisibility(View.GONE);
								}
							}
							break;
						case "1":
							//进行中
							if(mFlag_load){
								runList.addAll(baseBean.getData());
								runaAdapter.notifyDataSetChanged();
								mFlag_load = false;
							}else{
								unpay_isRequest = false;
								runList = baseBean.getData();
								runaAdapter.setList(runList);
								if(runList.size() == 0){
									numpay_order_empty.setVisibility(View.VISIBLE);
									lv_run.setVisibility(View.GONE);
								}else{
									numpay_order_empty.setVisibility(View.GONE);
									lv_run.setVisibility(View.VISIBLE);
								}
							}
							
							break;
						case "2":
							//已结束
							if(mFlag_load){
								finishList.addAll(baseBean.getData());
								finishAdapter.notifyDataSetChanged();
								mFlag_load = false;
							}else{
								unConsum_isRequest=false;
								finishList = baseBean.getData();
								finishAdapter.setList(finishList);
								if(finishList.size() == 0){
									unConsumption_order_empty.setVisibility(View.VISIBLE);
									lv_finish.setVisibility(View.GONE);
								}else{
									unConsumption_order_empty.setVisibility(View.GONE);
									lv_finish.setVisibility(View.VISIBLE);
								}
							}
							break;
						default:
							break;
						}
					}

				}, type, swipeRefreshLayout, isNeed));
	}

	/**
	 * 确认收货
	 */
	private void confirmOrder(String order_id) {
		// Posts the order id with the token to the receipt endpoint. On code "0" it shows a toast
		// and reloads the current page from its first batch.
		final Type type = new TypeToken<BaseBean>() {}.getType();
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("token", getToken());
		maps.put("order_id", order_id);
		RequestParams params = encryption(maps, "http://api.groupbuy.example/member/orderConfirmReceipt", "POST");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0L);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.groupbuy.example/member/orderConfirmReceipt", params,new CustomCallBack(
				this, new CustomCallBackResult() {

					@Override
					public void customResult(Object object) {
						BaseBean beanBaseBean = (BaseBean) object;

						if (beanBaseBean.getCode().equals("0")) {
							showToastShort("收货成功");
							// Only pages 0 and 2 are reloaded; page 1 has no case here.
							switch (vPager.getCurrentItem()) {
							case 0:
								getRefresh("0", refresh_allOrder,true);
								break;
							case 2:
								getRefresh("FINISH", refresh_finish,true);
								break;
							default:
								break;
							}
						}

					}

				}, type, true));
	}

	@Override
	public void onDestroy() {
		// Matches the most recent registration made in onResume.
		this.unregisterReceiver(commentBrodcast);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Unregistering before registering again keeps the receiver from being registered twice
		// across resumes.
		this.unregisterReceiver(commentBrodcast);
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("token", getToken());
		// Reloads the all-orders page on every resume, including the first one right after
		// onCreate.
		GetALlOrder(maps,refresh_allOrder,"0",true);
		IntentFilter filter = new IntentFilter();
		filter.addAction("Comment");
		this.registerReceiver(commentBrodcast, filter);
		super.onResume();
	}

	/**
	 * Wires page 0: footer, adapter over the current list, load-more and pull-to-refresh. The
	 * listeners read orderBeanArrayList when they fire, so they see whatever list GetALlOrder last
	 * assigned.
	 */
	private void setAllOrderRefresh() {
		refresh_allOrder.setFooterView(this, lv_allOrder);
		orderAdapter = new CrowdfundedOrderAdapter(this, orderBeanArrayList,customListener);
		lv_allOrder.setAdapter(orderAdapter);
		checkSDK(refresh_allOrder);
		refresh_allOrder.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				getOnload("0", orderBeanArrayList, refresh_allOrder,"0");
			}
		});
		
		refresh_allOrder.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getRefresh("0",refresh_allOrder,false);
			}
		});
	}

	/**
	 * Same wiring for page 1, using the RUN state and position "1".
	 */
	private void setRunRefresh() {
		refresh_run.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				getOnload(RUN , runList, refresh_run,"1");
			}
		});
		refresh_run.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getRefresh(RUN, refresh_run,false);
			}
		});
		refresh_run.setFooterView(this, lv_run);
		runaAdapter = new CrowdfundedOrderAdapter(this, runList,customListener);
		lv_run.setAdapter(runaAdapter);
		checkSDK(refresh_run);
	}
	/**
	 * Same wiring for page 2, using the FINISH state and position "2".
	 */
	private void setunFinishRefresh() {
		refresh_finish.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				getOnload(FINISH, finishList, refresh_finish,"2");
			}
		});
		refresh_finish.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getRefresh(FINISH, refresh_finish,false);
			}
		});
		refresh_finish.setFooterView(this, lv_finish);
		finishAdapter = new CrowdfundedOrderAdapter(this, finishList,customListener);
		lv_finish.setAdapter(finishAdapter);
		checkSDK(refresh_finish);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_rl:
			checkIsEditor(0);
			break;
		case R.id.run_rl:
			checkIsEditor(1);
			break;
		case R.id.finish_rl:
			checkIsEditor(2);
			break;
		}

	}
	

	private void switchTextView(int position) {
		changeTextColor(position);
	}

	/**
	 * Shows only the underline at index and hides the rest; for example, index 1 shows
	 * order_run_line and hides order_all_line and order_finish_line.
	 */
	private void changeTextColor(int index) {
		for(int i = 0; i < viewList.size(); i++){
			if(i == index){
				viewList.get(i).setVisibility(View.VISIBLE);
			} else {
				viewList.get(i).setVisibility(View.GONE);
			}
		}
	}
	

	// 加载更多
	public void getOnload(String state, List<CrowdfundedModel> lists, RefreshLayout refreshLayout,String postion) {
		if (lists.size() > 0){
			mFlag_load = true;
			lastId = lists.size() - 1;
			if(state.equals("0")){
				HashMap<String, String> maps = new HashMap<String, String>();
				maps.put("last_id",lists.get(lastId).getOrder_min_pay_time());
				maps.put("end_id",lists.get(lastId).getOrder_min_id());
				GetALlOrder(maps,refreshLayout,postion,false);
			}else if(state.equals(RUN)){
				HashMap<String, String> maps = new HashMap<String, String>();
				maps.put("type", "2");
				maps.put("last_id",lists.get(lastId).getOrder_min_pay_time());
				maps.put("end_id",lists.get(lastId).getOrder_min_id());
				GetALlOrder(maps,refreshLayout,postion,false);
			}else if(state.equals(FINISH)){
				HashMap<String, String> maps = new HashMap<String, String>();
				maps.put("type","3");
				maps.put("last_id",lists.get(lastId).getOrder_min_pay_time());
				maps.put("end_id",lists.get(lastId).getOrder_min_id());
				GetALlOrder(maps,refreshLayout,postion,false);
			}
		}
	}

	// 刷新
	public void getRefresh(String state,RefreshLayout refreshLayout,boolean isNeed) {
		// Reloads a page from its first batch, with no paging cursor, so the response replaces the
		// list. state is "0", RUN or FINISH and maps to positions "0", "1" and "2" with type none,
		// "2" and "3".
		switch (state) {
		case "0":
			//全部
			HashMap<String, String> maps = new HashMap<String, String>();
			GetALlOrder(maps,refreshLayout,"0",isNeed);
			break;
		case RUN:
			//进行中
			HashMap<String, String> maps1 = new HashMap<String, String>();
			maps1.put("type","2");
			GetALlOrder(maps1,refreshLayout,"1",isNeed);
			break;
		case FINISH:
			//已结束
			HashMap<String, String> maps2 = new HashMap<String, String>();
			maps2.put("type","3");
			GetALlOrder(maps2,refreshLayout,"2",isNeed);
			break;

		default:
			break;
		}
	}
	
	private void checkIsEditor(int position) {
		vPager.setScanScroll(true);
		// Moving to a different page fires onPageSelected, which loads that page if its list is
		// empty.
		vPager.setCurrentItem(position);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Reloads the page named by the "comment" extra: "0" all, "1" in progress, "2" finished. Other
	 * values send nothing.
	 */
	class CommentBrodcast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Refresh = intent.getStringExtra("comment");
			switch (Refresh) {
			case "0":
				HashMap<String, String> maps = new HashMap<String, String>();
				GetALlOrder(maps, refresh_allOrder, "0", true);
				break;
			case "1":
				HashMap<String, String> maps1 = new HashMap<String, String>();
				maps1.put("type", "2");
				GetALlOrder(maps1, refresh_run, "1", true);
				break;
			case "2":
				HashMap<String, String> maps2 = new HashMap<String, String>();
				maps2.put("type", "3");
				GetALlOrder(maps2, refresh_finish, "2", true);
				break;

			default:
				break;
			}
		}
	}
	/**
	 * 列表项点击：确认收货
	 */
	private CustomListener customListener = new CustomListener() {
		
		@Override
		public void onClick(View v, int position) {
			Log.e("onClick", "onClickonClickonClick");
			String order_id = "";
			// Page 1 has no case here, so the empty string set above is what confirmOrder receives
			// there.
			switch (vPager.getCurrentItem()) {
			case 0:
				order_id = orderBeanArrayList.get(position).getCsr_winning_order_id();
				break;
			case 2:
				order_id = finishList.get(position).getCsr_winning_order_id();
				break;
			default:
				break;
			}
			confirmOrder(order_id);
		}
	};
	
}
