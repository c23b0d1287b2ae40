/*
 * Runs the nearby-deals screen, which has two modes sharing one list. Group-buy mode lists deals
 * filtered by category, radius and sort order. Discount mode lists nearby discount merchants. The
 * category, radius and sort tabs open overlay menus. A menu choice updates the filter fields,
 * which SetNearmap turns into query parameters for getNearSearch. Paging state (isOnload and the
 * mlastid/mEndId cursor) is shared between the refresh-layout listeners, the parameter builders
 * and the response callbacks. Because of that, the flag and cursor must be set before a parameter
 * map is built.
 */
package com.brivavan.qingtuan.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.activity.Ac_DiscountOrderConmmit;
import com.brivavan.qingtuan.activity.Ac_Search;
import com.brivavan.qingtuan.activity.MainActivity;
import com.brivavan.qingtuan.adapter.CityChildAdapter;
import com.brivavan.qingtuan.adapter.NearAdapter;
import com.brivavan.qingtuan.adapter.NearDiscountAdapter;
import com.brivavan.qingtuan.adapter.ShopTypeChildAdapter;
import com.brivavan.qingtuan.adapter.ShopTypeListAdapter;
import com.brivavan.qingtuan.adapter.SortListAdapter;
import com.brivavan.qingtuan.common.ActionBarView;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.data.AppConfig;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.CitySonList;
import com.brivavan.qingtuan.entity.DiscountOrderModel;
import com.brivavan.qingtuan.entity.NearOrderBean;
import com.brivavan.qingtuan.entity.SortBean;
import com.brivavan.qingtuan.entity.SubClasssBean;
import com.brivavan.qingtuan.entity.TypeListBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.utils.NotProguard;
import com.brivavan.qingtuan.utils.PublicUtil;
import com.brivavan.qingtuan.weiget.RefreshLayout;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;
import com.brivavan.qingtuan.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NearFrag extends Fragment implements View.OnClickListener {
	@ViewInject(R.id.lv_nearparent)
	ListView lv_nearparent;// 分类选择框
	@ViewInject(R.id.lv_nearchile)
	ListView lv_nearchile;// 分类二级列表
	@ViewInject(R.id.nearlistview)
	ListView near_listview;
	@ViewInject(R.id.lv_nearsort)
	ListView lv_nearsort;// 排序选择框
	@ViewInject(R.id.lay_nearparent)
	LinearLayout lay_nearparent;// 分类选择框
	@ViewInject(R.id.lay_nearsort)
	LinearLayout lay_nearsort;// 排序选择框
	@ViewInject(R.id.tv_allClassification)
	TextView tv_allClassification;
	@ViewInject(R.id.tv_km)
	TextView tv_km;
	@ViewInject(R.id.tv_sorting)
	TextView tv_sorting;
	TextView tv_location;
	View view;
	private ActionBarView actionBarRoot;
	private CityChildAdapter cityChildAdapter;
	private ShopTypeListAdapter shopTypeListAdapter;
	private ShopTypeChildAdapter shopTypeChildAdapter;
	private SortListAdapter sortListAdapter;
	private List<CitySonList> citySonLists;
	private List<SubClasssBean> subClasssBeans;
	/**
	 * Labels of whichever menu (sort or radius) lvl_nearsort currently shows; reloaded from
	 * resources each time a menu tab is tapped.
	 */
	private String[] sortName ;
	/**
	 * Request ids paired by position with the sort menu labels, so menu item i sends sortIds[i] as
	 * the order parameter; item 0 is empty, which makes SetNearmap omit the order parameter.
	 */
	private String[] sortIds = { "", "distance", "comment_avg_num", "-@begin_time", "-@now_number", "team_price",
			"-@team_price" };

	private List<SortBean> sortBeans;
	NearAdapter nearAdapter;
	String type_id = "";
	/**
	 * Paging cursor taken from the last loaded deal; it is sent only while isOnload is true, so a
	 * fresh search never carries a stale cursor.
	 */
	String mlastid = "0";
	String mEndId = "0";
	/**
	 * Records which menu ("nearsort" or "nearkm") the shared lv_nearsort list is showing, so one
	 * item listener knows which filter to change.
	 */
	private String nearKey;
	@ViewInject(R.id.fj_lay_refresh)
	private RefreshLayout fj_lay_refresh;
	/**
	 * Current sort id sent as the order parameter; starts on the distance sort, matching
	 * isDistance starting true.
	 */
	private String orderId = "distance";
	ArrayList<NearOrderBean> nearOrderBean = new ArrayList<>();
	/**
	 * Search radius sent as the distance parameter, kept without its unit suffix.
	 */
	private String mKM = "3";
	/**
	 * Read from MainActivity when the fragment instance is created, so a category list cached
	 * there by an earlier fetch is reused without a request.
	 */
	private ArrayList<TypeListBean> typeListBeans = MainActivity.mainActivity.getTypeBeans();// 分类列表
	/**
	 * True only between a load-more trigger and its response; decides both whether the cursor is
	 * sent and whether the response is appended rather than replacing the list.
	 */
	boolean isOnload = false;
	// 定位动画
	Animation operatingAnim;
	private RelativeLayout near_item_market_rl;
	ImageView image_locationing;
	@ViewInject(R.id.tv_null)
	private TextView tv_null;
	/**
	 * Together with isDistance, picks which field of the last deal becomes the paging key: the
	 * comment average, the distance, or otherwise the sort field.
	 */
	private boolean isComment;
	private boolean isDistance = true;
	private LinearLayout near_market_ll;
	private LinearLayout near_washclothes_ll;
	private LinearLayout near_express_ll;
	private LinearLayout near_payment_ll;
	@ViewInject(R.id.near_class_ll)
	private LinearLayout near_class_ll;
	private LinearLayout viewLoction;
	/**
	 * True while the discount tab is active; the refresh, load-more and list-click handlers branch
	 * on it.
	 */
	private boolean isDiscount = false;
	private NearDiscountAdapter nearDiscountAdapter;
	/**
	 * 优惠买单的订单列表
	 */
	private ArrayList<DiscountOrderModel> discountOrderList = new ArrayList<>();
	private String discountLastId = "";
	private String discountEndId = "";
	private RelativeLayout ll_head_rightmenu;
	/**
	 * 定位完成后刷新
	 * 
	 * @param address
	 */

	public void refresh(String address) {
		// Location handling is finished either way, so the header becomes tappable again; tapping
		// it disabled it while locating.
		viewLoction.setClickable(true);
		if (!TextUtils.isEmpty(address)) {
			tv_location.setText(address);
			image_locationing.clearAnimation();
			// While both filter labels still show their default texts, the default nearby endpoint
			// is used; once any category or sort has been picked, the filtered search is used
			// instead.
			if (tv_allClassification.getText().toString().trim()
					.equals(getResources().getString(R.string.allClassification))
					&& tv_sorting.getText().toString().trim().equals(getResources().getString(R.string.sorting))) {

				getNearOrder(Setmap(mKM, null, null), true);
			} else {

				getNearSearch(SetNearmap(), true);
			}
			// The discount list is reloaded from its first page on every successful location,
			// whichever mode is showing.
			getNearDoscountOrder(false);
		} else {

			// An empty address means locating failed, so the spinner stops and an error text is
			// shown instead of reloading data.
			image_locationing.clearAnimation();
			tv_location.setText(getResources().getString(R.string.location_wrong));
		}
	}

	/**
	 * 刷新优惠买单订单
	 */
	public void refreshDiscountOrder() {
		// Always reloads from the first page, discarding any pages already appended.
		getNearDoscountOrder(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Injection must run right after inflation, because every @ViewInject field used below
		// stays null until then.
		view = inflater.inflate(R.layout.frag_near, null);
		ViewUtils.inject(this, view);
		fj_lay_refresh.canLoading(false);
		// The location and shortcut block is inflated on its own and later added as the list's
		// header view, which shifts list positions by one.
		viewLoction = (LinearLayout) inflater.inflate(R.layout.near_loction, null);
		near_item_market_rl = (RelativeLayout) viewLoction.findViewById(R.id.near_item_market_rl);
		tv_location = (TextView) viewLoction.findViewById(R.id.tv_location);
		image_locationing = (ImageView) viewLoction.findViewById(R.id.image_locationing);
		near_market_ll = (LinearLayout) viewLoction.findViewById(R.id.near_market_ll);
		near_washclothes_ll = (LinearLayout) viewLoction.findViewById(R.id.near_washclothes_ll);
		near_express_ll = (LinearLayout) viewLoction.findViewById(R.id.near_express_ll);
		near_payment_ll = (LinearLayout) viewLoction.findViewById(R.id.near_payment_ll);
		near_item_market_rl.setOnClickListener(this);
		near_market_ll.setOnClickListener(this);
		near_washclothes_ll.setOnClickListener(this);
		near_express_ll.setOnClickListener(this);
		near_payment_ll.setOnClickListener(this);
		operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.near_tip);
		if (operatingAnim != null) {
			// The spinner starts at creation because the screen opens while the first location is
			// still pending; refresh clears it.
			image_locationing.startAnimation(operatingAnim);
		}
		initView();
		fj_lay_refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {

			@Override
			public void onLoad() {

				// In discount mode, an empty list is loaded from its first page; otherwise the
				// next page is requested using the last merchant's distance as the cursor.
				if (isDiscount) {
					if (PublicUtil.isEmptyForArrayList(discountOrderList)) {
						getNearDoscountOrder(false);
					} else {
						getNearDoscountOrder(true);
					}

					return;
				}
				// With no deals loaded there is no last item to build a cursor from, so load-more
				// does nothing.
				if (nearOrderBean == null || nearOrderBean.size() == 0)
					return;
				// Must be set before SetNearmap runs so the cursor is included; the response
				// callback clears it again.
				isOnload = true;
				if (isComment) {
					mEndId = nearOrderBean.get(nearOrderBean.size() - 1).getPartner_id();
					mlastid = nearOrderBean.get(nearOrderBean.size() - 1).getComment_avg_num();
				} else if (isDistance) {
					mEndId = nearOrderBean.get(nearOrderBean.size() - 1).getPartner_id();
					mlastid = nearOrderBean.get(nearOrderBean.size() - 1).getDistance();
				} else {
					mEndId = nearOrderBean.get(nearOrderBean.size() - 1).getPartner_id();
					mlastid = nearOrderBean.get(nearOrderBean.size() - 1).getSort();
				}

				getNearSearch(SetNearmap(), false);
			}

		});

		fj_lay_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 加载最新数据
				if (isDiscount) {
					getNearDoscountOrder(false);
					return;
				}
				// Clearing the flag first keeps the cursor out of the request and makes the
				// response replace the list instead of appending to it.
				isOnload = false;
				getNearSearch(SetNearmap(), false);
			}
		});
		lay_nearparent.setVisibility(View.GONE);
		lay_nearsort.setVisibility(View.GONE);
		lay_nearsort.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Touches on the dimmed overlay outside the menu close it; returning true keeps
				// the touch from reaching the list beneath.
				lay_nearsort.setVisibility(View.GONE);
				return true;
			}
		});
		lay_nearparent.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				lay_nearparent.setVisibility(View.GONE);
				return true;
			}
		});
		return view;
	}

	/**
	 * 初始化排序或距离菜单的列表
	 */
	private void initData(String[] name) {
		// Builds one entry per label in sortName, pairing each with the id at the same index, so
		// sortName must not hold more than the seven entries of sortIds.
		sortBeans = new ArrayList<>();
		for (int i = 0; i < sortName.length; i++) {
			SortBean sortBean = new SortBean();
			sortBean.setName(sortName[i]);
			sortBean.setId(sortIds[i]);
			sortBeans.add(sortBean);
		}
		sortListAdapter = new SortListAdapter(getActivity(), sortBeans);
		lv_nearsort.setAdapter(sortListAdapter);
	}

	/**
	 * The three filter tabs reuse two overlays: the category tab shows the category lists, while
	 * the sort and radius tabs share lv_nearsort and differ only in nearKey and the labels loaded.
	 */
	@OnClick({ R.id.lay_subclass, R.id.lay_sort, R.id.lay_nearkm })
	@NotProguard
	public void OnClick(View view) {
		switch (view.getId()) {
		// 分类
		case R.id.lay_subclass:
			lay_nearparent.setVisibility(View.VISIBLE);
			lay_nearsort.setVisibility(View.GONE);
			Type typeSub = new TypeToken<BaseBean<List<TypeListBean>>>() {
			}.getType();
			// With no cached categories, the list is fetched and the adapter is set later in
			// requestHttp's callback; the overlay is already visible and fills in when the data
			// arrives.
			if (typeListBeans == null || typeListBeans.size() <= 0) {
				String url = BaseActivity.encryptionString(null, "http://api.tuangou.example/Category/getCateList?",
						"GET");
				requestHttp("http://api.tuangou.example/Category/getCateList?", url, typeSub);
				return;
			}
			shopTypeListAdapter = new ShopTypeListAdapter(getActivity(), typeListBeans);
			lv_nearparent.setAdapter(shopTypeListAdapter);
			break;
		// 排序
		case R.id.lay_sort:
			nearKey = "nearsort";
			lay_nearparent.setVisibility(View.GONE);
			lay_nearsort.setVisibility(View.VISIBLE);
			sortName = getResources().getStringArray(R.array.sort);
			initData(sortName);
			break;
		case R.id.lay_nearkm:
			nearKey = "nearkm";
			lay_nearparent.setVisibility(View.GONE);
			lay_nearsort.setVisibility(View.VISIBLE);
			sortName = getResources().getStringArray(R.array.km);
			initData(sortName);
			break;
		default:
			break;
		}
	}

	/**
	 * Wires the header, the action bar, the three menus and the main list; it needs the views that
	 * onCreateView has just inflated.
	 */
	public void initView() {
		viewLoction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_location.setText(getResources().getString(R.string.locationing));
				// The header stays unclickable until refresh re-enables it, so repeated taps
				// cannot send overlapping location requests.
				viewLoction.setClickable(false);
				if (operatingAnim != null) {
					image_locationing.startAnimation(operatingAnim);
				}
				Intent intent = new Intent();
				intent.setAction("near_refresh");
				// Limiting the broadcast to the app's own package keeps other apps from receiving
				// the location-refresh request.
				intent.setPackage("com.brivavan.qingtuan");
				getActivity().sendBroadcast(intent);
			}

		});
		actionBarRoot = (ActionBarView) view.findViewById(R.id.actionBarRoot);
		actionBarRoot.getLeftImage().setBackgroundResource(R.drawable.icon_map);
		ll_head_rightmenu = (RelativeLayout) actionBarRoot.getRightMenu();
		ll_head_rightmenu.setVisibility(View.VISIBLE);
		actionBarRoot.getNearTitle();
		actionBarRoot.getNearTileDiscount().setOnClickListener(this);
		actionBarRoot.getNearTileGroupBuy().setOnClickListener(this);

		actionBarRoot.setRightBtnBackground(R.drawable.icon_serach);
		actionBarRoot.getLeftImage().setOnClickListener(this);
		ll_head_rightmenu.setOnClickListener(this);
		lv_nearparent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Selecting a category marks only that entry as selected and stores its id as the
				// type filter before deciding whether a subcategory list is needed.
				type_id = typeListBeans.get(i).getId();
				for (int j = 0; j < typeListBeans.size(); j++) {
					if (j == i) {
						typeListBeans.get(i).setIsSelect(true);
					} else {
						typeListBeans.get(j).setIsSelect(false);
					}
				}
				shopTypeListAdapter.setList(typeListBeans);
				// A category with subcategories keeps the overlay open and shows its children; one
				// without children applies the filter at once, closes the menus and empties the
				// child list.
				if (typeListBeans.get(i).getSubClasss() != null && typeListBeans.get(i).getSubClasss().size() != 0) {
					lvOnItemClick(i, type_id);
				} else {
					tv_allClassification.setText(typeListBeans.get(i).getName());
					lay_nearparent.setVisibility(View.GONE);
					lay_nearsort.setVisibility(View.GONE);
					shopTypeChildAdapter = new ShopTypeChildAdapter(getActivity(), new ArrayList<SubClasssBean>());
					lv_nearchile.setAdapter(shopTypeChildAdapter);
					getNearSearch(SetNearmap(), true);
				}

			}
		});

		lv_nearsort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				switch (nearKey) {
				case "nearkm":
					tv_km.setText(sortBeans.get(i).getName());
					// Strips the unit from the label so only the number is sent; a label such as
					// "5km" becomes "5".
					mKM = sortBeans.get(i).getName().replaceAll("km", "");
					break;
				case "nearsort":
					// Menu position 1 is the distance sort and position 2 the comment sort; every
					// other position pages by the deal's sort field.
					if (i == 1) {
						isComment = false;
						isDistance = true;
					} else if (i == 2) {
						isDistance = false;
						isComment = true;
					} else {
						isDistance = false;
						isComment = false;
					}
					tv_sorting.setText(sortBeans.get(i).getName());
					orderId = sortBeans.get(i).getId();
					break;
				default:
					break;
				}
				sortBeans.get(i).setIsSelect(true);
				// 请求数据
				getNearSearch(SetNearmap(), true);
				lay_nearparent.setVisibility(View.GONE);
				lay_nearsort.setVisibility(View.GONE);
			}
		});

		// Placeholder listener; lvOnItemClick installs the real one whenever a category with
		// children is chosen.
		lv_nearchile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			}
		});
		fj_lay_refresh.setFooterView(getActivity(), near_listview);
		// Header and footer are added before setAdapter, since older Android versions reject a
		// header added to a ListView after its adapter is set.
		near_listview.addHeaderView(viewLoction);
		nearAdapter = new NearAdapter(getActivity(), nearOrderBean);
		nearDiscountAdapter = new NearDiscountAdapter(getActivity(), discountOrderList);
		near_listview.setAdapter(nearAdapter);
		MainActivity.mainActivity.checkSDK(fj_lay_refresh);
		near_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only discount items open a detail screen; the range check also ignores taps on
				// the header at position 0 and on the footer past the last item.
				if (isDiscount) {
					Intent intent = new Intent(getActivity(), Ac_DiscountOrderConmmit.class);
					if (!PublicUtil.isEmptyForArrayList(discountOrderList) && position >= 1
							&& position <= discountOrderList.size()) {
						// 列表有一个头部，位置需减一
						intent.putExtra("data", (Serializable) discountOrderList.get(position - 1));
						getActivity().startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * Repeats the header-click steps: it shows the locating text and spinner, locks the header,
	 * and asks for a new location by broadcast.
	 */
	private void startLocation() {
		tv_location.setText(getResources().getString(R.string.locationing));
		viewLoction.setClickable(false);
		if (operatingAnim != null) {
			image_locationing.startAnimation(operatingAnim);
		}
		Intent intent = new Intent();
		intent.setAction("near_refresh");
		intent.setPackage("com.brivavan.qingtuan");
		getActivity().sendBroadcast(intent);

	}

	/**
	 * Runs the filtered search; the callback appends on load-more or replaces the list and toggles
	 * the empty-state text on a fresh load.
	 */
	public void getNearSearch(HashMap maps, boolean isneed) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0L);
		Type type = new TypeToken<BaseBean<ArrayList<NearOrderBean>>>() {
		}.getType();
		String params = BaseActivity.encryptionString(maps, "http://api.tuangou.example/team/teamSearch?", "GET");
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.tuangou.example/team/teamSearch?" + params,
				new CustomCallBack(MainActivity.mainActivity, new CustomCallBackResult() {
					public void customResult(Object object) {
						BaseBean<ArrayList<NearOrderBean>> baseBean = (BaseBean<ArrayList<NearOrderBean>>) object;
						if (isOnload) {
							isOnload = false;
							nearOrderBean.addAll(baseBean.getData());
							nearAdapter.setList(nearOrderBean);
						} else {
							// The response list becomes the backing list itself, so later
							// load-more calls append to it and read their cursor from its last
							// item.
							nearOrderBean = baseBean.getData();
							if (nearOrderBean == null || nearOrderBean.size() == 0) {
								tv_null.setVisibility(View.VISIBLE);
								fj_lay_refresh.setVisibility(View.GONE);
							} else {
								fj_lay_refresh.setVisibility(View.VISIBLE);
								tv_null.setVisibility(View.GONE);
								nearAdapter.setList(nearOrderBean);
							}
							// A fresh result set always scrolls back to the top, while appended
							// pages leave the scroll position alone.
							near_listview.setSelection(0);
						}
					}
				}, type, fj_lay_refresh, isneed));

	}

	/**
	 * Default nearby query used by refresh while no filter is set; it handles its response the
	 * same way as getNearSearch but shows a toast when a load-more returns nothing and does not
	 * scroll to the top.
	 */
	public void getNearOrder(HashMap maps, boolean isneed) {
		HttpUtils httpUtils = new HttpUtils();
		Type type = new TypeToken<BaseBean<ArrayList<NearOrderBean>>>() {
		}.getType();
		String params = BaseActivity.encryptionString(maps, "http://api.tuangou.example/team/nearByTeam", "GET");
		Log.e("附近的接口默认排序", "http://api.tuangou.example/team/nearByTeam" + params);
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.tuangou.example/team/nearByTeam?" + params,
				new CustomCallBack(MainActivity.mainActivity, new CustomCallBackResult() {
					public void customResult(Object object) {
						BaseBean<ArrayList<NearOrderBean>> baseBean = (BaseBean<ArrayList<NearOrderBean>>) object;
						if (isOnload) {
							if (baseBean.getData().size() == 0) {
								MainActivity.mainActivity
										.showToastShort(getResources().getString(R.string.noShopData));
							}
							nearOrderBean.addAll(baseBean.getData());
							nearAdapter.notifyDataSetChanged();
							isOnload = false;
						} else {
							nearOrderBean = baseBean.getData();
							if (nearOrderBean == null || nearOrderBean.size() == 0) {
								tv_null.setVisibility(View.VISIBLE);
								fj_lay_refresh.setVisibility(View.GONE);
							} else {
								fj_lay_refresh.setVisibility(View.VISIBLE);
								tv_null.setVisibility(View.GONE);
								nearAdapter.setList(nearOrderBean);
							}
						}
					}
				}, type, fj_lay_refresh, isneed));

	}

	/**
	 * 获取附近的优惠买单商家
	 */
	public void getNearDoscountOrder(final boolean isLoading) {
		// Loads discount merchants around the current coordinates within a fixed radius of 3,
		// ignoring the radius chosen in the group-buy menu.
		HttpUtils http = new HttpUtils();
		HashMap<String, String> map = new HashMap<>();
		// Without a latitude no discount request is made, the list stays as it is and the
		// refresh or load-more indicator is stopped.
		if (TextUtils.isEmpty(AppConfig.lat)) {
			fj_lay_refresh.setRefreshing(false);
			fj_lay_refresh.setLoading(false);
			return;
		}
		map.put("lng", AppConfig.lng);
		map.put("lat", AppConfig.lat);
		map.put("distance", "3");
		map.put("pt_query", AppConfig.queryStr);
		// Paging sends the last merchant's distance as lastId; with an empty list the request
		// falls back to a first-page load.
		if (isLoading && !PublicUtil.isEmptyForArrayList(discountOrderList)) {
			map.put("lastId", discountOrderList.get(discountOrderList.size() - 1).getDistance());
		}
		Type type = new TypeToken<BaseBean<ArrayList<DiscountOrderModel>>>() {
		}.getType();
		String params = BaseActivity.encryptionString(map, "http://api.tuangou.example/discount/partners", "GET");
		Log.e("附近的接口优惠买单", "http://api.tuangou.example/discount/partners" + params);
		http.send(HttpRequest.HttpMethod.GET, "http://api.tuangou.example/discount/partners?" + params,
				new CustomCallBack(MainActivity.mainActivity, new CustomCallBackResult() {

					@Override
					public void customResult(Object object) {
						// The pending query text is consumed by the first response, so later
						// requests send an empty pt_query.
						AppConfig.queryStr = "";
						BaseBean<ArrayList<DiscountOrderModel>> baseBean = (BaseBean<ArrayList<DiscountOrderModel>>) object;
						if (isLoading) {
							discountOrderList.addAll(baseBean.getData());
						} else {
							discountOrderList.clear();
							// A missing data list is replaced with an empty one so the adapter and
							// later appends have a list to work on.
							discountOrderList = baseBean.getData() != null ? baseBean.getData()
									: new ArrayList<DiscountOrderModel>();
						}
						nearDiscountAdapter.setList(discountOrderList);
					}
				}, type, fj_lay_refresh, true));

	}

	/**
	 * 请求分类列表
	 * 
	 * @param url
	 * @param param
	 */
	@SuppressWarnings("all")
	private void requestHttp(String url, String param, Type type) {
		// Fetches the category tree and decorates it before showing it and caching it in
		// MainActivity.
		HttpUtils httpUtils = new HttpUtils();
		if (param != null) {
			url += param;
		}
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new CustomCallBack(MainActivity.mainActivity, new CustomCallBackResult() {
			@Override
			public void customResult(Object object) {
				BaseBean<ArrayList<TypeListBean>> baseBean = (BaseBean<ArrayList<TypeListBean>>) object;
				typeListBeans = baseBean.getData();
				// 手动加全部商品
				TypeListBean typeListBean = new TypeListBean();
				ArrayList<SubClasssBean> subClasssBean = new ArrayList<>();
				typeListBean.setSubClasss(subClasssBean);
				typeListBean.setName("全部商品");
				typeListBean.setImgurl("drawable://" + R.drawable.group_all);
				typeListBean.setIsSelect(false);
				typeListBeans.add(0, typeListBean);

				// Index 0 is skipped because it is the synthetic entry just inserted; each real
				// category with children gets a "全部" child whose id equals the parent id.
				for (int i = 1; i < typeListBeans.size(); i++) {
					ArrayList<SubClasssBean> subClasssBeanArrayList = typeListBeans.get(i).getSubClasss();

					if (subClasssBeanArrayList != null && subClasssBeanArrayList.size() > 0) {
						SubClasssBean subClasssBeans = new SubClasssBean();
						subClasssBeans.setId(typeListBeans.get(i).getId());
						subClasssBeans.setName("全部");

						subClasssBeanArrayList.add(0, subClasssBeans);

						typeListBeans.get(i).setSubClasss(subClasssBeanArrayList);
					}

				}
				shopTypeListAdapter = new ShopTypeListAdapter(getActivity(), typeListBeans);
				shopTypeListAdapter.setList(typeListBeans);
				lv_nearparent.setAdapter(shopTypeListAdapter);
				// Storing the list in MainActivity lets later category taps skip the request.
				MainActivity.mainActivity.setTypeBeans(typeListBeans);

			}
		}, type, fj_lay_refresh));

	}

	/**
	 * 附近默认排序的请求参数
	 * 
	 * @param km
	 *            距离，为空时取3
	 * @param classify
	 * @param sort
	 * @return
	 */
	private HashMap<String, String> Setmap(String km, String classify, String sort) {
		// Builds the default nearby query from city or coordinates, the cursor during load-more,
		// and the radius; a null km falls back to "3".
		HashMap<String, String> map = new HashMap<String, String>();

		// Without a latitude the query uses the current city's id; otherwise it sends the
		// coordinates.
		if (TextUtils.isEmpty(AppConfig.lat)) {
			map.put("city_id", MainActivity.mainActivity.getCurrentCity().getCity_id());
		} else {
			map.put("lng", AppConfig.lng);
			map.put("lat", AppConfig.lat);
		}
		if (isOnload) {
			map.put("lastId", mEndId);
			map.put("end_id", mlastid);
		}
		if (km == null) {
			map.put("distance", "3");
		} else {
			map.put("distance", km);
		}

		return map;
	}

	/**
	 * Builds the filtered query from the shared fields; type and order are sent only when
	 * non-empty, so before any category is picked, or after choosing sort item 0, those filters
	 * are left out.
	 */
	private HashMap<String, String> SetNearmap() {
		HashMap<String, String> map = new HashMap<String, String>();
		if (TextUtils.isEmpty(AppConfig.lat)) {
			map.put("city_id", MainActivity.mainActivity.getCurrentCity().getCity_id());
		} else {
			map.put("lng", AppConfig.lng);
			map.put("lat", AppConfig.lat);
		}

		map.put("distance", mKM);
		if (isOnload) {
			map.put("lastId", mlastid);
			map.put("end_id", mEndId);
		}
		if (!TextUtils.isEmpty(type_id))
			map.put("type", type_id);
		if (!TextUtils.isEmpty(orderId))
			map.put("order", orderId);
		return map;
	}

	/**
	 * Shows the subcategories of the category at position and replaces the child list's click
	 * listener with one bound to that category.
	 */
	private void lvOnItemClick(final int position, final String type) {
		shopTypeChildAdapter = new ShopTypeChildAdapter(getActivity(), subClasssBeans);
		shopTypeChildAdapter.setList(typeListBeans.get(position).getSubClasss());
		lv_nearchile.setAdapter(shopTypeChildAdapter);
		lv_nearchile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// For a non-zero position, type becomes parent id plus "@" plus child id; with
				// parent id "12", the "全部" child (id "12") gives "12@12" and a child with id "34"
				// gives "12@34".
				if (position != 0) {
					type_id = type + "@" + typeListBeans.get(position).getSubClasss().get(i).getId();
				}

				tv_allClassification.setText(typeListBeans.get(position).getSubClasss().get(i).getName());
				lay_nearparent.setVisibility(View.GONE);
				lay_nearsort.setVisibility(View.GONE);
				getNearSearch(SetNearmap(), true);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_head_rightmenu:// 搜索
			Intent intent = new Intent(getActivity(), Ac_Search.class);
			if (isDiscount) {
				intent.putExtra("discount", "");
			}
			getActivity().startActivity(intent);
			break;
		// Switching back to group buy restores the deal adapter and the filter bar without
		// reloading, so the earlier results reappear.
		case R.id.near_title_change_groupbuy_ll:// 团购
			isDiscount = false;
			actionBarRoot.setGroupBuyStatus();
			near_class_ll.setVisibility(View.VISIBLE);
			near_listview.setAdapter(nearAdapter);
			break;
		case R.id.near_title_discount_ll:// 优惠
			// Switching to discounts hides the filters, swaps in the discount adapter and reloads
			// its first page.
			isDiscount = true;
			actionBarRoot.setDiscountStatus();
			near_class_ll.setVisibility(View.GONE);
			near_listview.setAdapter(nearDiscountAdapter);
			getNearDoscountOrder(false);
			break;

		case R.id.near_item_market_rl:
			openKuaiDian();

		default:
			break;
		}
	}

	/**
	 * 打开快店，如果没有快店就打开浏览器
	 */
	private void openKuaiDian() {
		// Opens another installed app by its package name, passing an extra and keeping it out of
		// the back history; if that app is not installed, a web page is opened in the browser
		// instead.
		Intent intent1 = getActivity().getPackageManager().getLaunchIntentForPackage("com.youngt.kuaidian");
		if (intent1 != null) {
			intent1.putExtra("sign_login_tag", "com.youngt.kuaidian");
			intent1.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent1);
		} else {
			Uri uri = Uri.parse("http://wap.tuangou.example");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}

	}

}
