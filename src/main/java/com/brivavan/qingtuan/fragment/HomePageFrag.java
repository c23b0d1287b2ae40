/*
 * Builds the home screen: a city label, a rotating banner, paged category grids, a flash-sale
 * strip, an activity tile block with a news ticker and a floating ball, and a product list that
 * switches between a hot feed and a newest feed. onCreateView injects the views and runs initView,
 * which registers a city-change receiver, restores cached categories for the current city, wires
 * listeners through setListener and asks for the activities. Every request goes through HttpUtils
 * with a CustomCallBack, and the result handler updates the views directly. The hot and newest
 * items live in recommendBeans and newOrder, which share one HomeProductAdapter. The flags
 * isRefresh, mFlag and mFlagHot, together with AppConfig.Refresh and AppConfig.RefreshHot, decide
 * in the callbacks whether those lists are cleared before new items go in.
 */
package com.brivavan.qingtuan.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.activity.Ac_CitySaleInfo;
import com.brivavan.qingtuan.activity.Ac_CitySelect;
import com.brivavan.qingtuan.activity.Ac_GroupBuyDetail;
import com.brivavan.qingtuan.activity.Ac_JoinOurs;
import com.brivavan.qingtuan.activity.Ac_MoreType;
import com.brivavan.qingtuan.activity.Ac_NewUser;
import com.brivavan.qingtuan.activity.Ac_Reservation;
import com.brivavan.qingtuan.activity.Ac_Search;
import com.brivavan.qingtuan.activity.Ac_Splash;
import com.brivavan.qingtuan.activity.Ac_Type;
import com.brivavan.qingtuan.activity.Ac_WebView;
import com.brivavan.qingtuan.activity.MainActivity;
import com.brivavan.qingtuan.adapter.BannerViewPagerAdapter;
import com.brivavan.qingtuan.adapter.HomeProductAdapter;
import com.brivavan.qingtuan.adapter.HomeSaleAdapter;
import com.brivavan.qingtuan.adapter.HomeTypeAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.common.MyGridView;
import com.brivavan.qingtuan.common.ObservableScrollView;
import com.brivavan.qingtuan.common.VerticalScrollTextSwicher;
import com.brivavan.qingtuan.data.AppConfig;
import com.brivavan.qingtuan.entity.ActivityBean;
import com.brivavan.qingtuan.entity.BannerBean;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.CityBean;
import com.brivavan.qingtuan.entity.DingZuoInfo;
import com.brivavan.qingtuan.entity.HomeSaleBean;
import com.brivavan.qingtuan.entity.HomeTypeBean;
import com.brivavan.qingtuan.entity.IsHaveNewUserBean;
import com.brivavan.qingtuan.entity.RecommendBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.listener.CustomCallBackResultFailed;
import com.brivavan.qingtuan.utils.PublicUtil;
import com.brivavan.qingtuan.utils.SharedPreferencesUtil;
import com.brivavan.qingtuan.weiget.FixedSpeedScroller;
import com.brivavan.qingtuan.weiget.PageIndicator;
import com.brivavan.qingtuan.weiget.RefreshLayout;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.util.LogUtils;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * 首页
 *
 */
public class HomePageFrag extends Fragment implements View.OnClickListener {


	/**
	 * Set in onAttach, which the fragment lifecycle runs before onCreateView. It is the Context
	 * for intents, adapters, image views and the receiver registration.
	 */
	private Activity activity;
	@ViewInject(R.id.lay_city)
	private LinearLayout lay_city;
	@ViewInject(R.id.tv_city)
	private TextView tv_city;
	@ViewInject(R.id.gv_sale)
	private MyGridView gv_sale;
	@ViewInject(R.id.lay_reservation)
	private LinearLayout lay_reservation;
	@ViewInject(R.id.lay_search)
	private LinearLayout lay_search;
	@ViewInject(R.id.tv_new)
	private TextView tv_new;
	@ViewInject(R.id.tv_hot)
	private TextView tv_hot;
	@ViewInject(R.id.lay_new)
	private LinearLayout lay_new;
	@ViewInject(R.id.lay_hot)
	private LinearLayout lay_hot;
	@ViewInject(R.id.lay_sale)
	private LinearLayout lay_sale;
	@ViewInject(R.id.lay_saleChild)
	private LinearLayout lay_saleChild;
	@ViewInject(R.id.lv_product)
	private ListView lv_product;
	@ViewInject(R.id.tv_allProduct)
	private TextView tv_allProduct;
	@ViewInject(R.id.lay_refresh)
	private RefreshLayout lay_refresh;
	@ViewInject(R.id.scrollView)
	private ObservableScrollView scrollView;
	@ViewInject(R.id.home_title)
	private RelativeLayout home_title;// 标题栏
	@ViewInject(R.id.home_hot_background_ll)
	private LinearLayout home_hot_background_ll; // 热推背景
	@ViewInject(R.id.home_new_background_ll)
	private LinearLayout home_new_background_ll;// 最新背景
	@ViewInject(R.id.home_news_ll)
	private LinearLayout home_news_ll;// 头条
	@ViewInject(R.id.homepage_join_ll)
	private LinearLayout homepage_join_ll;
	@ViewInject(R.id.homepage_join_tv)
	private TextView homepage_join_tv;
	@ViewInject(R.id.view_shadow)
	View view_shadow;
	@ViewInject(R.id.homepage_active_fl)
	FrameLayout homepage_active_fl;
	@ViewInject(R.id.homepage_active_ll)
	LinearLayout homepage_active_ll; // 活动
	@ViewInject(R.id.homepage_active_iv1)
	ImageView homepage_active_iv1;// 活动
	@ViewInject(R.id.homepage_active_iv2)
	ImageView homepage_active_iv2;// 活动
	@ViewInject(R.id.homepage_active_iv3)
	ImageView homepage_active_iv3;// 活动
	@ViewInject(R.id.homepage_active_iv4)
	ImageView homepage_active_iv4;// 活动
	@ViewInject(R.id.homepage_active_ll_s)
	LinearLayout homepage_active_ll_s;// 活动
	@ViewInject(R.id.homepage_active_left_ll)
	LinearLayout homepage_active_left_ll; // 活动
	@ViewInject(R.id.homepage_active_iv_large)
	ImageView homepage_active_iv_large; // 活动中大图
	@ViewInject(R.id.childViewPager) // 显示类型的viewPager
	private ViewPager childViewPager; // 显示类型的viewPager

	@ViewInject(R.id.lay_round)
	private LinearLayout lay_round;// 装圆点的布局
	@ViewInject(R.id.lay_banner)
	private RelativeLayout lay_banner;// 轮播条
	@ViewInject(R.id.fill_view)
	private View fill_view;// 轮播条
	@ViewInject(R.id.bannerViewPager)
	private ViewPager bannerViewPager;// 轮播条
	@ViewInject(R.id.lay_newUser)
	RelativeLayout lay_newUser;// 新人专享
	@ViewInject(R.id.lay_active)
	RelativeLayout lay_active;// 云服务活动

	@ViewInject(R.id.img_activity)
	private ImageView img_activity;

	@ViewInject(R.id.indicator)
	private PageIndicator indicator;

	@ViewInject(R.id.news_tv)
	private VerticalScrollTextSwicher news_tv;// 顶部新闻活动

	/**
	 * Starts as the empty list given to HomeSaleAdapter. spikeRequestHttp replaces it with the
	 * full server list, and the sale grid's click handler indexes into this field by position.
	 */
	private ArrayList<HomeSaleBean> homeSaleBeans = new ArrayList<HomeSaleBean>();
	/**
	 * recommendBeans holds the hot feed and newOrder the newest feed. Both are created in initView
	 * and refilled by the request callbacks, and the adapter is pointed at one or the other
	 * through setList.
	 */
	private ArrayList<RecommendBean> recommendBeans, newOrder;
	private HomeSaleAdapter homeSaleAdapter;
	private HomeProductAdapter homeProductAdapter;
	/**
	 * isRefresh is raised by pull-to-refresh and by the city broadcast; requestHttpList lowers it
	 * after rebuilding the list. isHot is the selected tab. mFlagHot stays true until the first
	 * requestHttpList result has cleared both lists.
	 */
	private boolean isRefresh = true, isHot = true, mFlagHot = true;
	/**
	 * True until the first requestHttp result, which clears both lists once and then lowers it.
	 */
	private boolean mFlag = true;
	/**
	 * Key-value payload for the stat events; its ButtonName entry is overwritten on each tracked
	 * click.
	 */
	Properties prop;
	private Intent intent;
	private String[] type;
	private CityBean cityBean;
	/**
	 * Registered for the "CityName" action in initView and unregistered in onDestroy, so each
	 * created view must be matched by one destroy.
	 */
	private CityBroadcast cityBroadcast = new CityBroadcast();
	// 类型
	private ArrayList<HomeTypeBean> typeListBeans;
	// 存放类型的显示的view
	private ArrayList<View> typeViews = new ArrayList<View>();
	// 装圆点的集合
	private ArrayList<ImageView> img_round = new ArrayList<ImageView>();

