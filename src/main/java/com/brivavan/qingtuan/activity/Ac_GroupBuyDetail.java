/*
 * Shows one group-buy deal: it reads a deal id from the launching intent, fetches the deal, then
 * fills an image pager, both price bars, support tags, shop info, two web views and the comment
 * summary. Requests run in a chain: the deal response sets the bean field, and the friends-deal
 * request, the same-partner request and the comment request all read ids from that bean. So none
 * of them can start before the first response arrives. Two buy bars carry the same prices, and
 * scrolling swaps the inline bar for a floating copy. Every click goes through one onClick switch
 * on the view id.
 */
package com.brivavan.qingtuan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.adapter.AcCommentListAdapter;
import com.brivavan.qingtuan.adapter.HomeProductAdapter;
import com.brivavan.qingtuan.adapter.OtherPartnerAdapter;
import com.brivavan.qingtuan.adapter.SupportGridAdapter;
import com.brivavan.qingtuan.adapter.ViewPagerAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.common.MyGridView;
import com.brivavan.qingtuan.common.MyListView;
import com.brivavan.qingtuan.common.MyScrollView;
import com.brivavan.qingtuan.data.AppConfig;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.BranchListBean;
import com.brivavan.qingtuan.entity.CityBean;
import com.brivavan.qingtuan.entity.CommentBean;
import com.brivavan.qingtuan.entity.CommentListBean;
import com.brivavan.qingtuan.entity.OtherPartnerBean;
import com.brivavan.qingtuan.entity.RecommendBean;
import com.brivavan.qingtuan.entity.SupportTypeBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.listener.CustomCallBackResultFailed;
import com.brivavan.qingtuan.listener.CustomItemClickListener;
import com.brivavan.qingtuan.utils.DeviceInfo;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest.HttpMethod;
import com.brivavan.qingtuan.xutils.util.LogUtils;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is both the scroll listener for MyScrollView and the click listener for most views,
 * so scroll positions and taps all arrive at onScroll and onClick below.
 */
public class Ac_GroupBuyDetail extends BaseActivity implements MyScrollView.OnScrollListener, OnClickListener {
	private ViewPagerAdapter viewPagerAdapter;
	@ViewInject(R.id.vPager)
	private ViewPager vPager;
	@ViewInject(R.id.lay_root)
	LinearLayout lay_root;
	@ViewInject(R.id.lay_buy)
	private LinearLayout layBuy;// 底部立即购买布局
	@ViewInject(R.id.lay_buy_1)
	private LinearLayout lay_buy_1;// 悬浮底部立即购买布局
	/**
	 * Each price and button view comes in a pair: the plain name lives in layBuy and the "_1" name
	 * in lay_buy_1. setView writes the same values into both, so the floating bar matches the
	 * inline one.
	 */
	private TextView tv_currentPrice, tv_currentPrice_1;// 现价
	private TextView tv_oldPrice, tv_oldPrice_1;// 原价
	private TextView tv_buyKnow, tv_buyKnow_1;// 立即购买
	@ViewInject(R.id.lay_call)
	private RelativeLayout lay_call;// 电话
	@ViewInject(R.id.tv_title)
	private TextView tv_title;// 团购标题
	@ViewInject(R.id.tv_product)
	private TextView tv_product;// 商品备注
	@ViewInject(R.id.tv_points)
	private TextView tv_points;// 商品评分
	@ViewInject(R.id.rb)
	private RatingBar rb;// 评分
	@ViewInject(R.id.tv_comments)
	private TextView tv_comments;// 评价xxx人
	@ViewInject(R.id.gv_type)
	private MyGridView gv_type;// 支持类型（包，免）
	@ViewInject(R.id.tv_shop_name)
	private TextView tv_shop_name;// 商户名称
	@ViewInject(R.id.lay_shopParent)
	private LinearLayout lay_shopParent;// 商户布局
	@ViewInject(R.id.tv_address)
	private TextView tv_address;// 商户地址
	@ViewInject(R.id.tv_distance)
	private TextView tv_distance;
	@ViewInject(R.id.tv_picAndText)
	private TextView tv_picAndText;// 查看图文详情
	@ViewInject(R.id.wv_buyKnow)
	private WebView wv_buyKnow;// 购买须知
	@ViewInject(R.id.tv_needKnow)
	private TextView tv_needKnow;// 特别提醒
	@ViewInject(R.id.tv_allShop)
	private TextView tv_allShop;// 所有分店
	@ViewInject(R.id.tv_sale)
	private TextView tv_sale;// 已售多少份
	@ViewInject(R.id.tv_otherBuy)
	private TextView tv_otherBuy;// 商家其他团购
	@ViewInject(R.id.lv_otherBuy)
	private MyListView lv_otherBuy;// 商家其他团购listview
	@ViewInject(R.id.lv_friend)
	private MyListView lv_friend;// 好友买单listview
	@ViewInject(R.id.tv_friends)
	private TextView tv_friends;// 好友买单
	@ViewInject(R.id.lv_comment)
	private MyListView lv_comment;// 评论列表
	@ViewInject(R.id.tv_comment)
	private TextView tv_comment;// 评论
	@ViewInject(R.id.lay_comment)
	private LinearLayout lay_comment;// 评论布局
	@ViewInject(R.id.tv_allComment)
	private TextView tv_allComment;// 查看全部评论
	@ViewInject(R.id.tv_lookMore)
	private TextView tv_lookMore;// 查看更多

