/*
 * Shows one points-redeemable item, loads the merchant that redeems it, and lets the user exchange
 * points for it. onCreate reads the item id from the intent and calls requestHttp, whose callback
 * fills the views and chains orderrequestHttp with the item's partner_id to show the merchant's
 * name, phone and address. The same callback compares the user's score with the item's cost and
 * attaches the exchange click listener only when the user can afford it. A click opens a
 * confirmation dialog; confirming calls pointsTeamExchange, which POSTs the exchange, lowers the
 * user's score, broadcasts "data_update" and opens Ac_ExchangeSuccess.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.ExchangeBean;
import com.brivavan.qingtuan.entity.IntegralMallDetailBean;
import com.brivavan.qingtuan.entity.ParentBean;
import com.brivavan.qingtuan.entity.UserBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 积分商城详情
 * 
 */
public class Ac_IntegralMallDetail extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.iv_orderImg)
	private ImageView iv_orderImg; // 图片
	@ViewInject(R.id.tv_title)
	private TextView tv_title; // 名称
	@ViewInject(R.id.tv_integra)
	private TextView tv_integra; // 所需积分
	@ViewInject(R.id.tv_beginTime)
	private TextView tv_beginTime; // 开始时间
	@ViewInject(R.id.tv_endTime)
	private TextView tv_endTime; // 结束时间
	@ViewInject(R.id.tv_details)
	private TextView tv_details; // 详情
	@ViewInject(R.id.ll_label1)
	private LinearLayout ll_label1;
	@ViewInject(R.id.ll_label2)
	private LinearLayout ll_label2;
	@ViewInject(R.id.ll_label3)
	private LinearLayout ll_label3;
	@ViewInject(R.id.tv_label1)
	private TextView tv_label1;
	@ViewInject(R.id.tv_label2)
	private TextView tv_label2;
	@ViewInject(R.id.tv_label3)
	private TextView tv_label3;
	@ViewInject(R.id.tv_exchangeMerchant)
	private TextView tv_exchangeMerchant; // 去哪兑换
	@ViewInject(R.id.ll_balanceInsufficient)
	private LinearLayout ll_balanceInsufficient; // 余额不足
	@ViewInject(R.id.tv_clickExchange)
	private TextView tv_clickExchange; // 立即兑换
	@ViewInject(R.id.ll_button)
	private LinearLayout ll_button;
	@ViewInject(R.id.sv_detail)
	private ScrollView sv_detail;
	/**
	 * Item id from the "id" intent extra, sent as points_team_id in the detail request; the
	 * exchange itself uses the id returned in integralMallDetailBean.
	 */
	private String id;
	private ImageLoader imageLoader;
	/**
	 * Null until the detail response arrives with data; onClick reads it, and the click listener
	 * is attached only after it is assigned.
	 */
	private IntegralMallDetailBean integralMallDetailBean;
	private ParentBean parentBean;
	/**
	 * Kept so showOrderDialog can tell whether a confirmation is already on screen.
	 */
	protected MaterialDialog orderDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_integralmalldetail);
		ViewUtils.inject(this);
		initActionBar();
		actionBarView.setTitleText(getResString(R.string.ShopDetail));
		actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
		id = getIntent().getStringExtra("id");
		imageLoader = ImageLoader.getInstance();
		requestHttp(id);

	}

	private void requestHttp(String id) {
		// The TypeToken captures the generic type BaseBean<IntegralMallDetailBean>, which is
		// handed to CustomCallBack so the response can be parsed into it.
		Type type = new TypeToken<BaseBean<IntegralMallDetailBean>>() {
		}.getType();
		HttpUtils httpUtils = new HttpUtils();
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("token", getToken());
		maps.put("city_id", getCurrentCity().getCity_id());
		maps.put("points_team_id", id);
		// encryptionString turns the map, URL and method into a query string, which is appended to
		// the same URL for the GET.
		String params = encryptionString(maps,
				"http://api.shop.example/points/pointsTeamDetail?", "GET");
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://api.shop.example/points/pointsTeamDetail?" + params,
				new CustomCallBack(this, new CustomCallBackResult() {
					@Override
					public void customResult(Object object) {
						BaseBean<IntegralMallDetailBean> baseBean = (BaseBean<IntegralMallDetailBean>) object;
						// The button bar and scroll view are made visible only here, so a response
						// without data leaves the page without them and with no exchange listener.
						if (baseBean.getData() != null) {
							ll_button.setVisibility(View.VISIBLE);
							sv_detail.setVisibility(View.VISIBLE);
							integralMallDetailBean = baseBean.getData();
							imageLoader.displayImage(
									integralMallDetailBean.getImage(),
									iv_orderImg, YoungBuyApplication.options);
							tv_title.setText(integralMallDetailBean.getName());
							tv_integra.setText(integralMallDetailBean
									.getScore());
							// begin_time and end_time arrive as strings holding Unix timestamps
							// and are parsed to long before getDateFromUnix formats them as year,
							// month and day.
							tv_beginTime.setText(getDateFromUnix(
									Long.parseLong(integralMallDetailBean
											.getBegin_time()), "yyyy年MM月dd日"));
							tv_endTime.setText(getDateFromUnix(Long
									.parseLong(integralMallDetailBean
											.getEnd_time()), "yyyy年MM月dd日"));
							tv_details.setText(integralMallDetailBean
									.getRemark());
							// The partner request is chained here because partner_id is only known
							// from this response.
							orderrequestHttp(integralMallDetailBean
									.getPartner_id());
							// Only the first three labels fill the three fixed label rows; any
							// later labels are skipped, and rows without a label keep their layout
							// visibility.
							for (int i = 0; i < integralMallDetailBean
									.getShow_label().size(); i++) {
								if (i == 0) {
									tv_label1.setText(integralMallDetailBean
											.getShow_label().get(i));
									ll_label1.setVisibility(View.VISIBLE);
								} else if (i == 1) {
									tv_label2.setText(integralMallDetailBean
											.getShow_label().get(i));
									ll_label2.setVisibility(View.VISIBLE);
								} else if (i == 2) {
									tv_label3.setText(integralMallDetailBean
											.getShow_label().get(i));
									ll_label3.setVisibility(View.VISIBLE);
								}
							}
							// Both scores are strings parsed to int. With a user score of 80 and a
							// cost of 100 the insufficient-balance notice shows and no listener is
							// set; with 100 and 100 the check passes and tv_clickExchange becomes
							// clickable.
							int userscore = Integer.parseInt(getUserData().getScore());
							int orderscore = Integer.parseInt(integralMallDetailBean.getScore());
							if (userscore < orderscore) {
								ll_balanceInsufficient.setVisibility(View.VISIBLE);
							}else{
								tv_clickExchange.setOnClickListener(Ac_IntegralMallDetail.this);
							}
						}
					}
				}, type));
	}

	private void orderrequestHttp(String partnerid) {
		Type type = new TypeToken<BaseBean<ParentBean>>() {
		}.getType();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("partnerId", partnerid);
		// Same query-string signing as the detail request, but only partnerId is sent.
		String param = encryptionString(map, "http://api.shop.example/team/partnerDetail?", "GET");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example/team/partnerDetail?" + param,
				new CustomCallBack(this, new CustomCallBackResult() {
					@Override
					public void customResult(Object object) {
						String phone;
						BaseBean<ParentBean> baseBean = (BaseBean<ParentBean>) object;
						if (baseBean.getData() != null) {
							parentBean = baseBean.getData();
							// The mobile number is preferred; the phone field is used only when
							// mobile is null.
							if (parentBean.getMobile() != null) {
								phone = parentBean.getMobile();
							} else {
								phone = parentBean.getPhone();
							}
							// Builds three lines: merchant name, phone and address, each after its
							// string-resource label.
							tv_exchangeMerchant.setText(getResString(R.string.parentname)+parentBean.getPart_title()
									+"\n"+getResString(R.string.parentphone)+phone+"\n"+getResString(R.string.businessmanAddress)+parentBean.getAddress());
						}
					}
				}, type,false));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_clickExchange:
			// The prompt reads as the yesorno text, the cost, the pointsFor text, the item name
			// and a question mark.
			showOrderDialog(getResString(R.string.yesorno)
					+ integralMallDetailBean.getScore()
					+ getResString(R.string.pointsFor)
					+ integralMallDetailBean.getName() + "?",integralMallDetailBean.getId());
			break;

		default:
			break;
		}
	}

	protected void showOrderDialog(String str, final String id) {
		// A new dialog is built only when none exists or the last one is closed, so a second tap
		// while it is open does nothing.
		if (orderDialog == null || !orderDialog.isShowing()) {
			orderDialog = new MaterialDialog.Builder(this)
					.title(getResString(R.string.app_tip)).content(str)
					.positiveText(getResString(R.string.renren_sdk_submit))
					.progressIndeterminateStyle(false)
					.negativeText(getResString(R.string.cancel))
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onNegative(MaterialDialog dialog) {
							orderDialog.dismiss();
							super.onNegative(dialog);
						}

						@Override
						public void onPositive(MaterialDialog dialog) {
							// The exchange request starts before the dialog is dismissed; the
							// result arrives later in the request callback.
							pointsTeamExchange(id);
							orderDialog.dismiss();
							super.onPositive(dialog);
						}
					}).show();
		}
	}
	public void pointsTeamExchange(String id) {
		Type type = new TypeToken<BaseBean<ExchangeBean>>() {
        }.getType();
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("points_team_id", id);
		// Each exchange is for exactly one unit, tagged with the android platform.
		map.put("num","1");
		map.put("plat", "android");
		map.put("token", getToken());
		// For the POST, encryption returns RequestParams sent as the body, where the GETs append a
		// query string instead.
		RequestParams params = encryption(map, "http://api.shop.example/points/pointsTeamExchange",
                "POST");
		HttpUtils httpUtils = new HttpUtils();
		// A cache expiry of 0 keeps this exchange from being answered from the HTTP cache.
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.shop.example/points/pointsTeamExchange",params,
				new CustomCallBack(this, new CustomCallBackResult() {
					@Override
					public void customResult(Object object) {
						BaseBean<ExchangeBean> baseBean = (BaseBean<ExchangeBean>) object;
						// A code of "0" marks success; any other code shows the server's message
						// instead.
						if (baseBean.getCode().equals("0")) {
							Intent intent0=new Intent();
							intent0.setAction("data_update");
							UserBean userBean=getUserData();
							// The deducted amount comes from the exchange response: a user score
							// of 500 and a returned score of 100 set the user's score to "400".
							int userScore=Integer.parseInt(userBean.getScore());
							int thisScore=Integer.parseInt(baseBean.getData().getScore());
							userBean.setScore(""+(userScore-thisScore));
							// The "data_update" broadcast is limited to this app's package by
							// setPackage.
							intent0.setPackage("com.brivavan.qingtuan");
							sendBroadcast(intent0);
							Intent intent3=new Intent();
							intent3.setPackage("com.brivavan.qingtuan");
							intent3.setClass(Ac_IntegralMallDetail.this,Ac_ExchangeSuccess.class);
							Bundle bundle = new Bundle();
							// The ExchangeBean is passed to the success screen as a Serializable
							// under the "data" key.
							bundle.putSerializable("data", baseBean.getData());
							intent3.putExtras(bundle);
							startActivity(intent3);
						}else{
							showToastLong(baseBean.getMsg());
						}
					}
				}, type));
	}
}