	// Banner
	private int bannerIndex;
	/**
	 * Zero until initBanner runs; onRefresh treats zero as "no banner loaded yet" and asks for one
	 * again.
	 */
	private int maxBanner;// Banner的最大页
	/**
	 * Delay in milliseconds between automatic banner advances, and the wait after the user lets go
	 * of the banner.
	 */
	private int binnerTime = 5000;
	/**
	 * Set false when the server returns no banners, which stops onRefresh from requesting them
	 * again.
	 */
	private boolean isNeedBanner = true;
	/**
	 * Message 1 drives the banner loop. Each message posts the next one binnerTime later before it
	 * moves the page, so the loop runs until the messages are removed.
	 */
	private Handler bannerHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				bannerIndex = bannerIndex + 1;
				// The index wraps at maxBanner. For example, with 3 banners it goes 1, 2, then 3
				// becomes 0.
				if (bannerIndex == maxBanner) {
					bannerHandler.sendEmptyMessageDelayed(1, binnerTime);
					bannerIndex = 0;
				} else {
					bannerHandler.sendEmptyMessageDelayed(1, binnerTime);
				}
				// The indicator is bound to bannerViewPager in initBanner, so this call also turns
				// the pager.
				indicator.setCurrentItem(bannerIndex);// 切换当前显示的图片
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Maps a city id to its category list. It is read from and written to shared preferences under
	 * "typeList".
	 */
	private HashMap<String, ArrayList<HomeTypeBean>> typeMap = new HashMap<String, ArrayList<HomeTypeBean>>();
	/**
	 * Href of the last "news" activity. While it is empty, tapping the news bar does nothing.
	 */
	private String newsUrl="";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.frag_hopage, container, false);
		// Must run before initView, because initView reads the injected fields.
		ViewUtils.inject(this, mView);
		prop = new Properties();
		// Taken from the static MainActivity.mainActivity. initView uses its names for the city
		// label and its id to look up cached categories.
		cityBean = MainActivity.mainActivity.getCurrentCity();

		// Any exception while building the view sends the user back to the splash screen instead
		// of leaving a half-built page.
		try {
			initView();
		} catch (Exception e) {
			e.printStackTrace();
			restart();
		}

		return mView;
	}

	// 异常捕获异常重启
	private void restart() {
		// CLEAR_TOP with NEW_TASK starts the splash screen as the top of a cleared stack.
		Intent i = new Intent(activity, Ac_Splash.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		this.activity = activity;
	}

	@SuppressLint("ResourceAsColor")
	private void initView() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("CityName");
		// Registered on the host activity, so onDestroy must unregister it on the same activity.
		activity.registerReceiver(cityBroadcast, intentFilter);

		setHotOrNew(true);
		// Keeping the list unfocusable stops it from taking focus and dragging the scroll view
		// away from the top, which the next line sets.
		lv_product.setFocusable(false);
		scrollView.smoothScrollTo(0, 0);

		// With a street name the label reads "city-street", for example selected city "A" and
		// street "B" give "A-B". Otherwise it shows only the city.
		if (!TextUtils.isEmpty(cityBean.getStreet_name())) {
			tv_city.setText(cityBean.getSelectCity() + "-"
					+ cityBean.getStreet_name());
		} else {
			tv_city.setText(cityBean.getSelectCity());
		}

		type = activity.getResources().getStringArray(R.array.home_array);
		homeSaleAdapter = new HomeSaleAdapter(activity, homeSaleBeans);
		gv_sale.setAdapter(homeSaleAdapter);

		// The lists are created before the adapter so the product list starts bound to the hot
		// list.
		recommendBeans = new ArrayList<RecommendBean>();
		newOrder = new ArrayList<RecommendBean>();
		homeProductAdapter = new HomeProductAdapter(activity, recommendBeans);

		scrollView
				.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {

					@Override
					public void onScrollChanged(ObservableScrollView scrollView,
							int x, int y, int oldx, int oldy) {
						// 根据滚动距离改变标题栏背景透明度
						if (y / 400.0f > 0.1) {
							// Alpha is y/400, so the tinted color only takes over past 40 px of
							// scroll. For example, y = 200 gives alpha 0.5; at 40 px or less the
							// drawable background comes back.
							int color = PublicUtil.getColorWithAlpha(
									y / 400.0f,
									getResources().getColor(R.color.whole_color));
							home_title.setBackgroundColor(color);
						} else {
							home_title.setBackgroundResource(R.drawable.home_title_bg);
						}
					}
				});

		lay_refresh.setFooterView(activity, null);

		lv_product.setAdapter(homeProductAdapter);

		// 获取sharedPreferences保存的类型
		typeMap = (HashMap<String, ArrayList<HomeTypeBean>>) SharedPreferencesUtil
				.getPreferences(activity, "typeList",
						cityBean.getCity_id());
		// Null when nothing has been stored for this key. In that case the categories appear only
		// after a later request.
		if (typeMap != null) {
			typeListBeans = typeMap.get(cityBean.getCity_id());
			if (typeListBeans != null) {// 如果该本地保存有当前城市所对应的分类数据，则当即设置viewPager
				initTypeViewPager();
			}
		}

		setListener();

		// First load of the activity tiles, news ticker and floating ball.
		requestActivity(false);

	}

	/**
	 * Simple clicks all go to onClick and are told apart by view id. Grids, refresh and pager
	 * touches get their own listeners below.
	 */
	private void setListener() {
		lay_reservation.setOnClickListener(this);
		lay_city.setOnClickListener(this);
		lay_search.setOnClickListener(this);
		lay_new.setOnClickListener(this);
		lay_hot.setOnClickListener(this);
		lay_sale.setOnClickListener(this);
		tv_allProduct.setOnClickListener(this);
		lay_newUser.setOnClickListener(this);// 新人专享
		lay_active.setOnClickListener(this);
		homepage_active_iv1.setOnClickListener(this);// 活动
		homepage_active_iv2.setOnClickListener(this);// 活动
		homepage_active_iv3.setOnClickListener(this);// 活动
		homepage_active_iv4.setOnClickListener(this);// 活动
		homepage_join_tv.setOnClickListener(this);
		home_news_ll.setOnClickListener(this);


		// The position indexes homeSaleBeans, the full server list. The adapter shows that list's
		// first three items, so positions 0 to 2 match.
		gv_sale.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Bundle b = new Bundle();
				// The cast needs HomeSaleBean to implement Serializable; otherwise it throws
				// ClassCastException.
				b.putSerializable("product", (Serializable) homeSaleBeans.get(position));
				Intent intent = new Intent(activity, Ac_CitySaleInfo.class);
				intent.putExtras(b);
				startActivity(intent);
			}
		});

		lay_refresh
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Activities reload on every pull, whatever else is skipped.
						requestActivity(false);
						// Makes the next requestHttpList result replace the list instead of
						// leaving it as it was.
						isRefresh = true;
						// Read again because the city may have changed since this fragment last
						// read it.
						cityBean = MainActivity.mainActivity.getCurrentCity();
						HashMap<String, String> hashMap;

						// Banners are asked for only when none are shown, the server has not
						// reported an empty set, and the global switch allows it.
						if (maxBanner == 0 && isNeedBanner
								&& AppConfig.isNeedBanner) {
							requestBanner();
						}

						if ((typeListBeans == null || typeListBeans.size() == 0)) {// 如果类型为空，那么就请求类型数据
							// The TypeToken captures the generic type BaseBean<List<HomeTypeBean>>
							// and passes it to CustomCallBack as the expected response type.
							Type type = new TypeToken<BaseBean<List<HomeTypeBean>>>() {
							}.getType();
							hashMap = new HashMap<>();
							hashMap.put("city_id", cityBean.getCity_id());
							// encryptionString turns the parameters, address and method into the
							// query string that requestHttp appends after "?".
							String param = BaseActivity
									.encryptionString(
											hashMap,
											"http://api.groupbuy-service.example/Category/getMoreCate",
											"GET");
							// 请求分类
							requestHttp("http://api.groupbuy-service.example/Category/getMoreCate",
									param, type,
									"typeList", null);
						}

						// Both branches send city and optional street. The newest feed differs
						// only by order=begin_time.
						if (isHot) {
							hashMap = new HashMap<>();
							hashMap.put("cityId", cityBean.getCity_id());
							if (!TextUtils.isEmpty(cityBean.getStreet_id())) {
								hashMap.put("streetId", cityBean.getStreet_id());
							}
							// Coordinates are sent only when the located city equals the selected
							// city and a latitude is known. requestHttpList repeats this check, so
							// the same keys may be put twice with equal values.
							if (!TextUtils.isEmpty(cityBean.getLocation_city())
									&& cityBean.getLocation_city().equals(
											cityBean.getSelectCity())
									&& !TextUtils.isEmpty(AppConfig.lat)) {
								hashMap.put("lat", AppConfig.lat);
								hashMap.put("lng", AppConfig.lng);
							}
							requestHttpList(hashMap, isHot, false);
						} else {
							hashMap = new HashMap<>();
							hashMap.put("cityId", cityBean.getCity_id());
							if (!TextUtils.isEmpty(cityBean.getStreet_id())) {
								hashMap.put("streetId", cityBean.getStreet_id());
							}
							hashMap.put("order", "begin_time");
							if (cityBean
									.getLocation_city()
									.equals(cityBean.getSelectCity())
									&& !TextUtils.isEmpty(AppConfig.lat)) {
								hashMap.put("lat", AppConfig.lat);
								hashMap.put("lng", AppConfig.lng);
							}
							requestHttpList(hashMap, isHot, false);
						}
					}

				});

		lv_product
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
					}
				});

		// While the category pager is dragged, pull-to-refresh is switched off. Up or cancel turns
		// it back on, and returning false leaves the swipe itself to the pager.
		childViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Asks the parent scroll and refresh views not to intercept this gesture, so
				// horizontal paging is not taken over.
				childViewPager.requestDisallowInterceptTouchEvent(true);
				switch (event.getAction()) {
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						lay_refresh.setEnabled(true);
						break;
					case MotionEvent.ACTION_MOVE:
						lay_refresh.setEnabled(false);
						break;
				}
				return false;
			}
		});
	}

	/**
	 * 切换热推和最新的高亮状态
	 */
	private void setHotOrNew(boolean isHot) {

		// The selected tab gets the rounded brand background and white text; the other gets a
		// white background and black text. Callers in onClick set text colors first, so the colors
		// set here are the ones that remain.
		if (isHot) {
			home_hot_background_ll
					.setBackgroundResource(R.drawable.shape_wholecolor_radius20);
			tv_hot.setTextColor(getResources().getColor(R.color.white));
			home_new_background_ll
					.setBackgroundResource(R.color.white);
			tv_new.setTextColor(getResources().getColor(R.color.black));
		} else {
			home_new_background_ll
					.setBackgroundResource(R.drawable.shape_wholecolor_radius20);
			tv_new.setTextColor(getResources().getColor(R.color.white));
			home_hot_background_ll
					.setBackgroundResource(R.color.white);
			tv_hot.setTextColor(getResources().getColor(R.color.black));
		}
	}

	/**
	 * Called from requestBanner only with a non-empty list. It rebuilds every page, so it can run
	 * again after a city change.
	 */
	private void initBanner(ArrayList<BannerBean> mBannerBeans) {
		if (lay_banner != null) {
			if (lay_banner.getVisibility() == View.GONE) {
				lay_banner.setVisibility(View.VISIBLE);
			}
			// fill_view is the placeholder shown in the banner's place while no banner is loaded.
			fill_view.setVisibility(View.GONE);
			final ArrayList<BannerBean> bannerBeans = mBannerBeans;// 网络获取到的bannerbean
			if (bannerHandler != null) {
				// Pending advances are dropped before rebuilding, so a second loop is not started
				// beside the old one.
				bannerHandler.removeMessages(1);
			}
			ArrayList<View> listViews = new ArrayList<View>();
			// maxBanner also bounds the handler's index wrap and decides whether auto-rotation
			// runs.
			maxBanner = bannerBeans.size();// 数据的最大页数
			for (int i = 0; i < maxBanner; i++) {
				ImageView img_banner = new ImageView(activity);
				img_banner.setScaleType(ImageView.ScaleType.FIT_XY);
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);

				YoungBuyApplication.imageLoader.displayImage(
						bannerBeans.get(i).getPic(), img_banner,
						YoungBuyApplication.noDefaultImageOptions);

				// A final copy of the index for the click listener, which runs later.
				final int position = i;
				img_banner.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// An empty url does nothing. A numeric url such as "35" opens the product
						// detail with id "35"; any other text fails parseInt and opens the web
						// view with that url and the banner title.
						if (!TextUtils.isEmpty(bannerBeans.get(position)
								.getUrl())) {
							try {

								// 在传递url时如果是一个数字型，那么就会跳转到商品详情界面
								int teamId = Integer.parseInt(bannerBeans
										.get(position).getUrl());
								Intent intent = new Intent(activity,
										Ac_GroupBuyDetail.class);
								intent.putExtra("id", "" + teamId);
								startActivity(intent);

							} catch (NumberFormatException e) {
								e.printStackTrace();

								Intent intent = new Intent(activity,
										Ac_WebView.class);
								LogUtils.e("bannerBeans.get(position).getUrl() == "
										+ bannerBeans.get(position).getUrl());
								intent.putExtra("url", bannerBeans.get(position)
										.getUrl());
								intent.putExtra("title", bannerBeans.get(position)
										.getTitle());
								startActivity(intent);

							}
						}

					}
				});

				img_banner.setLayoutParams(param);
				listViews.add(img_banner);
			}

			// 通过反射来进行ViewPager滑动的速率
			try {
				// Uses reflection to replace ViewPager's private mScroller with a
				// FixedSpeedScroller that takes 500 ms with an accelerating curve. If the field is
				// missing, the exception is swallowed and the default scroller stays.
				Field mField = ViewPager.class.getDeclaredField("mScroller");
				mField.setAccessible(true);
				FixedSpeedScroller mScroller = new FixedSpeedScroller(activity,
						new AccelerateInterpolator());
				mScroller.setmDuration(500);
				mField.set(bannerViewPager, mScroller);

			} catch (Exception e) {
			}

			BannerViewPagerAdapter adapter = new BannerViewPagerAdapter(
					listViews);

			bannerViewPager.setAdapter(adapter);
			// With one page, the indicator is hidden and no rotation is scheduled. With two or
			// more, both are turned on.
			if (maxBanner > 1) {

				indicator.setViewVisOrGone(true);
				indicator.setViewPager(bannerViewPager);

				bannerHandler.sendEmptyMessageDelayed(1, binnerTime);

			} else {

				bannerHandler.removeMessages(1);

				indicator.setViewVisOrGone(false);

			}

			// 拖动banner时禁用下拉刷新并暂停轮播
			bannerViewPager.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Keeps parent views from stealing the horizontal drag from the banner.
					bannerViewPager.requestDisallowInterceptTouchEvent(true);
					switch (event.getAction()) {
						case MotionEvent.ACTION_CANCEL:
						case MotionEvent.ACTION_UP:
							lay_refresh.setEnabled(true);
							// Dragging removes the pending advance so the page does not jump under
							// the finger. Release restarts a full binnerTime wait when there is
							// more than one page.
							if (maxBanner > 1) {
								bannerHandler.removeMessages(1);
								bannerHandler.sendEmptyMessageDelayed(1,
										binnerTime);
							}
							break;
						case MotionEvent.ACTION_MOVE:
							lay_refresh.setEnabled(false);
							bannerHandler.removeMessages(1);
							break;
					}
					return false;
				}
			});
		}
	}

	/**
	 * 请求Banner数据
	 */
	private void requestBanner() {

		// Nothing is sent without a city id, so the banner keeps its last state.
		if (!TextUtils.isEmpty(cityBean.getCity_id())) {
			Type type = new TypeToken<BaseBean<ArrayList<BannerBean>>>() {
			}.getType();
			HttpUtils httpUtils = new HttpUtils();
			// Sets the cache expiry to zero for this client, so a cached GET answer is not reused
			// for the banner.
			httpUtils.configCurrentHttpCacheExpiry(0);
			HashMap<String, String> map = new HashMap<>();
			map.put("city_id", cityBean.getCity_id());
			String param = BaseActivity.encryptionString(map,
					"http://api.groupbuy-service.example/Public/Admanage?", "GET");
			httpUtils.send(
					HttpRequest.HttpMethod.GET,
					"http://api.groupbuy-service.example/Public/Admanage?"
							+ param,
					new CustomCallBack(MainActivity.mainActivity,
							new CustomCallBackResult() {
								@Override
								public void customResult(Object object) {
									@SuppressWarnings("unchecked")
									BaseBean<ArrayList<BannerBean>> base = (BaseBean<ArrayList<BannerBean>>) object;
									ArrayList<BannerBean> bannerBeans = base
											.getData();
									if (bannerBeans != null
											&& bannerBeans.size() > 0) {// 如果图片有内容
										// isNeedBanner records the answer so onRefresh knows
										// whether to ask again.
										isNeedBanner = true;
										initBanner(bannerBeans);
									} else {
										isNeedBanner = false;
										if (lay_banner != null) {
											lay_banner.setVisibility(View.GONE);
											fill_view
													.setVisibility(View.VISIBLE);
										}
									}

								}
							}, type, false));
		}
	}

	@Override
	public void onClick(View v) {
		// Cases are matched by view id. Each case that navigates builds a fresh intent, mostly
		// stored in the shared intent field.
		switch (v.getId()) {
			case R.id.lay_search:// 开启搜索页面
				intent = new Intent(activity, Ac_Search.class);
				activity.startActivity(intent);
				break;
			case R.id.lay_reservation:// 订座
				intent = new Intent(activity, Ac_Reservation.class);
				activity.startActivity(intent);
				break;

			// There is no break here, so a tap on image 1 runs the large-image case too: both open
			// the activity whose index is stored in image 1's tag.
			case R.id.homepage_active_iv1:

				LogUtils.e("homepage_active_iv1" + "homepage_active_iv1"
						+ "homepage_active_iv1");
			case R.id.homepage_active_iv_large:// 活动中大图
				LogUtils.e("homepage_active_iv_large" + "homepage_active_iv_"
						+ homepage_active_iv_large.getVisibility());

				// The tag is set only by setActiveImage, so taps before the activities arrive do
				// nothing.
				if (homepage_active_iv1.getTag() != null) {
					activeClick((Integer) homepage_active_iv1.getTag());
				}

				break;

			case R.id.homepage_active_iv4:// 活动

				if (homepage_active_iv4.getTag() != null) {
					activeClick((Integer) homepage_active_iv4.getTag());
				}
				break;

			case R.id.homepage_active_iv2:// 活动

				if (homepage_active_iv2.getTag() != null) {
					activeClick((Integer) homepage_active_iv2.getTag());
				}

				break;

			case R.id.homepage_active_iv3:// 活动

				if (homepage_active_iv3.getTag() != null) {
					activeClick((Integer) homepage_active_iv3.getTag());
				}

				break;

			// Opens a fixed web address with ACTION_VIEW, which the system hands to an app that
			// can show it.
			case R.id.lay_active: {// 打开云服务活动界面

				String url = "http://mobile.cloud-service.example/cloud/index";
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				startActivity(intent);
			}
			break;
			// The intent is built in any case but started only when a news href was stored by
			// setActivityData.
			case R.id.home_news_ll:
				intent = new Intent(activity, Ac_WebView.class);
				intent.putExtra("title", getString(R.string.news));
				intent.putExtra("action", "activity");

				if(!TextUtils.isEmpty(newsUrl)){
					intent.putExtra("url", newsUrl);
					startActivity(intent);
				}


				break;
			case R.id.lay_hot:// 点击热点推荐
				isHot = true;
				tv_hot.setTextColor(getResources().getColor(R.color.t4a8e91));
				tv_new.setTextColor(getResources().getColor(R.color.t2b2b2b));
				setHotOrNew(true);
				HashMap<String, String> map;
				// The hot list is requested when it is empty or AppConfig.Refresh is false;
				// otherwise the cached list is shown again. Refresh is set true before the
				// request, so the callback's own clear-on-false step does not fire for this
				// request.
				if (recommendBeans.size() == 0
						|| !AppConfig.Refresh) {// 如果列表数据为空或需要刷新，则请求数据，否则直接设置数据
					AppConfig.Refresh = true;
					// 向服务端请求数据
					map = new HashMap<>();
					map.put("cityId", cityBean.getCity_id());
					if (!TextUtils.isEmpty(cityBean.getStreet_id())) {
						map.put("streetId", cityBean.getStreet_id());
					}
					requestHttp(map, isHot, true);
				} else {

					homeProductAdapter.setList(recommendBeans);
				}
				break;
			case R.id.lay_new:// 点击今日新单
				tv_hot.setTextColor(getResources().getColor(R.color.t2b2b2b));
				tv_new.setTextColor(getResources().getColor(R.color.t4a8e91));
				isHot = false;
				setHotOrNew(false);

				// Records a "button_click" stat event with the tab name as ButtonName.
				prop.setProperty("ButtonName", "今日新单");
				StatService.trackCustomKVEvent(activity, "button_click",
						prop);

				if (newOrder.size() == 0 || !AppConfig.Refresh) {// 如果列表数据为空或需要刷新，则请求数据，否则直接设置数据
					AppConfig.Refresh = true;
					// 向服务端请求数据
					map = new HashMap<>();
					map.put("order", "begin_time");
					map.put("cityId", cityBean.getCity_id());
					if (!TextUtils.isEmpty(cityBean.getStreet_id())) {
						map.put("streetId", cityBean.getStreet_id());
					}
					requestHttp(map, isHot, true);
				} else {
					homeProductAdapter.setList(newOrder);
				}

				break;

			case R.id.homepage_join_tv:// 打开加入我们页面
				intent = new Intent(activity, Ac_JoinOurs.class);
				activity.startActivity(intent);

				break;
			case R.id.tv_allProduct:// 点击更多按钮，打开所有商品分类
				intent = new Intent(activity, Ac_Type.class);
				intent.putExtra("name", "全部商品");
				intent.putExtra("type", "全部商品");

				prop.setProperty("ButtonName", "查看全部商品");
				StatService.trackCustomKVEvent(activity, "button_click",
						prop);
				activity.startActivity(intent);
				break;
			case R.id.lay_city:// 进入城市选择界面
				intent = new Intent(activity, Ac_CitySelect.class);
				activity.startActivity(intent);
				break;

			default:
				break;
		}
	}

	/**
	 * activityBeans is the raw server list. sortActiveBeans is its reordered copy, and its indexes
	 * are what the activity images store as tags.
	 */
	private ArrayList<ActivityBean> activityBeans, sortActiveBeans;

	/**
	 * param is an index into sortActiveBeans taken from an image tag. The href "new_user_team" or
	 * "new_guser_team" opens Ac_NewUser with that value; any other href opens the web view. For
	 * example, href H, city 5 and id 9 give H?plat=android&city_id=5&activities_id=9.
	 */
	private void activeClick(int param) {
		if (sortActiveBeans.size() != 0) {
			LogUtils.e("paramparamparam == " + param);
			final ActivityBean activityBean = sortActiveBeans.get(param);

			if ("new_user_team".equals(activityBean.getHref())) {// 新人专享
				Intent intent = new Intent(activity, Ac_NewUser.class);
				Bundle bundle = new Bundle();
				intent.putExtra("data", "new_user_team");
				activity.startActivity(intent);
			} else if ("new_guser_team".equals(activityBean.getHref())) {// 员工专享
				Intent intent = new Intent(activity, Ac_NewUser.class);
				intent.putExtra("data", "new_guser_team");
				activity.startActivity(intent);
			} else {// 打开WEb
				Intent intent = new Intent(activity, Ac_WebView.class);
				intent.putExtra("title", activityBean.getTitle());
				intent.putExtra("action", "activity");
				String url = activityBean.getHref() + "?plat=android" + "&city_id=" + cityBean.getCity_id() + "&activities_id=" + activityBean.getId();
				LogUtils.e("urlurlurlurlurl == " + url);
				intent.putExtra("url",
						url);
				startActivity(intent);

			}
		}
	}

	/**
	 * Each category page holds 8 items, so the list index is position + page * 8. For example, the
	 * third cell (position 2) on the second page (index 1) is item 10.
	 */
	private void openAc(int position) {
		intent = new Intent(activity, Ac_Type.class);

		int index = childViewPager.getCurrentItem();// 获取当前ViewPager的Item
		int positions = position + index * 8;// 点击的位置+当前viewPager的索引*8
		// Category id "72" opens the full category screen. Others open Ac_Type with the id, or
		// "fid@id" when fid is not "0", for example fid 3 and id 15 give "3@15".
		if (typeListBeans.get(positions).getId().equals("72")) {
			intent = new Intent(activity, Ac_MoreType.class);
			activity.startActivity(intent);
		} else {
			if (typeListBeans.get(positions).getFid().equals("0")) {

				intent.putExtra("id", typeListBeans.get(positions).getId());
			} else {
				intent.putExtra("id", typeListBeans.get(positions).getFid()
						+ "@" + typeListBeans.get(positions).getId());
			}
			intent.putExtra("name", typeListBeans.get(positions).getName());

			Bundle bundle = new Bundle();
			intent.putExtras(bundle);
			intent.putExtra("type", typeListBeans.get(positions).getName());
			activity.startActivity(intent);

		}

	}

	/**
	 * 请求推荐商品列表
	 *
	 * @param mHashMap 请求参数
	 * @param isHot 是否为热推
	 * @param isNeedPro
	 */
	private void requestHttp(final HashMap mHashMap, final boolean isHot,
							 boolean isNeedPro) {
		// The city is read again and coordinates may be added to the caller's map, which this
		// method changes in place.
		cityBean = MainActivity.mainActivity.getCurrentCity();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		Type type = new TypeToken<BaseBean<ArrayList<RecommendBean>>>() {
		}.getType();
		// 选择城市和定位城市一样，并且定位信息可以获取到经纬度，去获取经纬度，用经纬度去获取距离
		if (!TextUtils.isEmpty(cityBean.getSelectCity())
				&& !TextUtils.isEmpty(cityBean.getLocation_city())
				&& cityBean.getLocation_city()
				.equals(cityBean.getSelectCity())
				&& !TextUtils.isEmpty(cityBean.getSelectCity())
				&& !TextUtils.isEmpty(AppConfig.lat)) {
			mHashMap.put("lat", AppConfig.lat);
			mHashMap.put("lng", AppConfig.lng);
		}
		String params = BaseActivity
				.encryptionString(
						mHashMap,
						"http://api.groupbuy-service.example/team/todayRecommendTeam",
						"GET");
		// This callback also implements onFailed, which binds the list that is already cached to
		// the adapter.
		httpUtils.send(
				HttpRequest.HttpMethod.GET,
				"http://api.groupbuy-service.example/team/todayRecommendTeam?"
						+ params,
				new CustomCallBack(MainActivity.mainActivity,
						new CustomCallBackResultFailed() {

							@Override
							public void customResult(Object object) {

								// Guards for a callback that arrives before the adapter or lists
								// exist. A new adapter made here is not attached to lv_product.
								if (homeProductAdapter == null) {
									homeProductAdapter = new HomeProductAdapter(
											activity, recommendBeans);
								}
								if (recommendBeans == null) {
									recommendBeans = new ArrayList<RecommendBean>();
									newOrder = new ArrayList<RecommendBean>();
								}
								// Three separate triggers clear both lists: isRefresh (left raised
								// here), mFlag (first result only) and AppConfig.Refresh being
								// false (then set true).
								if (isRefresh) {
									recommendBeans.clear();
									newOrder.clear();
								}
								if (mFlag) {
									recommendBeans.clear();
									newOrder.clear();
									mFlag = false;
								}
								if (!AppConfig.Refresh) {
									recommendBeans.clear();
									newOrder.clear();
									AppConfig.Refresh = true;
								}

								@SuppressWarnings("unchecked")
								BaseBean<ArrayList<RecommendBean>> beanBaseBean = (BaseBean<ArrayList<RecommendBean>>) object;
								// This local list shadows the field. The stored lists are reached
								// through HomePageFrag.this.
								ArrayList<RecommendBean> recommendBeans = null;
								try {
									recommendBeans = beanBaseBean.getData();
								} catch (ClassCastException e) {
									e.printStackTrace();
								}
								// The join-us block appears whenever the response has no items.
								if (object == null
										|| beanBaseBean == null
										|| recommendBeans == null
										|| (recommendBeans != null && recommendBeans
										.size() == 0)) {
									homepage_join_ll.setVisibility(View.VISIBLE);
								} else {
									homepage_join_ll.setVisibility(View.GONE);
								}

								if (recommendBeans != null) {
									// The all-products button appears only when exactly 30 items
									// come back; 29 or 31 hide it.
									if (recommendBeans.size() == 30) {
										tv_allProduct.setVisibility(View.VISIBLE);// 显示全部商品
									} else {
										tv_allProduct
												.setVisibility(View.GONE);// 隐藏全部商品
									}
								}

								if (recommendBeans == null) {
									recommendBeans = new ArrayList<RecommendBean>();
								}
								// New items are added to the active tab's list, which is then
								// bound. With no clearing trigger, items stack on earlier results.
								if (isHot) {
									HomePageFrag.this.recommendBeans.addAll(recommendBeans);
									homeProductAdapter
											.setList(HomePageFrag.this.recommendBeans);
								} else {
									newOrder.addAll(recommendBeans);
									homeProductAdapter.setList(newOrder);
								}
							}

							@Override
							public void onFailed() {
								// On failure the existing list for the active tab is rebound, so
								// the view still shows the earlier items.
								if (homeProductAdapter == null) {
									homeProductAdapter = new HomeProductAdapter(
											activity, recommendBeans);
								}

								if (isHot) {
									homeProductAdapter
											.setList(recommendBeans);
								} else {
									homeProductAdapter.setList(newOrder);
								}
							}

						}, type, isNeedPro));
	}

	/**
	 * 请求推荐商品列表（下拉刷新、切换城市）
	 */
	private void requestHttpList(final HashMap mHashMap, final boolean isHot,
								 boolean isNeed) {
		Log.e("qweadfsatqgqfq1",
				"requestHttpListrequestHttpListrequestHttpList == ");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		Type type = new TypeToken<BaseBean<ArrayList<RecommendBean>>>() {
		}.getType();
		// The city is read again here as well, and the caller's map gains coordinates under the
		// same rule as requestHttp.
		cityBean = MainActivity.mainActivity.getCurrentCity();
		// 选择城市和定位城市一样，并且定位信息可以获取到经纬度，去获取经纬度，用经纬度去获取距离
		if (!TextUtils.isEmpty(cityBean.getSelectCity())
				&& !TextUtils.isEmpty(cityBean.getLocation_city())
				&& cityBean.getLocation_city()
				.equals(cityBean.getSelectCity())
				&& !TextUtils.isEmpty(cityBean.getSelectCity())
				&& !TextUtils.isEmpty(AppConfig.lat)) {
			mHashMap.put("lat", AppConfig.lat);
			mHashMap.put("lng", AppConfig.lng);
		}
		String params = BaseActivity
				.encryptionString(
						mHashMap,
						"http://api.groupbuy-service.example/team/todayRecommendTeam",
						"GET");
		httpUtils.send(
				HttpRequest.HttpMethod.GET,
				"http://api.groupbuy-service.example/team/todayRecommendTeam?"
						+ params,
				new CustomCallBack(MainActivity.mainActivity,
						new CustomCallBackResult() {

							@Override
							public void customResult(Object object) {
								@SuppressWarnings("unchecked")
								BaseBean<ArrayList<RecommendBean>> beanBaseBean = (BaseBean<ArrayList<RecommendBean>>) object;
								ArrayList<RecommendBean> recommendBeans = beanBaseBean
										.getData();
								if (object == null
										|| beanBaseBean == null
										|| recommendBeans == null
										|| (recommendBeans != null && recommendBeans
										.size() == 0)) {
									homepage_join_ll
											.setVisibility(View.VISIBLE);
								} else {
									homepage_join_ll.setVisibility(View.GONE);
								}

								// With no items, the user sees the no-shop-data toast and the
								// all-products button is hidden.
								if (recommendBeans == null
										|| recommendBeans.size() == 0) {
									MainActivity.mainActivity
											.showToastShort(MainActivity.mainActivity
													.getResString(R.string.noShopData));
									tv_allProduct.setVisibility(View.GONE);
								} else {
									homepage_join_ll.setVisibility(View.GONE);// 隐藏加入我们
									if (recommendBeans.size() == 30) {
										tv_allProduct.setVisibility(View.VISIBLE);// 显示全部商品
									} else {
										tv_allProduct
												.setVisibility(View.GONE);// 隐藏全部商品
									}
								}

								// AppConfig.RefreshHot being false and mFlagHot being true each
								// clear both lists once and then reset themselves.
								if (!AppConfig.RefreshHot) {
									HomePageFrag.this.recommendBeans.clear();
									newOrder.clear();
									AppConfig.RefreshHot = true;
								}
								if (mFlagHot) {
									HomePageFrag.this.recommendBeans.clear();
									newOrder.clear();
									mFlagHot = false;
								}

								if (recommendBeans == null) {
									recommendBeans = new ArrayList<RecommendBean>();
								}
								// Only a raised isRefresh loads the response. It clears both
								// lists, fills the active one and lowers the flag. Otherwise the
								// response items are dropped and the current list is bound again.
								if (isRefresh) {
									isRefresh = false;
									HomePageFrag.this.recommendBeans.clear();
									newOrder.clear();
									if (isHot) {
										HomePageFrag.this.recommendBeans.addAll(recommendBeans);
										homeProductAdapter
												.setList(HomePageFrag.this.recommendBeans);
									} else {
										newOrder.addAll(recommendBeans);
										homeProductAdapter.setList(newOrder);
									}
								} else {
									if (isHot) {
										homeProductAdapter
												.setList(HomePageFrag.this.recommendBeans);
									} else {
										homeProductAdapter.setList(newOrder);

									}
								}

							}
						}, type, lay_refresh, isNeed));
	}

	/**
	 * 请求http接口
	 *
	 * @param url 接口地址
	 * @param param 加密后的参数
	 * @param type 返回数据类型
	 * @param urlType 请求类型
	 */
	private void requestHttp(String url, String param, Type type,
							 final String urlType, RefreshLayout lay_refresh) {
		// The query string is appended only when param is not null. Only the "typeList" result
		// kind is handled in the callback.
		HttpUtils httpUtils = new HttpUtils();
		if (param != null) {
			url = url + "?" + param;
		}
		LogUtils.e("地址 == " + url);

		httpUtils.send(HttpRequest.HttpMethod.GET, url, new CustomCallBack(
				MainActivity.mainActivity, new CustomCallBackResult() {

			@Override
			public void customResult(Object object) {
				switch (urlType) {
					case "typeList":// 分类
						@SuppressWarnings("unchecked")
						BaseBean<ArrayList<HomeTypeBean>> baseBean = (BaseBean<ArrayList<HomeTypeBean>>) object;
						typeListBeans = baseBean.getData();// 将数据赋值给typeListBeans
						if (typeMap == null) {
							typeMap = new HashMap<>();
						}
						// Stores the list under the city id, saves the whole map to preferences
						// and rebuilds the pager. A null list empties the pager's views instead.
						if (typeListBeans != null && activity != null) {
							typeMap.put(cityBean.getCity_id(),
									typeListBeans);
							// 保存数据
							SharedPreferencesUtil.putPreferences(activity,
									"typeList", cityBean.getCity_id(),
									typeMap);
							initTypeViewPager();
						} else {
							if (childViewPager != null) {
								childViewPager.removeAllViews();
							}
						}
						break;
				}
			}
		}, type, false)

		);
	}

	/**
	 * 初始化类型ViewPager
	 */
	private void initTypeViewPager() {
		// Rounds up to whole pages of 8. For example, 17 categories give (17 + 7) / 8 = 3 pages
		// holding 8, 8 and 1.
		int count = (typeListBeans.size() + 7) / 8;

		// Old pages and dots are cleared so a repeat call, such as after a city change, does not
		// stack new ones on old ones.
		typeViews.clear();
		img_round.clear();
		lay_round.removeAllViews();

		int startIndex = 0;
		for (int i = 0; i < count; i++) {
			View view = LayoutInflater.from(activity).inflate(
					R.layout.item_gv_hometype, null);
			GridView gv_type = (GridView) view.findViewById(R.id.gv_type);
			gv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					openAc(position);
				}
			});

			// The end is clamped to the list size. For 17 items the third page runs from 16 to
			// min(24, 17) = 17.
			int endIndex = startIndex + 8;
			if (endIndex > typeListBeans.size()) {
				endIndex = endIndex - (endIndex - typeListBeans.size());
			}
			if (startIndex > endIndex) {
				break;
			}
			// subList is a view onto typeListBeans, so each page adapter reads from the shared
			// list.
			HomeTypeAdapter homeTypeAdapter = new HomeTypeAdapter(activity,
					typeListBeans.subList(startIndex, endIndex));
			startIndex = startIndex + 8;
			gv_type.setAdapter(homeTypeAdapter);
			typeViews.add(view);

			// 如果只有8个则隐藏圆点,否则显示
			if (typeListBeans.size() == 8) {
				// The dots are hidden only when there are exactly 8 categories. For example, 5
				// categories give one page with one dot shown.
				lay_round.setVisibility(View.GONE);
			} else {
				lay_round.setVisibility(View.VISIBLE);
				ImageView imageView = new ImageView(activity);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						(int) (getResources().getDimension(R.dimen.dim20)),
						(int) (getResources().getDimension(R.dimen.dim20)));
				// The left margin is in raw pixels, while the dot size comes from a dimension
				// resource.
				params.setMargins(10, 0, 0, 0);

				// The first page's dot starts green to match the pager's initial page 0.
				if (i == 0) {
					imageView
							.setBackgroundResource(R.drawable.green_round_shape_border);
				} else {
					imageView
							.setBackgroundResource(R.drawable.gray_round_shape_border);
				}
				imageView.setLayoutParams(params);
				img_round.add(imageView);
				lay_round.addView(imageView);
			}
		}

		BannerViewPagerAdapter viewPagerAdapter = new BannerViewPagerAdapter(
				typeViews);
		childViewPager.setAdapter(viewPagerAdapter);
		// When a page is selected, its dot turns green and every other dot turns gray.
		childViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				for (int b = 0; b < img_round.size(); b++) {
					if (position == b) {
						img_round.get(position).setBackgroundResource(
								R.drawable.green_round_shape_border);
					} else {
						img_round.get(b).setBackgroundResource(
								R.drawable.gray_round_shape_border);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	/**
	 * 秒杀
	 */
	public void spikeRequestHttp(String cityId) {
		// Without a city id, the query is built from a null parameter map.
		String urlstring = "";
		if (!TextUtils.isEmpty(cityId)) {
			HashMap<String, String> map = new HashMap<>();
			map.put("cityId", cityId);
			urlstring = "http://api.groupbuy-service.example/team/secondKillTeam?"
					+ BaseActivity.encryptionString(map, "http://api.groupbuy-service.example/team/secondKillTeam", "GET");

		} else {
			urlstring = "http://api.groupbuy-service.example/team/secondKillTeam?"
					+ BaseActivity.encryptionString(null, "http://api.groupbuy-service.example/team/secondKillTeam", "GET");
		}
		HttpUtils httpUtils = new HttpUtils();
		Type type = new TypeToken<BaseBean<ArrayList<HomeSaleBean>>>() {
		}.getType();

		httpUtils.send(HttpRequest.HttpMethod.GET, urlstring, new CustomCallBack(MainActivity.mainActivity,
				new CustomCallBackResult() {

					@Override
					@TargetApi(14)
					public void customResult(Object object) {
						@SuppressWarnings("unchecked")
						BaseBean<ArrayList<HomeSaleBean>> baseBean = (BaseBean<ArrayList<HomeSaleBean>>) object;
						// 获取数据
						homeSaleBeans = baseBean.getData();
						// Fewer than 3 sale items hide the strip. Otherwise exactly the first
						// three go to the adapter, for example 5 items show items 0 to 2.
						if (homeSaleBeans == null || homeSaleBeans.size() == 0 || (homeSaleBeans != null && homeSaleBeans.size() < 3)) {
							lay_saleChild.setVisibility(View.GONE);
						} else {
							lay_saleChild.setVisibility(View.VISIBLE);

							List<HomeSaleBean> list1 = new ArrayList<HomeSaleBean>();


							for (int i = 0; i < 3; i++) {

								try {
									list1.add(homeSaleBeans.get(i));
								} catch (IndexOutOfBoundsException e) {
									e.printStackTrace();
								}

							}

							// The adapter gets a separate three-item list, while homeSaleBeans
							// keeps the full response.
							homeSaleAdapter.setList(list1);
							gv_sale.deferNotifyDataSetChanged();
						}

					}
				}, type, lay_refresh));
	}

	/**
	 * Rebuilds the product request for the given city with optional coordinates and street, then
	 * goes through requestHttp. The map never carries order=begin_time; isHot only decides which
	 * list receives the result.
	 */
	public void refresh(CityBean cityBean) {
		this.cityBean = cityBean;
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("cityId", cityBean.getCity_id());
		LogUtils.e("cityBean.getLocation_city() == "
				+ cityBean.getLocation_city());
		LogUtils.e("cityBean.getSelectCity() == " + cityBean.getSelectCity());
		String locationCity = cityBean.getLocation_city();
		String selectCity = cityBean.getSelectCity();
		if (!TextUtils.isEmpty(locationCity) && !TextUtils.isEmpty(selectCity)
				&& locationCity.equals(selectCity)
				&& !TextUtils.isEmpty(AppConfig.lat)) {
			hashMap.put("lat", AppConfig.lat);
			hashMap.put("lng", AppConfig.lng);
		}
		if (!TextUtils.isEmpty(cityBean.getStreet_id())) {
			hashMap.put("streetId", cityBean.getStreet_id());
		}
		requestHttp(hashMap, isHot, false);
	}

	// 请求是否有新人专享
	private void requestNewUser() {
		// Only a response whose is_show_model is "Y" shows the new-user entry; other values hide
		// it, and a missing body changes nothing.
		cityBean = MainActivity.mainActivity.getCurrentCity();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		HashMap<String, String> map = new HashMap<>();
		map.put("city_id", cityBean.getCity_id());
		map.put("type", "newuser");
		map.put("is_show", "1");
		if (cityBean.getLocation_city().equals(cityBean.getSelectCity())
				&& !TextUtils.isEmpty(AppConfig.lat)) {
			map.put("lat", AppConfig.lat);
			map.put("lng", AppConfig.lng);
		}
		Type type = new TypeToken<BaseBean<IsHaveNewUserBean>>() {
		}.getType();
		String params = BaseActivity.encryptionString(map,
				"http://api.groupbuy-service.example/team/getTeamListByType?", "GET");
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://api.groupbuy-service.example/team/getTeamListByType?"
						+ params, new CustomCallBack(
				MainActivity.mainActivity, new CustomCallBackResult() {

			@SuppressWarnings("unchecked")
			@Override
			public void customResult(Object object) {
				try {
					BaseBean<IsHaveNewUserBean> beanBaseBean = (BaseBean<IsHaveNewUserBean>) object;
					if (beanBaseBean != null
							&& beanBaseBean.getData() != null) {
						if (beanBaseBean.getData().getIs_show_model().equals("Y")) {
							lay_newUser.setVisibility(View.VISIBLE);
						} else {
							lay_newUser.setVisibility(View.GONE);
						}
					}
				} catch (ClassCastException e) {
					e.printStackTrace();
				}
			}
		}, type, false));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver registered in initView and drops all banner messages, so the
		// rotation loop stops posting to a destroyed view.
		activity.unregisterReceiver(cityBroadcast);
		bannerHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Fires on the "CityName" broadcast. It shows the new city name, empties the current tab's
	 * list at once, then refetches it.
	 */
	class CityBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			tv_city.setText(intent.getStringExtra("city"));
			// Raised so the requestHttpList result that follows replaces the list rather than
			// being dropped.
			isRefresh = true;
			cityBean = MainActivity.mainActivity.getCurrentCity();
			HashMap<String, String> map;
			if (isHot) {
				// Clearing and notifying before the request removes the old city's items straight
				// away.
				recommendBeans.clear();
				homeProductAdapter.notifyDataSetChanged();
				tv_allProduct.setVisibility(View.GONE);

				// 向服务端请求数据
				map = new HashMap<>();
				map.put("cityId", cityBean.getCity_id());
				if (!TextUtils.isEmpty(cityBean.getStreet_id())) {
					map.put("streetId", cityBean.getStreet_id());
				}
				requestHttpList(map, isHot, true);
			} else {
				newOrder.clear();
				homeProductAdapter.notifyDataSetChanged();
				tv_allProduct.setVisibility(View.GONE);

				// 向服务端请求数据
				map = new HashMap<>();
				map.put("cityId", cityBean.getCity_id());
				map.put("order", "begin_time");
				if (!TextUtils.isEmpty(cityBean.getStreet_id())) {
					map.put("streetId", cityBean.getStreet_id());
				}
				requestHttpList(map, isHot, true);
			}
		}

	}

	/**
	 * Reloads the categories (sending the app version as "ver"), the banner when the global switch
	 * allows, and the new-user flag for the given city.
	 */
	public void refreshBanner(CityBean cityBean) {
		this.cityBean = cityBean;
		// 获取分类
		Type type = new TypeToken<BaseBean<List<HomeTypeBean>>>() {
		}.getType();
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("city_id", cityBean.getCity_id());
		hashMap.put("ver", PublicUtil.getApplicationVersion(
				YoungBuyApplication.getInstance(), false));
		String param = BaseActivity.encryptionString(hashMap,
				"http://api.groupbuy-service.example/Category/getMoreCate", "GET");
		requestHttp("http://api.groupbuy-service.example/Category/getMoreCate", param,
				type, "typeList", null);

		// 重新请求Banner的请求
		if (AppConfig.isNeedBanner) {
			requestBanner();
		}
		// 重新请求是否有新人专享的请求
		requestNewUser();

	}

	// 请求有无订座
	public void requestDingZuoStatus(CityBean cityBean) {
		// Shows the reservation entry only when the city's dingzuo_is_show is "Y".
		Type type = new TypeToken<BaseBean<DingZuoInfo>>() {
		}.getType();
		HttpUtils httpUtils = new HttpUtils();

		HashMap<String, String> map = new HashMap<>();
		map.put("city_id", cityBean.getCity_id());
		String param = BaseActivity.encryptionString(map,
				"http://api.groupbuy-service.example/DingZuo/initInfo?", "GET");
		httpUtils.send(
				HttpRequest.HttpMethod.GET,
				"http://api.groupbuy-service.example/DingZuo/initInfo?"
						+ param,
				new CustomCallBack(MainActivity.mainActivity,
						new CustomCallBackResult() {

							@SuppressWarnings("unchecked")
							@Override
							public void customResult(Object object) {
								BaseBean<DingZuoInfo> baseBean = (BaseBean<DingZuoInfo>) object;
								if (baseBean.getData().getDingzuo_is_show()
										.equals("Y")) {
									lay_reservation.setVisibility(View.VISIBLE);
								} else {
									lay_reservation.setVisibility(View.GONE);
								}
							}
						}, type, false));

	}

	// 请求首页活动
	public void requestActivity(boolean isNeed) {
		// Empty or missing data only hides the floating ball. It leaves the tile block and news
		// bar as they were.
		activityBeans = new ArrayList<>();
		HashMap<String, String> map = new HashMap<>();
		map.put("city_id", cityBean.getCity_id());
		map.put("plat", "android");
		String params = MainActivity
				.encryptionString(
						map,
						"http://api.groupbuy-service.example/Public/getActivitiesList?",
						"GET");
		Type type = new TypeToken<BaseBean<ArrayList<ActivityBean>>>() {
		}.getType();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(
				HttpRequest.HttpMethod.GET,
				"http://api.groupbuy-service.example/Public/getActivitiesList?"
						+ params,
				new CustomCallBack(MainActivity.mainActivity,
						new CustomCallBackResult() {

							@SuppressWarnings("unchecked")
							@Override
							public void customResult(Object object) {
								BaseBean<ArrayList<ActivityBean>> baseBean = (BaseBean<ArrayList<ActivityBean>>) object;
								if (baseBean.getData() == null
										|| baseBean.getData().size() == 0) {// 没有活动时隐藏悬浮球
									img_activity.setVisibility(View.GONE);
								} else {
									activityBeans = baseBean.getData();
									setActivityData();
								}
							}
						}, type, isNeed));
	}

	private void setActivityData() {
		// The news bar and its href are reset first, so a city with no news ends with the bar
		// hidden.
		home_news_ll.setVisibility(View.GONE);
		newsUrl="";
		// 按显示类型整理活动数据
		sortActiveBeans = new ArrayList<ActivityBean>();
		ArrayList<String> newsList = new ArrayList<>();
		boolean hasSquare = false;
		for (int i = 0; i < activityBeans.size(); i++) {
			switch (activityBeans.get(i).getShow_type()) {
				case "square":// 大图

					// The first square moves to index 0 only when there are fewer than 4
					// activities. For example, [rectangle, square, rectangle] becomes [square,
					// rectangle, rectangle]; with 4 or more, squares keep their arrival order.
					if (!hasSquare && activityBeans.size() < 4) {// 有大图，则将大图排在0
						hasSquare = true;
						sortActiveBeans.add(0, activityBeans.get(i));
					} else {
						sortActiveBeans.add(activityBeans.get(i));
					}

					break;
				case "rectangle":// 长条图

					sortActiveBeans.add(activityBeans.get(i));

					break;
				// Every news title joins the ticker, while newsUrl ends up as the href of the last
				// news item.
				case "news": {// 新闻
					home_news_ll.setVisibility(View.VISIBLE);
					LogUtils.e("newsnewsnewsnewsnewsnews");
					newsUrl=activityBeans.get(i).getHref();
					newsList.add(activityBeans.get(i).getTitle());
				}
				break;
				// Shows the floating ball. Its click opens the web view with plat, activities_id
				// and city_id added; a later ball replaces the listener.
				case "ball": {// 拖动球球
					final ActivityBean activityBean = activityBeans.get(i);

					img_activity.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							activityBean.getImage(), img_activity,
							YoungBuyApplication.options);
					img_activity.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(activity, Ac_WebView.class);
							intent.putExtra("title", activityBean.getTitle());
							intent.putExtra("action", "activity");
							intent.putExtra("url", activityBean.getHref()
									+ "?plat=android" + "&activities_id=" + activityBean.getId() + "&city_id=" + cityBean.getCity_id());
							startActivity(intent);
						}
					});
				}
				break;
				default:
					break;
			}
		}

		// 开启新闻滚动
		if (!PublicUtil.isEmptyForArrayList(newsList)) {
			news_tv.setTexts(newsList);
			news_tv.setAnimDuration(3000);
			news_tv.setTextDuration(3000);
			news_tv.start();
		}

		// 根据活动数量调整布局
		int activeSize = sortActiveBeans.size();
		LogUtils.e("activeSizeactiveSizeactiveSize == " + activeSize);
		if (activeSize < 2) {
			homepage_active_ll.setVisibility(View.GONE);

			activeSize = 0;
		} else {
			if (sortActiveBeans.size() > 4) {
				activeSize = 4;
			}
			homepage_active_ll.setVisibility(View.VISIBLE);
		}

		// Everything is made visible first, because this can run again for another city and the
		// cases below only hide views.
		homepage_active_iv1.setVisibility(View.VISIBLE);
		homepage_active_iv2.setVisibility(View.VISIBLE);
		homepage_active_iv3.setVisibility(View.VISIBLE);
		homepage_active_iv4.setVisibility(View.VISIBLE);
		homepage_active_iv_large.setVisibility(View.VISIBLE);
		homepage_active_left_ll.setVisibility(View.VISIBLE);

		switch (activeSize) {
			case 2:// 只有两个时，隐藏图三、图四和大图
				homepage_active_iv3.setVisibility(View.GONE);
				homepage_active_iv4.setVisibility(View.GONE);
				homepage_active_iv_large.setVisibility(View.GONE);

				break;
			// With three entries, a missing square or missing pic drops the third entry and leaves
			// two small tiles. Otherwise the large image replaces the left column.
			case 3:// 有三个时，只有大图和图一会显示
				homepage_active_iv4.setVisibility(View.GONE);
				homepage_active_iv_large.setVisibility(View.GONE);
				if (!hasSquare
						|| TextUtils
						.isEmpty(sortActiveBeans.get(0).getPic())) {// 如果没有大图，或者第一个没有大图图片，那么图片3隐藏
					sortActiveBeans.remove(2);
					homepage_active_iv3.setVisibility(View.GONE);
					homepage_active_iv_large.setVisibility(View.GONE);
				} else {
					homepage_active_iv_large.setVisibility(View.VISIBLE);
					homepage_active_left_ll.setVisibility(View.GONE);
				}
				break;
			case 4:// 四个时，隐藏大图
				homepage_active_iv_large.setVisibility(View.GONE);
				break;

			default:
				break;
		}

		// Images are filled for every sorted entry. setActiveImage ignores indexes above 3, so
		// extra entries get no view.
		if (sortActiveBeans.size() > 1) {
			for (int i = 0; i < sortActiveBeans.size(); i++) {
				setActiveImage(i);
			}
		}
	}

	/**
	 * Index 0 loads its icon into image 1 and its pic into the large image. Indexes 1 to 3 go to
	 * images 2 to 4. Each tag stores the index for activeClick.
	 */
	private void setActiveImage(int param) {
		switch (param) {// 判断时小球还是大圈圈
			case 0: {// 大圈圈
				// The small column is hidden at index 0 and shown again at index 1. Because the
				// loop runs in order, two or more entries leave it visible.
				homepage_active_ll_s.setVisibility(View.GONE);
				LogUtils.e("image url == "
						+ sortActiveBeans.get(param).getImage());
				YoungBuyApplication.imageLoader.displayImage(sortActiveBeans
						.get(param).getImage(), homepage_active_iv1,
						YoungBuyApplication.noDefaultImageOptions);
				YoungBuyApplication.imageLoader.displayImage(sortActiveBeans
						.get(param).getPic(), homepage_active_iv_large,
						YoungBuyApplication.noDefaultImageOptions);
				homepage_active_iv_large.setOnClickListener(this);
				homepage_active_iv1.setTag(param);
			}
			break;
			case 1:
				homepage_active_ll_s.setVisibility(View.VISIBLE);

				YoungBuyApplication.imageLoader.displayImage(sortActiveBeans
						.get(param).getImage(), homepage_active_iv2,
						YoungBuyApplication.noDefaultImageOptions);
				homepage_active_iv2.setTag(param);
				break;
			case 2:

				YoungBuyApplication.imageLoader.displayImage(sortActiveBeans
						.get(param).getImage(), homepage_active_iv3,
						YoungBuyApplication.noDefaultImageOptions);
				homepage_active_iv3.setTag(param);
				break;
			case 3:
				YoungBuyApplication.imageLoader.displayImage(sortActiveBeans
						.get(param).getImage(), homepage_active_iv4,
						YoungBuyApplication.noDefaultImageOptions);
				homepage_active_iv4.setTag(param);
				break;

			default:
				break;
		}
	}

}