	/**
	 * Shared by initData and the list item handlers; each item tap overwrites it with a fresh
	 * Intent before opening a new detail screen.
	 */
	private Intent intent;
	private ArrayList<OtherPartnerBean> otherPartnerBeans;// 商家其他团购
	private ArrayList<RecommendBean> partnerListBeans;// 好友买单列表
	/**
	 * This same list object is handed to AcCommentListAdapter in initData, and requestComment
	 * appends to it. The image-preview callback indexes it by row, so rows and entries must stay
	 * in step.
	 */
	private ArrayList<CommentBean> commentBeans;// 评论列表
	@ViewInject(R.id.mySV)
	private MyScrollView mySV;// 滚动条
	private ArrayList<View> imageViews;
	private HomeProductAdapter partnerAdapter;
	private OtherPartnerAdapter otherPartnerAdapter;
	private AcCommentListAdapter commentListAdapter;
	@ViewInject(R.id.loading_view)
	private View loading_view;
	/**
	 * Built in code rather than inflated, and inserted into lay_root by initView; setView loads
	 * the deal summary into it.
	 */
	private WebView wb;// 商品详情WebView
	/**
	 * Holds the deal from requestHttp and stays null until that response arrives. onRestart uses
	 * that null to decide whether to fetch again.
	 */
	private RecommendBean bean;
	/**
	 * The deal id used by every request; initData falls back to saleId when the "id" extra is
	 * empty.
	 */
	private String id;
	/**
	 * When non-empty, the buy button passes the deal to the order screen under "saledata" instead
	 * of "data".
	 */
	private String saleId;
	private CityBean cityBean;
	private ImageLoader imageLoader;
	/**
	 * Set to true by the deal, friends-deal and same-partner responses respectively; checkStatus
	 * resets all three once every one is true.
	 */
	private boolean isOneOk;// 团购详情标记
	private boolean isTwoOk;// 好友团购标记
	private boolean isThreeOk;// 同以品牌和商家标记
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_group_detail);
		ViewUtils.inject(this);
		cityBean = getCurrentCity();
		imageLoader = ImageLoader.getInstance();
		initView();
		initData();
		requestHttp();
	}
	
	/**
	 * Does nothing until the deal has loaded. The share URL is reused as the title link, the text
	 * suffix, the URL and the site URL, and a fixed image replaces an empty deal image.
	 */
	private void showShare() {
		if(bean !=null){
			OnekeyShare oks = new OnekeyShare();
			 oks.setTitle(bean.getPartner().getPart_title());
			 oks.setTitleUrl(bean.getShare_url());
			 oks.setText(bean.getTitle()+" "+bean.getShare_url());
			 if(!TextUtils.isEmpty(bean.getImage())){
				 oks.setImageUrl(bean.getImage());
			 }else{
				 oks.setImageUrl("http://files.groupdeal.example/144.png");
			 }
			 oks.setUrl(bean.getShare_url());
			 oks.setComment("我是评论文本");
			 oks.setSite(getString(R.string.app_name));
			 oks.setSiteUrl(bean.getShare_url());
			 oks.setDialogMode();
			 oks.show(this);
		}
	}

	/**
	 * Wires listeners on both buy bars, strikes through the old prices and builds the summary
	 * WebView. The WebView goes in at child index 12 of lay_root, so lay_root must already hold at
	 * least 12 children or addView throws IndexOutOfBoundsException.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		initActionBar();
		// Returning true consumes every touch on the loading overlay, so the half-filled content
		// beneath it can't be tapped while it shows.
		loading_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		actionBarView.setTitleText(getResString(R.string.groupBuyDetail));
		actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
		mySV.setOnScrollListener(this);
		lay_buy_1.setOnClickListener(this);
		lay_call.setOnClickListener(this);
		tv_currentPrice_1 = (TextView) lay_buy_1.findViewById(R.id.tv_currentPrice);
		tv_oldPrice_1 = (TextView) lay_buy_1.findViewById(R.id.tv_oldPrice);
		// setFlags replaces the paint's whole flag set with strike-through alone rather than
		// adding to the flags already set.
		tv_oldPrice_1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tv_buyKnow_1 = (TextView) lay_buy_1.findViewById(R.id.tv_buyKnow);
		tv_buyKnow_1.setOnClickListener(this);
		layBuy.setOnClickListener(this);
		tv_allComment.setOnClickListener(this);
		lay_shopParent.setOnClickListener(this);
		tv_currentPrice = (TextView) layBuy.findViewById(R.id.tv_currentPrice);
		tv_oldPrice = (TextView) layBuy.findViewById(R.id.tv_oldPrice);
		tv_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tv_buyKnow = (TextView) layBuy.findViewById(R.id.tv_buyKnow);
		tv_buyKnow.setOnClickListener(this);
		// Created from YoungBuyApplication.getInstance() instead of this activity, with JavaScript
		// on and zoom buttons hidden.
		wb = new WebView(YoungBuyApplication.getInstance());
		wb.getSettings().setJavaScriptEnabled(true);
		WebSettings wSet = wb.getSettings();
		wSet.setBuiltInZoomControls(false);// 不显示缩放按钮
		lay_root.addView(wb, 12);
		otherPartnerBeans = new ArrayList<OtherPartnerBean>();
		otherPartnerAdapter = new OtherPartnerAdapter(this, otherPartnerBeans);
		lv_otherBuy.setAdapter(otherPartnerAdapter);
		lay_comment.setOnClickListener(this);
		lv_otherBuy.setFocusable(false);// 让listView不获取焦点，listview中的item便可获取焦点
		lv_friend.setFocusable(false);// 让listView不获取焦点，listview中的item便可获取焦点
		// Both right action-bar slots become visible and send taps to onClick.
		actionBarView.getLay_right_1().setVisibility(View.VISIBLE);
		actionBarView.getLay_right_2().setVisibility(View.VISIBLE);
		actionBarView.getLay_right_1().setOnClickListener(this);
		actionBarView.getLay_right_2().setOnClickListener(this);
		tv_allShop.setOnClickListener(this);
	}

	/**
	 * If both the "id" and "saleid" extras are empty, id stays empty, requestHttp skips its
	 * request and the screen stays unfilled.
	 */
	private void initData() {
		intent = getIntent();
		id = intent.getStringExtra("id");
		saleId = intent.getStringExtra("saleid");
		if (TextUtils.isEmpty(id)) {
			id = saleId;
		}
		partnerListBeans = new ArrayList<RecommendBean>();
		partnerAdapter = new HomeProductAdapter(this, partnerListBeans);
		lv_friend.setAdapter(partnerAdapter);
		commentBeans = new ArrayList<CommentBean>();
		commentListAdapter = new AcCommentListAdapter(this, commentBeans, 0, customItemClickListener);
		lv_comment.setAdapter(commentListAdapter);
	}
	//评论图片预览回掉
	private CustomItemClickListener customItemClickListener = new CustomItemClickListener() {
		// position is the image index inside one comment and lvPosition is the comment row. The
		// whole CommentBean goes to Ac_Image with the index passed as a string.
		@Override
		public void onClick(View v, int position, int lvPosition) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", commentBeans.get(lvPosition));
			intent.putExtra("index", position + "");
			intent.putExtras(bundle);
			openActivityIntent(Ac_Image.class, intent);
		}
	};

	/**
	 * Loads the deal. A logged-in user sends a token and a guest sends the device id. On success
	 * it fills the views through setView, hides the overlay, then starts requestPartner and
	 * requestComment.
	 */
	private void requestHttp() {
		if (!TextUtils.isEmpty(id)) {
			loading_view.setVisibility(View.VISIBLE);
			showProgressDialog();
			Type type = new TypeToken<BaseBean<RecommendBean>>() {
			}.getType();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("teamId", id);
			if(!TextUtils.isEmpty(getToken())){
				map.put("token", getToken());
			}else{
				map.put("uniq_identify", DeviceInfo.getInstance().getDeviceId());
			}
			// Coordinates go in only when both city names are set and equal. For example, selected
			// "A" and located "A" adds lat/lng, but selected "B" with located "A" sends none.
			if (!TextUtils.isEmpty(cityBean.getSelectCity()) && !TextUtils.isEmpty(cityBean.getLocation_city()) && cityBean.getLocation_city().equals (cityBean.getSelectCity())) {
				if (!TextUtils.isEmpty(cityBean.getSelectCity())){
					map.put("lat", AppConfig.lat);
					map.put("lng", AppConfig.lng);
				}
			}
			// encryptionString turns the parameter map into the query string that is appended to
			// the same endpoint below.
			String param = encryptionString(map, "http://api.groupdeal.example/team/teamDetail?", "GET");
			HttpUtils httpUtils = new HttpUtils();
			// A cache expiry of zero makes each visit fetch fresh deal data rather than a cached
			// response.
			httpUtils.configCurrentHttpCacheExpiry(0);
			httpUtils.send(HttpMethod.GET, "http://api.groupdeal.example/team/teamDetail?" + param, new CustomCallBack(this,
					new CustomCallBackResultFailed() {
						@Override
						public void customResult(Object object) {
							BaseBean<RecommendBean> baseBean = (BaseBean<RecommendBean>) object;
							// The cast above is unchecked for the generic type, so a payload of
							// the wrong shape fails only when the data is used; that failure is
							// caught and logged here.
							try {
								bean = baseBean.getData();
								setView();// 设置参数
							} catch (ClassCastException e) {
								e.printStackTrace();
							}
							isOneOk = true;
							closeProgressDialog();
							loading_view.setVisibility(View.GONE);
							// The friends-deal request leads in turn to requestSamePartner, while
							// the comment request runs alongside it. Both rely on bean having been
							// set just above.
							requestPartner();//好友团购请求
							requestComment(bean.getId());
						}
						@Override
						public void onFailed() {
							closeProgressDialog();
						}
					}, type,false));
		}
	}

	private void checkStatus() {
		if (isOneOk && isTwoOk && isThreeOk) {
			isOneOk = false;
			isTwoOk = false;
			isThreeOk = false;
			loading_view.setVisibility(View.GONE);
			closeProgressDialog();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	private int status = -1;//0表示团购无评价但店铺有评价，1表示都无评价，2表示团购有评价
	/**
	 * 好友买单请求
	 */
	private void requestPartner() {
		if (!TextUtils.isEmpty(id)) {
			Type type = new TypeToken<BaseBean<ArrayList<RecommendBean>>>() {}.getType();
			HashMap<String, String> map = new HashMap<String, String>();
			// Reads the partner id from the loaded deal, so this must only run after requestHttp
			// succeeds.
			map.put("partnerId", bean.getPartner_id());
			if(!TextUtils.isEmpty(getToken())){
				map.put("token",getToken());
			}
			// Unlike requestHttp, this also needs AppConfig.lat to be non-empty, and
			// getSelectCity() must be non-null because equals is called on it.
			if (cityBean!=null && cityBean.getSelectCity().equals(cityBean.getLocation_city())&&!TextUtils.isEmpty(AppConfig.lat)) {
				map.put("lat", AppConfig.lat);
				map.put("lng", AppConfig.lng);
			}
			String param = encryptionString(map, "http://api.groupdeal.example/team/partnerNearTeam?", "GET");
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configCurrentHttpCacheExpiry(0);
			httpUtils.send(HttpMethod.GET, "http://api.groupdeal.example/team/partnerNearTeam?" + param, new CustomCallBack(this,
					new CustomCallBackResultFailed() {
						@Override
						public void customResult(Object object) {
							BaseBean<ArrayList<RecommendBean>> baseBean = (BaseBean<ArrayList<RecommendBean>>) object;
							try {
								partnerListBeans = baseBean.getData();
							} catch (ClassCastException e) {
								e.printStackTrace();
							}
							// A null or empty response only hides the header; the adapter keeps
							// whatever list it held before.
							if (partnerListBeans == null || partnerListBeans.size() == 0) {
								tv_friends.setVisibility(View.GONE);
							} else {
								tv_friends.setVisibility(View.VISIBLE);
								setOtherView();
							}
							// The same-partner request starts only after this response, success or
							// not, so the three sections load one after another.
							isTwoOk = true;
							requestSamePartner();
						}
						@Override
						public void onFailed() {
							closeProgressDialog();
						}
					}, type,false));
		}
	}

	/**
	 * Sends a favourite or unfavourite POST. On success the local flag flips Y to N or N to Y, the
	 * icon changes, and a "collectionRefresh" broadcast limited to this app's package tells
	 * favourite lists to reload. Any other flag value leaves the icon alone but still broadcasts.
	 */
	private void collection(HashMap<String, String> map, String url) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = encryption(map, url, "POST");
		Type type = new TypeToken<BaseBean>() {
		}.getType();
		httpUtils.send(HttpMethod.POST, url, params, new CustomCallBack(this,
				new CustomCallBackResult() {
					@Override
					public void customResult(Object object) {
						if (bean.getIs_collect().equals("Y")) {
							bean.setIs_collect("N");
							actionBarView.img_collection.setBackgroundResource(R.drawable.icon_collection);
						} else if (bean.getIs_collect().equals("N")) {
							bean.setIs_collect("Y");
							actionBarView.img_collection.setBackgroundResource(R.drawable.icon_collected);
						}
						//通知我是收藏-我的收藏刷新
						Intent intent = new Intent();
						intent.setPackage("com.brivavan.qingtuan");
						intent.setAction("collectionRefresh");
						sendBroadcast(intent);
					}
				}, type));
	}

	/**
	 * 同一品牌商家其他团购
	 */
	private void requestSamePartner() {
		HttpUtils httpUtils = new HttpUtils();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("partnerId", bean.getPartner_id());
		map.put("ignoreIds",id);
		// This request sets no cache expiry, unlike the others.
		String param = encryptionString(map,"http://api.groupdeal.example/team/samePartnerOtherTeam?" ,"GET");
		Type type = new TypeToken<BaseBean<ArrayList<OtherPartnerBean>>>(){}.getType();
		httpUtils.send(HttpMethod.GET, "http://api.groupdeal.example/team/samePartnerOtherTeam?" + param, new CustomCallBack(this,
				new CustomCallBackResultFailed() {
					@Override
					public void customResult(Object object) {
						BaseBean<ArrayList<OtherPartnerBean>>baseBean=(BaseBean<ArrayList<OtherPartnerBean>>)object;
						otherPartnerBeans = baseBean.getData();
						isThreeOk = true;
						// Every branch that fills the list shows a prefix of otherPartnerBeans, so
						// an item's position matches its index in that field inside the click
						// handlers.
						if (otherPartnerBeans == null || otherPartnerBeans.size() == 0) {
							tv_otherBuy.setVisibility(View.GONE);
							lv_otherBuy.setVisibility(View.GONE);
							tv_lookMore.setVisibility(View.GONE);
						} else if (otherPartnerBeans != null && otherPartnerBeans.size() < 3) {
							otherPartnerAdapter.setList(otherPartnerBeans);
							tv_lookMore.setVisibility(View.GONE);
							tv_lookMore.setVisibility(View.GONE);
							lv_otherBuy.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
									intent = new Intent();
									intent.putExtra("id", otherPartnerBeans.get(position).getId());
									openActivityIntent(Ac_GroupBuyDetail.class, intent);
								}
							});
						} else if (otherPartnerBeans != null && otherPartnerBeans.size() > 3) {// 商家其他团购大于3个
							otherPartnerAdapter.setList(otherPartnerBeans.subList(0, 3));
							tv_lookMore.setText(getResString(R.string.more)
									+ (otherPartnerBeans.size() - 3) + "个团购");
							tv_lookMore.setOnClickListener(Ac_GroupBuyDetail.this);
							tv_otherBuy.setVisibility(View.VISIBLE);
							lv_otherBuy.setVisibility(View.VISIBLE);
							lv_otherBuy.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
									intent = new Intent();
									intent.putExtra("id", otherPartnerBeans.get(position).getId());
									openActivityIntent(Ac_GroupBuyDetail.class, intent);
								}
							});
						} else if (otherPartnerBeans != null && otherPartnerBeans.size() == 3) {
							otherPartnerAdapter.setList(otherPartnerBeans.subList(0, 3));
							tv_lookMore.setVisibility(View.GONE);
							tv_otherBuy.setVisibility(View.VISIBLE);
							lv_otherBuy.setVisibility(View.VISIBLE);
							lv_otherBuy.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
									intent = new Intent();
									intent.putExtra("id", otherPartnerBeans.get(position).getId());
									openActivityIntent(Ac_GroupBuyDetail.class, intent);
								}
							});
						}
					}
					@Override
					public void onFailed() {
						closeProgressDialog();
					}
				}, type,false));
	}

	/**
	 * 设置参数
	 */
	private void setView() {
		// Empty pieces are skipped: "a.jpg,,b.jpg" gives two pages.
		String imgUrl[] = bean.getImage().split(",");
		imageViews = new ArrayList<View>();
		for (int i = 0; i < imgUrl.length; i++) {
			if (!TextUtils.isEmpty(imgUrl[i])) {
				ImageView imageView = new ImageView(this);
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageLoader.displayImage(imgUrl[i], imageView);
				imageViews.add(imageView);
			}
		}
		// An empty flag shows the unfavourited icon; onClick later treats the same empty flag as
		// "not logged in".
		if (TextUtils.isEmpty(bean.getIs_collect())) {
			actionBarView.img_collection.setBackgroundResource(R.drawable.icon_collection);
		} else {
			if (bean.getIs_collect().equals("Y")) {
				actionBarView.img_collection.setBackgroundResource(R.drawable.icon_collected);
			} else if (bean.getIs_collect().equals("N")) {
				actionBarView.img_collection.setBackgroundResource(R.drawable.icon_collection);
			}
		}
		viewPagerAdapter = new ViewPagerAdapter(imageViews);
		vPager.setAdapter(viewPagerAdapter);
		tv_currentPrice.setText(bean.getTeam_price());
		tv_currentPrice_1.setText(bean.getTeam_price());
		tv_oldPrice.setText(getResString(R.string.RMB) + " " + bean.getMarket_price());
		tv_oldPrice_1.setText(getResString(R.string.RMB) + " " + bean.getMarket_price());
		tv_title.setText(bean.getProduct());
		tv_product.setText(bean.getTitle());
		tv_sale.setText(getResString(R.string.saled) + bean.getNow_number());
		ArrayList<SupportTypeBean> supportTypeBeans = new ArrayList<SupportTypeBean>();
		if (bean.getAllowrefund().equals("Y")) {
			SupportTypeBean sbean = new SupportTypeBean();
			sbean.setType("Y");
			sbean.setImgId(R.drawable.icon_checked);
			// A "goods" deal labels the refund tag with the supportRefund string; every other type
			// uses supportReturn.
			if("goods".equals(bean.getTeam_type())){
				sbean.setName(getResString(R.string.supportRefund));
			}else{
				sbean.setName(getResString(R.string.supportReturn));
			}
			supportTypeBeans.add(sbean);
		}
		// 处理"D,M,"数据,可有也可没有
		String promotions[] = bean.getPromotion().split(",");
		if (!TextUtils.isEmpty(bean.getDistance())) {
			// The value is treated as kilometres. For example, 1.234 shows "1.23km", while 0.35
			// becomes 350 and shows "350.0m"; exactly 1 takes the metre branch as "1000.0m".
			double distance = Double.parseDouble(bean.getDistance());
			// 不足1公里显示为多少米
			if (distance > 1) {
				tv_distance.setText(String.format("%.2f", distance) + "km");
			} else {
				distance = distance * 1000;
				tv_distance.setText(String.format("%.1f", distance) + "m");
			}
		}
		for (int i = 0; i < promotions.length; i++) {
			if (promotions[i].contains("M")) {
				// These local SupportTypeBean variables named bean shadow the deal field inside
				// their blocks, which is why the limit label reads this.bean.
				SupportTypeBean bean = new SupportTypeBean();
				bean.setType("M");
				bean.setImgId(R.drawable.icon_checked);
				bean.setName(getResString(R.string.freeAppointment));
				supportTypeBeans.add(bean);
			}
			if (promotions[i].contains("D")) {
				SupportTypeBean bean = new SupportTypeBean();
				bean.setType("D");
				bean.setImgId(R.drawable.icon_checked);
				bean.setName(getResString(R.string.packages));
				supportTypeBeans.add(bean);
			}
		}
		// per_number为空或为0代表不限购
		if (!TextUtils.isEmpty(bean.getPer_number()) && !bean.getPer_number().equals("0")) {
			SupportTypeBean bean = new SupportTypeBean();
			bean.setType("X");
			bean.setImgId(R.drawable.icon_limit);
			bean.setName(getResString(R.string.limitProduct) + this.bean.getPer_number() + getResString(R.string.part));
			supportTypeBeans.add(bean);
		}
		SupportGridAdapter supportGridAdapter = new SupportGridAdapter(this, supportTypeBeans);
		gv_type.setAdapter(supportGridAdapter);// 适配器
		tv_shop_name.setText(bean.getPartner().getPart_title());
		tv_address.setText(bean.getPartner().getAddress());
		//商品详情webview
		if (bean != null) {
			if (!TextUtils.isEmpty(bean.getSummary())) {
				// The about:blank base URL means relative links in the HTML have no server to
				// resolve against.
				wb.loadDataWithBaseURL("about:blank", bean.getSummary(),"text/html", "utf-8", "");
			}
		}
		//购买须知webview
		wv_buyKnow.getSettings().setJavaScriptEnabled(true);
		if (bean != null) {
			if (!TextUtils.isEmpty(bean.getNotice())) {
				wv_buyKnow.loadDataWithBaseURL("about:blank", bean.getNotice(), "text/html", "utf-8", "");
			}
		}
		tv_points.setText(bean.getTeam_comment_avg_num() + getResString(R.string.score));
		tv_picAndText.setOnClickListener(this);
		tv_otherBuy.setText(bean.getPartner().getPart_title() + getResString(R.string.otherGroupBuy));
		// Float.parseFloat throws NumberFormatException on an empty or non-numeric average, and
		// nothing catches it here.
		rb.setRating(Float.parseFloat(bean.getTeam_comment_avg_num()));
		// && binds tighter than ||, so this is "team count empty" OR ("0" AND shop count not "0").
		// Team "" or team "0" with shop "5" gives status 0, both "0" gives 1, and team "4" gives 2
		// with "4人评价".
		if(TextUtils.isEmpty(bean.getTeam_comment_count()) || bean.getTeam_comment_count().equals("0") && !bean.getComment_count().equals("0")){
			tv_comments.setText("查看店铺评价");
			status = 0;
		}else if(bean.getTeam_comment_count().equals("0") && bean.getComment_count().equals("0")){
			tv_comments.setText("暂无评价");
			status = 1;
		}else{
			status = 2;
			tv_comments.setText(bean.getTeam_comment_count()+"人评价");
		}
		//立即购买下面显示信息tip
		TextView tv_tip = (TextView) layBuy.findViewById(R.id.tv_tip);
		TextView tv_tips = (TextView) lay_buy_1.findViewById(R.id.tv_tip);
		LinearLayout lay_tip = (LinearLayout) layBuy.findViewById(R.id.lay_tip);
		LinearLayout lay_tips = (LinearLayout) lay_buy_1.findViewById(R.id.lay_tip);
		TextView tv_oldPrices = (TextView) layBuy.findViewById(R.id.tv_oldPrices);
		tv_oldPrices.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		TextView tv_oldPrices_1 = (TextView) lay_buy_1.findViewById(R.id.tv_oldPrices);
		tv_oldPrices.setText(getResString(R.string.RMB) + " " + bean.getMarket_price());
		tv_oldPrices_1.setText(getResString(R.string.RMB) + " " + bean.getMarket_price());
		tv_oldPrices_1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		String activitiesName = bean.getActivities_name();
		// The tip text depends on team_type. For "newuser" and "newguser", a zero reduction shows
		// a generic label, while a non-zero one such as "5" shows that amount plus the Yuan
		// string. Other non-empty types hide the tips. An empty type shows the activity name and
		// paints the tips and buy buttons red.
		if (!TextUtils.isEmpty(bean.getTeam_type())) {
			//newuser新用户补贴
			if (bean.getTeam_type().equals("newuser")) {
				if (bean.getNew_user_reduce_price().equals("0")) {
					tv_oldPrices.setVisibility(View.GONE);
					tv_oldPrices_1.setVisibility(View.GONE);
					lay_tip.setVisibility(View.VISIBLE);
					lay_tips.setVisibility(View.VISIBLE);
					tv_tip.setText(getResString(R.string.newUser));
					tv_tips.setText(getResString(R.string.newUser));
				} else {// 立减XX
					tv_oldPrices.setVisibility(View.GONE);
					tv_oldPrices_1.setVisibility(View.GONE);
					tv_tip.setText("新用户立减" + bean.getNew_user_reduce_price() + getResString(R.string.Yuan));
					tv_tips.setText("新用户立减" + bean.getNew_user_reduce_price() + getResString(R.string.Yuan));
				}
			//新老用户-newguser
			} else if (bean.getTeam_type().equals("newguser")) {
				if (bean.getNew_guser_reduce_price().equals("0")) {
					tv_oldPrices.setVisibility(View.GONE);
					tv_oldPrices_1.setVisibility(View.GONE);
					lay_tip.setVisibility(View.VISIBLE);
					lay_tips.setVisibility(View.VISIBLE);
					tv_tip.setText(getResString(R.string.newGUser));
					tv_tips.setText(getResString(R.string.newGUser));
				} else {// 立减XX
					tv_oldPrices.setVisibility(View.GONE);
					tv_oldPrices_1.setVisibility(View.GONE);
					lay_tip.setVisibility(View.VISIBLE);
					lay_tips.setVisibility(View.VISIBLE);
					LogUtils.e("bean.getNew_guser_reduce_price()1111 == " + bean.getNew_guser_reduce_price());
					tv_tip.setText(getResString(R.string.newGUser) + bean.getNew_guser_reduce_price() + getResString(R.string.Yuan));
					tv_tips.setText(getResString(R.string.newGUser) + bean.getNew_guser_reduce_price() + getResString(R.string.Yuan));
				}
			} else {// 其他
				lay_tip.setVisibility(View.GONE);
				lay_tips.setVisibility(View.GONE);
			}
		} else {
			tv_oldPrices.setVisibility(View.GONE);
			tv_oldPrices_1.setVisibility(View.GONE);
			lay_tip.setVisibility(View.VISIBLE);
			lay_tips.setVisibility(View.VISIBLE);
			tv_tip.setText(activitiesName);
			tv_tips.setText(activitiesName);
			tv_tip.setTextColor(getResources().getColor(R.color.white));
			tv_tip.setBackgroundResource(R.drawable.red_shape_borders);
			tv_tips.setTextColor(getResources().getColor(R.color.white));
			tv_tips.setBackgroundResource(R.drawable.red_shape_borders);
			
			tv_buyKnow.setTextColor(getResources().getColor(R.color.white));
			tv_buyKnow_1.setTextColor(getResources().getColor(R.color.white));
			tv_buyKnow.setBackgroundResource(R.drawable.red_selector);
			tv_buyKnow_1.setBackgroundResource(R.drawable.red_selector);
		}
		
		//自己有多个分店需要显示　xxx家分店 x==1或者==0就不显示
		if(!TextUtils.isEmpty(bean.getBrance_count())){
			if(!bean.getBrance_count().equals("1") && !bean.getBrance_count().equals("0")){
				tv_allShop.setVisibility(View.VISIBLE);
				tv_allShop.setText(getResString(R.string.all)+bean.getBrance_count()+"家分店");
			}else{
				tv_allShop.setVisibility(View.GONE);
			}
		}
		//如果是已结束，立即购买按钮变为灰色并改为结束
		try {
			long nowTime = Long.parseLong(bean.getNow_time());
			long endTime = Long.parseLong(bean.getEnd_time());
			if(nowTime - endTime >0){
				tv_buyKnow.setText("已结束");
				tv_buyKnow_1.setText("已结束");
				tv_buyKnow.setBackgroundColor(getResources().getColor(R.color.tf0f0f0));
				tv_buyKnow_1.setBackgroundColor(getResources().getColor(R.color.tf0f0f0));
				tv_buyKnow.setClickable(false);
				tv_buyKnow_1.setClickable(false);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hands the friends-deal list to its adapter. A tap opens another instance of this activity
	 * for the tapped deal's id.
	 */
	private void setOtherView() {
		partnerAdapter.setList(partnerListBeans);
		lv_friend.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				intent = new Intent();
				intent.putExtra("id", partnerListBeans.get(position).getId());
				openActivityIntent(Ac_GroupBuyDetail.class, intent);
			}
		});
	}

	/**
	 * Both are zero until onWindowFocusChanged runs, because a view has no measured size before
	 * its first layout pass.
	 */
	private int buyLayoutHeight;
	private int buyLayoutTop;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Refreshed on every focus gain, so returning from another screen re-reads the bar's
			// position.
			buyLayoutHeight = layBuy.getHeight();
			buyLayoutTop = layBuy.getTop();
		}
	}

	@Override
	public void onScroll(int scrollY) {
		// Example with top 600 and height 120: scrollY 650 shows the floating bar, while 500
		// restores the inline one. Below the top the second test always holds, since the height is
		// non-negative.
		if (scrollY >= buyLayoutTop) {
			showSuspend();
		} else if (scrollY <= (buyLayoutTop + buyLayoutHeight)) {
			removeSuspend();
		}
	}

	private void showSuspend() {
		lay_buy_1.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the bar's space, so content doesn't jump and
		// buyLayoutTop stays valid.
		layBuy.setVisibility(View.INVISIBLE);
	}

	private void removeSuspend() {
		lay_buy_1.setVisibility(View.GONE);
		layBuy.setVisibility(View.VISIBLE);
	}

	/**
	 * Fetches again if the deal never loaded. It also fetches if a token now exists while the
	 * favourite flag is still empty, such as after the login screen opened from the favourite
	 * button. Otherwise it posts message 1 to the scroll view's handler, the same id that onPause
	 * and onDestroy remove.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if(bean == null){
			requestHttp();
		}else{
			if(!TextUtils.isEmpty(getToken()) && TextUtils.isEmpty(bean.getIs_collect())){
				requestHttp();
			}
			if(mySV!=null && mySV.getHandler()!=null){
				mySV.getHandler().sendEmptyMessage(1);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_allComment:
			// This local is declared in the switch block, so every later case that assigns intent
			// uses it, not the field.
			Intent intent = new Intent();
			intent.putExtra("partner_id", bean.getPartner_id());
			intent.putExtra("team_id", bean.getId());
			intent.putExtra("part_title", bean.getPartner().getPart_title());
			intent.putExtra("product",  bean.getProduct());
			intent.putExtra("type", 0+"");//表示是团购的评论来的
			openActivityIntent(Ac_ShowAllComment.class, intent);
			break;
		case R.id.lay_comment:
			// Status 1 means no comments anywhere, so tapping the comment row does nothing.
			switch (status) {
			case 0://团购无评价，查看店铺评价
				intent = new Intent();
				intent.putExtra("partner_id", bean.getPartner_id());
				intent.putExtra("team_id", bean.getId());
				intent.putExtra("part_title", bean.getPartner().getPart_title());
				intent.putExtra("product",  bean.getProduct());
				intent.putExtra("type", 1+"");//表示是点评价来的
				openActivityIntent(Ac_ShowAllComment.class, intent);
				break;
			case 2:
				intent = new Intent();
				intent.putExtra("partner_id", bean.getPartner_id());
				intent.putExtra("team_id", bean.getId());
				intent.putExtra("part_title", bean.getPartner().getPart_title());
				intent.putExtra("product",  bean.getProduct());
				intent.putExtra("type", 0+"");//表示是点评论来的
				openActivityIntent(Ac_ShowAllComment.class, intent);
				break;

			default:
				break;
			}
			
			break;
		case R.id.lay_shopParent:
			// The map screen takes a list of branches, so the single partner is wrapped as a
			// one-item list.
			intent = new Intent();
			ArrayList<BranchListBean> branchList = new ArrayList<BranchListBean>();
			BranchListBean bl = new BranchListBean();
			bl.setLat(bean.getPartner().getLat());
			bl.setLng(bean.getPartner().getLng());
			bl.setPart_title(bean.getPartner().getPart_title());
			bl.setAddress(bean.getPartner().getAddress());
			branchList.add(bl);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", branchList);
			intent.putExtras(bundle);
			openActivityIntent(Ac_BaiDuMap.class, intent);
			break;
		case R.id.lay_call:
			if(!TextUtils.isEmpty(bean.getPartner().getMobile())){
			Intent phoneIntent = new Intent();
			// ACTION_DIAL only opens the dialer with the number filled in and needs no call
			// permission; an empty number skips it.
			phoneIntent.setAction(Intent.ACTION_DIAL);
			phoneIntent.setData(Uri.parse("tel:"+bean.getPartner().getMobile()));
			startActivity(phoneIntent);
			}
			break;
		case R.id.tv_allShop:
			intent = new Intent();
			intent.putExtra("branch", bean.getBrance_count());
			intent.putExtra("partner_id", bean.getPartner_id());
			openActivityIntent(Ac_BranchList.class, intent);
			break;
		case R.id.tv_picAndText:
			Intent picDetailIntent = new Intent();
			picDetailIntent.putExtra("id", id);
			openActivityIntent(Ac_PicAndTextDetail.class, picDetailIntent);
			break;
		case R.id.tv_lookMore:// 查看更多
			// Restores the full list after the "more" label showed only the first three.
			otherPartnerAdapter.setList(otherPartnerBeans);
			tv_lookMore.setVisibility(View.GONE);
			break;
		case R.id.lay_collection:
			if (bean != null) {
				// An empty flag means the deal loaded without a login, so this tap opens the login
				// screen instead of sending a request.
				if (TextUtils.isEmpty(bean.getIs_collect())) {
					openActivity(Ac_Login.class);
				} else {
					if (bean.getIs_collect().equals("Y")) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("team_id", bean.getId());
						map.put("token", getToken());
						collection(map, "http://api.groupdeal.example/Public/delCollect?");
					} else if (bean.getIs_collect().equals("N")) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("team_id", bean.getId());
						map.put("token", getToken());
						collection(map, "http://api.groupdeal.example/Public/Collect?");
					}
				}
			}
			break;
		case R.id.lay_share:
			showShare();
			break;
		case R.id.tv_buyKnow:// 立即购买
			intent = new Intent();
			String  intentStr="";
			// A sale id sends the deal under "saledata". Otherwise a "goods" deal goes to the
			// mail-order screen, or to login when getToken() returns null, and leaves the switch
			// early; any other deal goes under "data".
			if(!TextUtils.isEmpty(saleId)){
				intentStr = "saledata";
			}else{
				if("goods".equals(bean.getTeam_type())){
					Intent mailTntent = new Intent();
					String  intentStr1="goods";
					mailTntent.putExtra(intentStr1, bean);
					if (getToken() == null) {
						openActivity(Ac_Login.class);
					} else {
						openActivityIntent(Ac_MailOrderCommit.class, mailTntent);
					}
					break;
				}else{
					intentStr = "data";
				}
			}
				intent.putExtra(intentStr, bean);
				openActivityIntent(Ac_OrderCommit.class, intent);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Each WebView is stopped, hidden, emptied and destroyed, and lay_root is cleared, before
		// super.onDestroy runs.
		if (wb != null) {
			wb.stopLoading();
			wb.setVisibility(View.GONE);
			wb.removeAllViews();
			wb.destroy();
		}
		if(wv_buyKnow!= null){
			wv_buyKnow.stopLoading();
			wv_buyKnow.setVisibility(View.GONE);
			wv_buyKnow.removeAllViews();
			wv_buyKnow.destroy();
		}
		if(mySV!=null && mySV.getHandler()!=null){
			mySV.getHandler().removeMessages(1);
		}
		lay_root.removeAllViews();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Removing message 1 stops it reaching the scroll view while the screen is paused;
		// onRestart posts it again.
		if(mySV!= null && mySV.getHandler()!=null){
			mySV.getHandler().removeMessages(1);
		}
		super.onPause();
	}
	//获取评论
		private void requestComment(String id) {
			Type type = new TypeToken<BaseBean<CommentListBean>>(){}.getType();
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configCurrentHttpCacheExpiry(0);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("team_id", id);
			map.put("limit", "3");
			String param = encryptionString(map, "http://api.groupdeal.example/team/getPartnerCommentList?" , "GET");
			httpUtils.send(HttpMethod.GET, "http://api.groupdeal.example/team/getPartnerCommentList?" + param , new CustomCallBack(this,
					new CustomCallBackResult() {
				@Override
				public void customResult(Object object) {
					BaseBean<CommentListBean> commentListBeanBaseBean = (BaseBean<CommentListBean>) object;
					if(commentListBeanBaseBean != null){
						ArrayList<CommentBean>beans = commentListBeanBaseBean.getData().getList();
						if(beans.size()>2){
							lv_comment.setVisibility(View.VISIBLE);
							tv_comment.setVisibility(View.VISIBLE);
							lv_comment.setVisibility(View.VISIBLE);
							tv_allComment.setVisibility(View.VISIBLE);
							commentListAdapter.setList(beans);
							commentBeans.addAll(beans);
							tv_allComment.setText("查看全部"+bean.getComment_count()+"条评论");
						}else if(beans.size()<= 2 && beans.size()> 0){
							tv_comment.setVisibility(View.VISIBLE);
							lv_comment.setVisibility(View.VISIBLE);
							tv_allComment.setVisibility(View.GONE);
							if(beans.size() == 0){
								tv_allComment.setText("暂时无人评价");
							}else{
								tv_allComment.setVisibility(View.GONE);
							}
							commentListAdapter.setList(beans);
							commentBeans.addAll(beans);
						}else{
							tv_comment.setVisibility(View.GONE);
							lv_comment.setVisibility(View.GONE);
							tv_allComment.setVisibility(View.GONE);
						}
					}else{
						tv_comment.setVisibility(View.GONE);
						lv_comment.setVisibility(View.GONE);
						tv_allComment.setVisibility(View.GONE);
					}
				}
			},type , false));
		}

}
