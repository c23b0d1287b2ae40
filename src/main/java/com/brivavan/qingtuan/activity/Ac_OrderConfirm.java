/*
 * Confirms a group-buy or discount order and takes its payment through one of several payment
 * SDKs. onCreate reads the CommitOrderBean and the order type from the Intent and builds the list
 * of offered pay types, and the user picks one. Tapping tv_payConfirm sends a pay request whose
 * response type depends on that choice, and the response is handed to the matching SDK. Results
 * come back through payHandler messages, onActivityResult result codes, or a stored result checked
 * in onResume, and each success ends in setPaySuccess. Selecting or removing a voucher re-posts
 * the order through updateOrder, which refreshes the amounts and pay types.
 */
package com.brivavan.qingtuan.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.PayWayListAdapter;
import com.brivavan.qingtuan.alipay.Result;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.data.AppConfig;
import com.brivavan.qingtuan.data.Key;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.CommitOrderBean;
import com.brivavan.qingtuan.entity.CreditPayResult;
import com.brivavan.qingtuan.entity.DiscountOrderModel;
import com.brivavan.qingtuan.entity.PayData;
import com.brivavan.qingtuan.entity.PayParams;
import com.brivavan.qingtuan.entity.PayType;
import com.brivavan.qingtuan.entity.PayUrlParamsArray;
import com.brivavan.qingtuan.entity.PayUrlParamsObject;
import com.brivavan.qingtuan.entity.PayUrlParamsString;
import com.brivavan.qingtuan.entity.VouchersBean;
import com.brivavan.qingtuan.entity.WePayParamsModel;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.umspay.Utilss;
import com.brivavan.qingtuan.utils.PublicUtil;
import com.brivavan.qingtuan.utils.SharedPreferencesUtil;
import com.brivavan.qingtuan.utils.ToastUtil;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.util.LogUtils;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;
import com.hxcr.umspay.activity.Initialize;
import com.hxcr.umspay.util.Utils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.wangyin.wepay.TradeInfo;
import com.wangyin.wepay.TradeResultInfo;
import com.wangyin.wepay.WePay;
import com.yintong.android.app.IPayService;
import com.yintong.android.app.IRemoteServiceCallback;
import com.yintong.secure.service.PayService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import android.util.Base64;

import wangyin.app.server.util.SignUtil;

/**
 * 订单确认
 * 
 */
public class Ac_OrderConfirm extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_price)
	private TextView tv_price;// 商品价格
	@ViewInject(R.id.tv_count)
	private TextView tv_count;// 商品数量
	@ViewInject(R.id.tv_fare)
	private TextView tv_fare;// 运费金额
	@ViewInject(R.id.aty_zhifu_user_money)
	private TextView aty_zhifu_user_money;// 余额
	@ViewInject(R.id.tv_payCount)
	private TextView tv_payCount;
	@ViewInject(R.id.tv_payWay)
	private TextView tv_payWay;
	@ViewInject(R.id.orderconfirm_fare_ll)
	private LinearLayout orderconfirm_fare_ll;
	@ViewInject(R.id.tv_payConfirm)
	private TextView tv_payConfirm;
	@ViewInject(R.id.lv_payWay)
	private ListView lv_payWay;
	@ViewInject(R.id.paytype_more_ll)
	private LinearLayout paytype_more_ll;
	@ViewInject(R.id.lay_preferential)
	private LinearLayout lay_preferential;
	@ViewInject(R.id.dyq_select_iv)
	private ImageView dyq_select_iv;
	@ViewInject(R.id.dyq_price_tv)
	private TextView dyq_price_tv;
	@ViewInject(R.id.scrollView)
	private ScrollView scrollView;
	
	/**
	 * Order passed in under the "data" extra; it supplies the order id, the amounts and the flags
	 * or array that decide which pay types are offered.
	 */
	private CommitOrderBean orderData;
	/**
	 * Every supported pay type in display order; a clicked list position is looked up in this
	 * list.
	 */
	private List<PayType> paytype_list = new ArrayList<PayType>();
	/**
	 * The first two entries of paytype_list at most, shown until the user taps paytype_more_ll.
	 */
	private List<PayType> defult_paytype_list = new ArrayList<PayType>();// 默认显示paytype
	private PayWayListAdapter payWayListAdapter;

	/**
	 * Pay type keys; each is sent as payAction, and requestHttp starts an SDK only when the server
	 * returns the same payAction.
	 */
	private final String PAY_TYPE_WECHAT_NEW = "wxnpay";
	private final String PAY_TYPE_ALI = "alipay";
	private final String PAY_TYPE_UMS = "umspay";
	private final String PAY_TYPE_TEN = "tenpay";
	private final String PAY_TYPE_UNION = "unionpay";
	private final String PAY_TYPE_CREDIT = "creditpay";
	private final String PAY_TYPE_LIANLIAN = "lianlianpay";
	private final String PAY_TYPE_WEPAY = "wepay";
	/**
	 * Request code for WePay.pay; onActivityResult treats a result code of 0 as a WePay result
	 * only when it comes with this request code.
	 */
	private final int WEPAY_REQUESTCODE = 2001;

	/**
	 * Stays null when no pay type is available, and tv_payConfirm then only shows a toast.
	 */
	private String paytype = null; // 当前选中的支付方式

	/**
	 * Name, icon and tip for each pay type key, filled by initPaytypeParams; a key with no entry
	 * in paytypename is never offered.
	 */
	private HashMap<String, String> paytypename = new HashMap<String, String>();
	private HashMap<String, Integer> paytypeicon = new HashMap<String, Integer>();
	private HashMap<String, String> paytypetip = new HashMap<String, String>();
	private String mTokenId;

	private PayUrlParamsObject<PayParams> objParam;// 微信返回
	private PayUrlParamsArray arrayParam;// 没用到
	private PayUrlParamsString strParam;// 支付宝返回
	private IWXAPI api;

	/**
	 * Chosen voucher, or null; its id is sent as card_id by updateOrder.
	 */
	private VouchersBean vouBean;
	private DiscountOrderModel discountOrderModel;
	/**
	 * Set only when the team_type extra equals "order_discount"; it selects the discount pay URL
	 * and the discount success screen.
	 */
	private boolean isDiscount = false;
	

	public static final int DYQREQUESTCODE = 666;
	public static final int PAY_SUCCESS = 6666;

	// 收到 what == 1 时滚动到底部
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (1 == msg.what) {
				scrollView.fullScroll(View.FOCUS_DOWN);
			}
		}
	};

	public Ac_OrderConfirm() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_order_confirm);
		ViewUtils.inject(this);
		// Static reference used by the umspay branch of requestHttp to start the Initialize screen
		// for a result.
		Utilss.activity = this;
		orderData = (CommitOrderBean) getIntent().getSerializableExtra("data");
		// Without the extra, team_type keeps its "ORDER_NORMAL" default; it is saved with the
		// order before each payment.
		if(getIntent().getStringExtra("team_type") != null){
			team_type = getIntent().getStringExtra("team_type");
			if("order_discount".equals(team_type)){
				isDiscount = true;
			}
		}
		
		if(getIntent().getSerializableExtra("discountOrderData") != null){
			discountOrderModel = (DiscountOrderModel) getIntent().getSerializableExtra("discountOrderData");
		}

		// The same IWXAPI instance is used for the version check in onClick and to send the PayReq
		// in sendPayReq.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		initView();
	}

	private void initView() {
		initActionBar();
		// Must run before the pay type lists are built, since addSuuportPayType drops any key that
		// has no name entry.
		initPaytypeParams();
		actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
		actionBarView.setTitleText(getResString(R.string.orderConfirm));
		tv_payConfirm.setOnClickListener(this);
		lay_preferential.setOnClickListener(this);
		paytype_more_ll.setOnClickListener(this);
		dyq_select_iv.setOnClickListener(this);

		if (orderData != null) {
			String num = orderData.getNum();
			String allPrice = orderData.getAll_price();
			String price = orderData.getPrice();
			String money = orderData.getMoney();
			tv_name.setText(orderData.getProduct());
			// Empty fields fall back to defaults: count "1", price all_price then price then "0",
			// and total "0".
			tv_count.setText(TextUtils.isEmpty(num) ? "1" : num);
			tv_price.setText(TextUtils.isEmpty(allPrice) ? (TextUtils.isEmpty(price) ? "0" : price) : allPrice); // 商品价格
			tv_payCount.setText(TextUtils.isEmpty(money) ? "0" : money);
			aty_zhifu_user_money.setText(orderData.getCredit());// 账户余额
			
			// The fare row is shown only for a non-empty value other than the exact string "0".
			if (!TextUtils.isEmpty(orderData.getFare()) &&!"0".equals(orderData.getFare())) {
				tv_fare.setText(orderData.getFare()); // 运费
				orderconfirm_fare_ll.setVisibility(View.VISIBLE);
			} else {
				orderconfirm_fare_ll.setVisibility(View.GONE);
			}
			
			// Credit pay skips pay type selection: paytype is fixed to creditpay and no list
			// entries are added, so initSupportPayType later hides tv_payWay.
			if (!orderData.isCreditpay()) {
				HashMap<String, Boolean>[] pay_type = orderData.getPay_type();
				LinkedHashMap<String, Boolean> sortPayType = new LinkedHashMap<String, Boolean>();
				// Without a server-ordered pay_type array, the boolean flags are read in a fixed
				// order: wxnpay, lianlianpay, unionpay, alipay, umspay, tenpay.
				if (pay_type == null || pay_type.length <= 0) {
					if (orderData.isWechatpay()) {
						addSuuportPayType(PAY_TYPE_WECHAT_NEW);
					}
					if (orderData.isLianlianpay()) {
						addSuuportPayType(PAY_TYPE_LIANLIAN);
					}
					if (orderData.isUnionpay()) {
						addSuuportPayType(PAY_TYPE_UNION);
					}
					if (orderData.isAlipay()) {
						addSuuportPayType(PAY_TYPE_ALI);
					}
					if (orderData.isUmspay()) {
						addSuuportPayType(PAY_TYPE_UMS);
					}
					if (orderData.isTenpay()) {
						addSuuportPayType(PAY_TYPE_TEN);
					}
				} else {
					// Merges the maps in array order into a LinkedHashMap so the server's order is
					// kept; a key repeated later takes the later value but keeps its first
					// position. Example: [{alipay:true},{wxnpay:false,unionpay:true}] yields
					// alipay then unionpay.
					for (HashMap<String, Boolean> sortPayType1 : pay_type) {
						sortPayType.putAll(sortPayType1);
					}
					Object[] keys = sortPayType.keySet().toArray();
					for (int i = 0; i < keys.length; i++) {
						if (sortPayType.get(keys[i].toString())) {
							addSuuportPayType(keys[i].toString());
						}
					}
				}

				// 默认最多显示前两种支付方式
				for (int i = 0; i < paytype_list.size() && i < 2; i++) {
					// The default list is a prefix of paytype_list, so a clicked position maps to
					// the same entry in both lists.
					defult_paytype_list.add(paytype_list.get(i));
				}
				tv_payWay.setVisibility(View.VISIBLE);
			} else {
				// paytype stays creditpay because initSupportPayType only overwrites it when
				// paytype_list is non-empty.
				paytype = PAY_TYPE_CREDIT;
				tv_payWay.setVisibility(View.GONE);
			}
		}

		// The adapter starts with the short default list and is given handler, whose what == 1
		// message scrolls to the bottom.
		payWayListAdapter = new PayWayListAdapter(Ac_OrderConfirm.this,defult_paytype_list,handler);
		lv_payWay.setAdapter(payWayListAdapter);
		// Runs after the adapter exists because it marks the first pay type as checked on it.
		initSupportPayType(); // 获取支付方式
		lv_payWay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads from paytype_list even while only the default list is shown; this works
				// because the default list holds the first two entries in the same order.
				paytype = paytype_list.get(position).getType();
				payWayListAdapter.setCheacked(paytype_list.get(position));
			}
		});

	}

	private void initPaytypeParams() {
		paytypename.put(PAY_TYPE_WECHAT_NEW, getResString(R.string.pay_wechat));
		paytypename.put(PAY_TYPE_ALI, getResString(R.string.pay_alipay));
		paytypename.put(PAY_TYPE_UMS, getResString(R.string.pay_umspay));
		paytypename.put(PAY_TYPE_TEN, getResString(R.string.pay_tenpay));
		paytypename.put(PAY_TYPE_UNION, getResString(R.string.pay_unionpay));
		paytypename.put(PAY_TYPE_LIANLIAN,getResString(R.string.pay_quickpay));
		paytypename.put(PAY_TYPE_WEPAY, getResString(R.string.pay_wepay));

		paytypeicon.put(PAY_TYPE_WECHAT_NEW, R.drawable.pay_wechat);
		paytypeicon.put(PAY_TYPE_ALI, R.drawable.pay_alipay);
		paytypeicon.put(PAY_TYPE_UMS, R.drawable.pay_umspay);
		paytypeicon.put(PAY_TYPE_TEN, R.drawable.pay_tenpay);
		paytypeicon.put(PAY_TYPE_UNION, R.drawable.pay_unionpay);
		// lianlianpay reuses the umspay icon.
		paytypeicon.put(PAY_TYPE_LIANLIAN, R.drawable.pay_umspay);
		paytypeicon.put(PAY_TYPE_WEPAY, R.drawable.pay_wepay);

		paytypetip.put(PAY_TYPE_WECHAT_NEW, getResString(R.string.pay_tip_wechat));
		paytypetip.put(PAY_TYPE_ALI, getResString(R.string.pay_tip_alipay));
		paytypetip.put(PAY_TYPE_UMS, getResString(R.string.pay_tip_other));
		paytypetip.put(PAY_TYPE_TEN, getResString(R.string.pay_tip_other));
		paytypetip.put(PAY_TYPE_UNION, getResString(R.string.pay_tip_union));
		paytypetip.put(PAY_TYPE_LIANLIAN, getResString(R.string.pay_tip_other));
		// wepay gets an empty tip string rather than no entry.
		paytypetip.put(PAY_TYPE_WEPAY, "");
	}

	private void initSupportPayType() {
		// Selects the first pay type by default and shows the "more" row; the row is hidden again
		// below when there are fewer than three types, e.g. two types already fit in the default
		// list.
		if (paytype_list.size() > 0) {
			tv_payWay.setVisibility(View.VISIBLE);
			lv_payWay.setVisibility(View.VISIBLE);
			paytype_more_ll.setVisibility(View.VISIBLE);
			paytype = paytype_list.get(0).getType();
			payWayListAdapter.setCheacked(paytype_list.get(0));
		} else {
			tv_payWay.setVisibility(View.GONE);
		}
		if (paytype_list.size() < 3) {
			paytype_more_ll.setVisibility(View.GONE);
		}
	}

	/**
	 * Skips keys with no display name, such as creditpay or an unknown key from the server.
	 */
	private void addSuuportPayType(String paytype) {
		if (paytypename.get(paytype) != null) {
			PayType payType = new PayType();
			payType.setType(paytype);
			payType.setTypeName(paytypename.get(paytype));
			payType.setTypeIcon(paytypeicon.get(paytype));
			payType.setTypeTip(paytypetip.get(paytype));
			paytype_list.add(payType);
		}
	}

	/**
	 * Shared end of every successful payment: discount orders open Ac_DiscountBuySuccess with both
	 * order objects, other orders open Ac_BuySuccess, and this screen is finished in both cases.
	 */
	private void setPaySuccess() {
		showToastShort(getResString(R.string.pay_success));
		if(isDiscount){
			Intent intent = new Intent(Ac_OrderConfirm.this, Ac_DiscountBuySuccess.class);
			intent.putExtra("discountOrderData", discountOrderModel);
			intent.putExtra("orderData", orderData);
			startActivity(intent);
		}else{
			openActivity(Ac_BuySuccess.class);
		}
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lay_preferential:
			// Only an is_use_card value of exactly "Y" opens the voucher picker; a chosen voucher
			// comes back with result code 666.
			if(orderData.getIs_use_card().equals("Y")){
				Intent intent1 = new Intent(this, Ac_Vouchers.class);
				intent1.putExtra("orderId", orderData.getOrder_id());
				startActivityForResult(intent1, DYQREQUESTCODE);// 跳转至抵用券界面
			}else{
                showToastShort(getResString(R.string.notsupportdyq));
			}
			break;
		case R.id.dyq_select_iv:	
			
			// Re-posts the order only when a voucher was applied, so clearing an empty selection
			// sends no request.
			if (vouBean != null) {
				vouBean = null;
				updateOrder();	
			}	
			dyq_price_tv.setText("");
			dyq_select_iv.setImageResource(R.drawable.icon_have);
			break;
		case R.id.paytype_more_ll:
			// Expands the list to every pay type; the row is hidden because everything is now
			// shown.
			payWayListAdapter.setList(paytype_list);
			paytype_more_ll.setVisibility(View.GONE);
			break;
		case R.id.tv_payConfirm:
			// The version check applies only to wxnpay and returns before any pay request is sent.
			if (PAY_TYPE_WECHAT_NEW.equals(paytype)) {
				// 判断微信是否支持微信支付（570425345 为支持支付的最低版本）
				boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
				if (!isPaySupported) {
					showToastShort(getString(R.string.wechat_version_low));// 您当前版本微信不支持微信支付
					return;
				}
			}
			if (paytype != null) {
				requestHttp(paytype);
			} else {
				showToastShort(getString(R.string.nosupportpay_order));// 暂无支持的支付方式
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 修改订单
	 */
	private void updateOrder() {
		// Re-posts the order with the current voucher and applies the returned amounts; an empty
		// card_id removes the voucher.
		HttpUtils httpUtils = new HttpUtils();
		Type type = new TypeToken<BaseBean<CommitOrderBean>>() {
		}.getType();

		RequestParams params = new RequestParams();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", getToken());
		map.put("order_id", orderData.getOrder_id());
		String voudId = "";
		if (vouBean != null) {
			voudId = vouBean.getId();
		}
		map.put("card_id", voudId);
		// encryption is given the same URL that the request is then sent to.
		params = encryption(map, "http://api.shop.example/team/updateTeamBuy?", "POST");

		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.shop.example/team/updateTeamBuy?", params, new CustomCallBack(
				this, new CustomCallBackResult() {

					@Override
					public void customResult(Object object) {
						BaseBean<CommitOrderBean> beanBaseBean = (BaseBean<CommitOrderBean>) object;
						CommitOrderBean orderBean = beanBaseBean.getData();
						if (orderBean != null) {
							tv_payCount.setText(orderBean.getMoney());
							aty_zhifu_user_money.setText(orderBean.getCredit());
							tv_payCount.setText(orderBean.getMoney());
							// If the updated order is paid by credit, the pay type UI is hidden
							// and creditpay is forced; otherwise the first pay type is selected
							// again and the list goes back to the default two.
							if (orderBean.isCreditpay()) {
								paytype_more_ll.setVisibility(View.GONE);
								lv_payWay.setVisibility(View.GONE);
								tv_payWay.setVisibility(View.GONE);
								paytype = PAY_TYPE_CREDIT;
							} else {
								initSupportPayType();
								payWayListAdapter.setList(defult_paytype_list);
							}
						}
					}
				}, type));
	}

	private String team_type = "ORDER_NORMAL";
	/** 请求支付 */
	private void requestHttp(final String paytype) {
		
		new TypeToken<BaseBean<PayData<PayUrlParamsObject>>>() {
		}.getType();
		RequestParams params = new RequestParams();
		HashMap<String, String> map = new HashMap<String, String>();
		// Request body: token, orderId, payAction and plat, sent to the discount or team pay URL
		// depending on isDiscount.
		map.put("token", getToken());
		map.put("orderId", orderData.getOrder_id());
		map.put("payAction", paytype);
		map.put("plat", "android");
		String url ;
		if(isDiscount){
			url = "http://api.shop.example/discount/okpay";
		}else{
			url = "http://api.shop.example/team/teamPay";
		}
		params = encryption(map, url, "POST");
		
		HttpUtils httpUtils = new HttpUtils();
		// A cache expiry of 0 keeps pay requests from being answered from the HTTP cache.
		httpUtils.configCurrentHttpCacheExpiry(0);
		// The Gson type is chosen per pay type so the callback can cast the parsed object: wxnpay
		// and wepay carry an object payload, creditpay a CreditPayResult, and all others a string
		// payload.
		final Type type;
		if (paytype.equals(PAY_TYPE_WECHAT_NEW))
			type = new TypeToken<BaseBean<PayData<PayUrlParamsObject<PayParams>>>>() {
			}.getType();
		else if (paytype.equals(PAY_TYPE_CREDIT)) {
			type = new TypeToken<BaseBean<CreditPayResult>>() {
			}.getType();
		} else if (paytype.equals(PAY_TYPE_WEPAY)) {
			type = new TypeToken<BaseBean<PayData<PayUrlParamsObject<WePayParamsModel>>>>() {
			}.getType();
		} else {
			type = new TypeToken<BaseBean<PayData<PayUrlParamsString>>>() {
			}.getType();
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new CustomCallBack(this, new CustomCallBackResult() {

					@Override
					public void customResult(Object object) {

						try {
							// The dialog opened here is closed by the path that hands off to an
							// SDK: in sendPayReq, requestWePay, payHandler, or right after the
							// launch call.
							showProgressDialog();
							// 保存当前订单信息
							SharedPreferencesUtil.putPreferences(Ac_OrderConfirm.this, Key.sharePreferenceCache_orderData, Key.sharePreferenceCache_orderType, team_type);
							SharedPreferencesUtil.putPreferences(Ac_OrderConfirm.this, Key.sharePreferenceCache_orderData, Key.sharePreferenceCache_orderBean, orderData);
							// Cast for the string-payload types; generic arguments are erased, so
							// only the BaseBean class is checked here and the cast does not fail
							// for other pay types.
							BaseBean<PayData<PayUrlParamsString>> strBean = (BaseBean<PayData<PayUrlParamsString>>) object;
							switch (paytype) {
							case PAY_TYPE_WECHAT_NEW:
								BaseBean<PayData<PayUrlParamsObject<PayParams>>> objBean = (BaseBean<PayData<PayUrlParamsObject<PayParams>>>) object;
								PayData<PayUrlParamsObject<PayParams>> payDataObj = objBean.getData();
								objParam = (PayUrlParamsObject<PayParams>) payDataObj.getPay_url_params();
								String payAction = payDataObj.getPayAction();
								// Each SDK branch proceeds only when the server echoes the
								// requested payAction.
								if (payAction.equals(paytype)) {
									PayParams payParams = objParam.getPayKey();
									sendPayReq(payParams.getAppid(),payParams.getPartnerid(), payParams.getPackage_value(),payParams.getNoncestr(), payParams.getPrepayid(),payParams.getTimestamp(), payParams.getSign());
								}
								break;
							case PAY_TYPE_CREDIT:
								BaseBean<CreditPayResult> bean = (BaseBean<CreditPayResult>) object;
								CreditPayResult data = bean.getData();
								Intent intent = new Intent();
								// Broadcasts "data_update" within this package before the success
								// screen opens.
								intent.setPackage("com.brivavan.qingtuan");
								intent.setAction("data_update");
								sendBroadcast(intent);
								setPaySuccess();
								break;
							case PAY_TYPE_WEPAY:// 微派
								BaseBean<PayData<PayUrlParamsObject<WePayParamsModel>>> wePayObjBean = (BaseBean<PayData<PayUrlParamsObject<WePayParamsModel>>>) object;
								PayData<PayUrlParamsObject<WePayParamsModel>> wePayDataObj = wePayObjBean.getData();
								WePayParamsModel wePayObjParam = wePayDataObj.getPay_url_params().getPayKey();
								String wePayAction = wePayDataObj.getPayAction();
								if (wePayAction.equals(paytype)) {
									requestWePay(wePayObjParam);
								}
								break;
							case PAY_TYPE_ALI:
								PayData<PayUrlParamsString> payDataStr = strBean.getData();
								strParam = payDataStr.getPay_url_params();
								String payAction1 = payDataStr.getPayAction();
								if (payAction1.equals(paytype)) {
									String orderid = strParam.getPayKey(); // 传递至支付宝的支付参数
									aliPay(orderid);
									closeProgressDialog();
								}

								break;
							case PAY_TYPE_UMS:
								PayData<PayUrlParamsString> payDataStr1 = strBean.getData();
								strParam = payDataStr1.getPay_url_params();
								String payAction2 = payDataStr1.getPayAction();
								if (payAction2.equals(paytype)) {
									String result = strParam.getPayKey(); // 传递至银联商务的支付参数
									// 发送到银联商务进行账单支付
									Intent intent5 = new Intent(Utilss.activity, Initialize.class);
									intent5.putExtra("xml", result);
									intent5.putExtra("istest", "0");
									// 0正式环境；1测试环境
									Utilss.activity.startActivityForResult(intent5, 0);
									closeProgressDialog();
								}
								break;
							case PAY_TYPE_UNION:
								PayData<PayUrlParamsString> payDataStr2 = strBean.getData();
								strParam = payDataStr2.getPay_url_params();
								String payAction3 = payDataStr2.getPayAction();
								if (payAction3.equals(paytype)) {
									String result = strParam.getPayKey(); // 银联支付流水号
									// 交由payHandler调起银联支付控件
									Message msg = Message.obtain();
									msg.obj = result;
									msg.what = 1101;
									// Launching the union control is left to payHandler with what
									// 1101, which also closes the progress dialog.
									payHandler.sendMessage(msg);
								}
								break;
							case PAY_TYPE_TEN:

								break;
							case PAY_TYPE_LIANLIAN:
								PayData<PayUrlParamsString> payDataStr3 = strBean.getData();
								strParam = payDataStr3.getPay_url_params();
								String payAction4 = payDataStr3.getPayAction();
								if (payAction4.equals(paytype)) {
									String result = strParam.getPayKey(); // 传递至连连的支付参数
									// 发送到连连支付进行订单支付--sdk
									pay(result, payHandler, 1002, Ac_OrderConfirm.this, "0", false, false);
									closeProgressDialog();
								}
								break;
							}
						} catch (ClassCastException e) {
							e.printStackTrace();
							showToastShort(getResString(R.string.pay_exception));
							closeProgressDialog();
						}
					}
				}, type));
		

	}

	private void requestWePay(WePayParamsModel wePayObjParam) {
		TradeInfo tradeInfo = new TradeInfo();
		// Token saved by wepayResult after the previous WePay payment; an empty string is sent
		// when none is stored.
		String token =  (String) SharedPreferencesUtil.getPreferences(this, "sharepreferencecachepaymentinfo", "sharepreferencecachepaymentinfo_token");
		tradeInfo.token = TextUtils.isEmpty(token)?"" : token;// 上次支付返回的token
		tradeInfo.merchantJdPin = ""; //此次交易使用的钱包账户
		tradeInfo.merchantOuterOrderNum = "";//外部商家业务流水号
		tradeInfo.merchantUserId = ""; //商家用户名
		tradeInfo.merchantMobile = ""; //预留手机号码
		tradeInfo.merchantNum = wePayObjParam.getMerchantNum();
		tradeInfo.merchantRemark = wePayObjParam.getMerchantRemark();
		tradeInfo.tradeNum = wePayObjParam.getTradeNum(); //商品单号
		// tradeName is also set from the trade number.
		tradeInfo.tradeName = wePayObjParam.getTradeNum();
		tradeInfo.tradeDescription = wePayObjParam.getTradeDescription();//商品描述
		tradeInfo.tradeTime = PublicUtil.timeStampFormat(wePayObjParam.getTradeTime(), "yyyy-MM-dd HH:mm:ss");//交易时间，yyyy-MM-dd HH:mm:ss格式
		try {
			LogUtils.e("wePayObjParam.getTradeAmount() == "+wePayObjParam.getTradeAmount());
			// Converts yuan to cents: "12.50" becomes 12.5f, then 1250; an amount that cannot be
			// parsed falls back to 1.
			tradeInfo.tradeAmount =  (long) (Float.parseFloat(wePayObjParam.getTradeAmount())*100);
		} catch (Exception e) {
			e.printStackTrace();
			tradeInfo.tradeAmount = 1;
		}//交易金额,单位为分
		tradeInfo.currency = wePayObjParam.getCurrency();// 币种
		tradeInfo.notifyUrl = wePayObjParam.getNotifyUrl();// 异步通知回调地址
		// 签名数据，先转码成UTF-8后再签名
		List<String> unSignedKeyList = Arrays.asList("merchantSign", "serialVersionUID");
		try {
			// Signs the UTF-8 bytes of the field string with AppConfig.WEPAYKEY and stores the
			// result Base64 encoded; if signing throws, merchantSign stays unset and the pay call
			// still runs.
			String originalData = SignUtil.signString(tradeInfo, unSignedKeyList);
			byte[] sourceData = originalData.getBytes("UTF-8");
			byte[] signature = SignUtil.sign(sourceData, AppConfig.WEPAYKEY);
			tradeInfo.merchantSign = Base64.encodeToString(signature, Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtils.e("tradeInfotradeInfotradeInfo111 == "
				+"&currency:"+tradeInfo.currency
				+"&:merchantJdPin"+tradeInfo.merchantJdPin
				+"&:merchantMobile"+tradeInfo.merchantMobile
				+"&:merchantNum"+tradeInfo.merchantNum
				+"&:merchantOuterOrderNum"+tradeInfo.merchantOuterOrderNum
				+"&:merchantRemark"+tradeInfo.merchantRemark
				+"&:merchantSign"+tradeInfo.merchantSign
				+"&:tradeNum"+tradeInfo.tradeNum
				+"&:tradeTime"+tradeInfo.tradeTime
				+"&:tradeAmount"+tradeInfo.tradeAmount
				+"&:tradeDescription"+tradeInfo.tradeDescription
				+"&:merchantUserId"+tradeInfo.merchantUserId
				+"&:tradeName"+tradeInfo.tradeName
				+"&:notifyUrl"+tradeInfo.notifyUrl);
		// 发送支付请求
		String message = WePay.pay(Ac_OrderConfirm.this, tradeInfo, WEPAY_REQUESTCODE);
		// A non-empty message returned by WePay.pay is shown as a toast; the trade result arrives
		// later in onActivityResult.
		if(!TextUtils.isEmpty(message)) Toast.makeText(Ac_OrderConfirm.this, message, Toast.LENGTH_SHORT).show();
		
		closeProgressDialog();
	}

	public void aliPay(String datainfo) {
		try {
			final String orderInfo = datainfo.trim(); // 订单信息
			// PayTask.pay blocks until the user finishes, so it runs on its own thread and posts
			// the raw result string to payHandler as what 1301.
			Runnable payRunnable = new Runnable() {
				@Override
				public void run() {
					PayTask alipay = new PayTask(Ac_OrderConfirm.this);
					String result = alipay.pay(orderInfo);
					Message msg = new Message();
					msg.what = 1301;
					msg.obj = result;
					payHandler.sendMessage(msg);
				}
			};
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		} catch (Exception e) {
			DisPlay(getResString(R.string.pay_fail));
		}
	}

	/**
	 * Passed as the mode argument of startPayByJAR.
	 */
	private final String mMode = "00";

	/** 连连银通 */
	IPayService payService = null;
	/**
	 * Monitor shared by pay's worker thread and mSecurePayConnection: the worker waits on it until
	 * onServiceConnected sets payService and notifies.
	 */
	Integer lock = 0;
	/**
	 * Blocks a second pay call while one is running; cleared by the worker thread after success or
	 * failure.
	 */
	boolean mbPaying = false;
	private ProgressDialog mLoadingDialog = null;

	/**
	 * 启动支付
	 * 
	 * @param strOrderInfo
	 *            订单信息
	 * @param callback
	 *            支付结果回调
	 * @param myWhat
	 *            发送给callback的消息中的what字段值
	 * @param activity
	 *            调用者activity
	 * @param pay_product
	 *            支付产品
	 * @param signCard
	 *            false 关闭认证支付,true使用认证支付
	 * @param isTest
	 *            false 正式环境,true 测试环境
	 * @return true 处理中，false失败
	 */
	public boolean pay(String strOrderInfo, final Handler callback, final int myWhat, final Activity activity,
			String pay_product, boolean signCard, boolean isTest) {
		// A call during a running payment returns false and changes nothing.
		if (mbPaying) {
			return false;
		}
		mbPaying = true;

		String orderInfo = strOrderInfo;
		// Each optional field is added by parsing orderInfo as JSON; if it is not valid JSON the
		// string is passed on unchanged.
		if (isTest) {
			try {
				JSONObject json = new JSONObject(orderInfo);
				orderInfo = json.put("test_mode", "1").toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (signCard) {
			try {
				JSONObject json = new JSONObject(orderInfo);
				orderInfo = json.put("sign_mode", "1").toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		try {
			JSONObject json = new JSONObject(orderInfo);
			orderInfo = json.put("pay_product", pay_product).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Binding is asynchronous; payService is set later in onServiceConnected.
		if (null == payService) {
			// 绑定指定的Service

			activity.getApplicationContext().bindService(new Intent(activity, PayService.class), mSecurePayConnection,
					activity.getApplicationContext().BIND_AUTO_CREATE);
		}

		final String payinfo = orderInfo;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The null check and the wait hold the same lock that onServiceConnected takes
					// to set payService, so the notify cannot fall between them.
					synchronized (lock) {
						if (payService == null) {
							// 等待服务绑定完成
							lock.wait();
						}
					}
					// 调用payService较耗时，放在子线程中进行
					payService.registerCallback(mCallback);
					// Blocks until the payment ends; afterwards the callback is removed, the
					// service is unbound and payService is reset, so the next pay call binds
					// again.
					String strRet = payService.pay(payinfo);
					mbPaying = false;
					payService.unregisterCallback(mCallback);
					payService = null;
					getApplicationContext().unbindService(mSecurePayConnection);

					Message msg = new Message();
					msg.what = myWhat;
					msg.obj = strRet;
					callback.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					// A failure, including a RemoteException, is delivered as the exception text
					// under the same what, so payHandler case 1002 receives it.
					Message msg = new Message();
					msg.what = myWhat;
					msg.obj = e.toString();
					callback.sendMessage(msg);
					mbPaying = false;
				}
			}
		}).start();

		return true;
	}

	// 与Service通信的接口对象
	private ServiceConnection mSecurePayConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			try {
				synchronized (lock) {
					// Converts the binder to IPayService and wakes the worker thread waiting in
					// pay.
					payService = IPayService.Stub.asInterface(iBinder);
					lock.notify();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			payService = null;
		}
	};

	// 接收Plugin的回调的Callback接口
	private IRemoteServiceCallback mCallback = new IRemoteServiceCallback.Stub() {

		@Override
		public boolean isHideLoadingScreen() throws RemoteException {
			return false;
		}

		@Override
		public void payEnd(boolean arg0, String arg1) throws RemoteException {
		}

		@Override
		public void startActivity(String packageName, String className, int iCallingPid, Bundle bundle)
				throws RemoteException {
			// Starts the activity named by the plugin, passing its bundle plus the caller pid as
			// "CallingPid".
			Intent intent = new Intent(Intent.ACTION_MAIN, null);

			if (null == bundle) {
				bundle = new Bundle();
			}

			try {
				bundle.putInt("CallingPid", iCallingPid);
				intent.putExtras(bundle);
			} catch (Exception e) {
				e.printStackTrace();
			}

			intent.setClassName(packageName, className);
			Ac_OrderConfirm.this.startActivity(intent);
		}
	};

	private Handler payHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every result message closes the progress dialog first.
			closeProgressDialog();
			switch (msg.what) {
			case 1101:// 银联支付返回，
				// A null or empty serial number from the server shows a network error dialog
				// instead of launching the union control.
				if (msg.obj == null || ((String) msg.obj).length() == 0) {
					MaterialDialog.Builder builder = new MaterialDialog.Builder(Ac_OrderConfirm.this);
					builder.title(getResString(R.string.errortip))
							.content(getResString(R.string.netError))
							.negativeText(getResString(R.string.confirm))
							.show();
				} else {
					String tn = (String) msg.obj;
					LogUtils.e("PayActivity.class == " + PayActivity.class);
					UPPayAssistEx.startPayByJAR(Ac_OrderConfirm.this, PayActivity.class, null, null, tn, mMode);
				}
				break;
			case 1301:
				// Result parses the raw string returned by PayTask; only resultStatus drives the
				// outcome.
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;				
				// 判断resultStatus 为“9000”则代表支付成功
				switch (resultStatus) {
				case "9000": // 支付成功
					setPaySuccess();
					break;
				case "6002": // 代表网络连接错误
					showToastShort(getResString(R.string.netError));
					break;
				case "6001": // 代表用户中途取消
					showToastShort(getResString(R.string.pay_cancel));
					break;
				case "8000": // 正在处理中
					showToastShort(getResString(R.string.pay_running));
					break;
				default:
					showToastShort(getResString(R.string.pay_fail));
				}
				break;
			case 1302:
				String checkResult = (String) msg.obj;
				DisPlay(getResString(R.string.checkedresult) + checkResult);
				break;
			case 1002:
				// Result of pay: "0000" means success, "2008" with result_pay PROCESSING shows
				// ret_msg, and any other code shows pay_fail followed by ret_msg.
				JSONObject objContent = PublicUtil.string2JSON((String) msg.obj);
				String retCode = objContent.optString("ret_code");
				String retMsg = objContent.optString("ret_msg");

				if ("0000".equals(retCode)) {
					setPaySuccess();
				} else {
					if ("2008".equals(retCode)) {
						String resulPay = objContent.optString("result_pay");
						if ("PROCESSING".equalsIgnoreCase(resulPay)) {
							showToastShort(objContent.optString("ret_msg"));
						}
                    } else {
				    	showToastShort(getResString(R.string.pay_fail)+retMsg);
					}
				}
				break;
			}
		}

	};

	/**
	 * 生成随机字符串
	 * 
	 * @return
	 */
	private String genNonceStr() {
		Random random = new Random();
		// Hashes a random number from 0 to 9999, as text, through PublicUtil.getMessageDigest;
		// e.g. 42 gives the digest of "42".
		return PublicUtil.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
	}

	/**
	 * 请求时间戳
	 * 
	 * @return long
	 */
	private long genTimeStamp() {
		// Seconds since the epoch: 1700000000123 ms gives 1700000000.
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * 
	 * sign
	 * 
	 * @param params
	 * @return
	 */
	private String genSign(List<NameValuePair> params) {
		// Joins the pairs as name=value separated by '&', with none after the last, then hashes
		// the result with PublicUtil.sha1; e.g. (a,1),(b,2) gives sha1 of "a=1&b=2".
		StringBuilder sb = new StringBuilder();
		int i;
		// The loop stops one short so the last pair is appended after it without a trailing
		// separator.
		for ( i = 0; i < params.size() - 1; i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append(params.get(i).getName());
		sb.append('=');
		sb.append(params.get(i).getValue());
		String sha1 = PublicUtil.sha1(sb.toString());
		return sha1;
	}

	private void sendPayReq(String appId, String paterner, String pakage, String nonceStr, String prepayId,
			String timeStap, String sign) {
		Log.e("wxpay", "sendPayReq");
		// Every field of the request comes from the server's PayParams, including the sign;
		// nothing is signed here.
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = paterner;
		req.prepayId = prepayId;
		req.nonceStr = nonceStr;
		req.timeStamp = timeStap;
		req.packageValue = pakage;
		req.sign = sign;
		api.sendReq(req);

		closeProgressDialog();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every branch below reads from the Intent, so a result that comes without data is
		// ignored.
		if (data == null) {
			return;
		}

		// Dispatch is on resultCode, not requestCode: 666 is the voucher screen's result code, and
		// 0 counts as a WePay result only when requestCode is WEPAY_REQUESTCODE.
		switch (resultCode) {
		case 200: // 余额支付成功		
			setPaySuccess();
			break;
		case 666: // 抵用券
			vouBean = (VouchersBean) data.getSerializableExtra("dyq");
			// Shows the voucher credit with the yuan suffix and switches the icon to the delete
			// image, which the dyq_select_iv click handler resets.
			dyq_price_tv.setText(vouBean.getCredit() + getResString(R.string.Yuan));
			dyq_select_iv.setImageResource(R.drawable.delete_dyq);
			updateOrder();
			break;

		/*************** 微派 ******************/
		case 0:
            if(requestCode == WEPAY_REQUESTCODE){
            	if (data.getExtras() != null) {
					TradeResultInfo tradeResultInfo = (TradeResultInfo) data.getExtras().getSerializable("payResult");
					if (tradeResultInfo != null) {
						LogUtils.e("tradeResultInfo == "
								+"resultStatus:"+tradeResultInfo.resultStatus
								+"&isResultFail:"+tradeResultInfo.isResultFail()
								+"&isResultSuccess:"+tradeResultInfo.isResultSuccess()
								+"&isUndo:"+tradeResultInfo.isUndo());
						wepayResult(tradeResultInfo);
						LogUtils.e("tradeResultInfo.resultStatus == "+tradeResultInfo.toString());
					} else Toast.makeText(this, "result is null", Toast.LENGTH_LONG).show();
				}else LogUtils.e("tradeResultInfovtradeResultIInfo == datanull");
            }else{
            	// A result code of 0 from any other request shows pay_fail.
            	ToastUtil.showToast(this, getResString(R.string.pay_fail));
            }
			break;
		/*************** 微派 end ******************/

		case -1: // 银联支付，返回结果 //当返回结果为 -1的时候
			String msg = "";
			/** 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消 */
			String str = data.getExtras().getString("pay_result");
			if (str != null) {
				if (str.equalsIgnoreCase("success")) {
					msg = getResString(R.string.pay_success);
					setPaySuccess();
				} else if (str.equalsIgnoreCase("fail")) {
					msg = getResString(R.string.pay_fail);
				} else if (str.equalsIgnoreCase("cancel")) {
					msg = getResString(R.string.pay_cancel);
				}

				// setPaySuccess already shows the success toast, so only fail or cancel messages
				// are shown here.
				if (!msg.equals(getResString(R.string.pay_success))) {
					showToastShort(msg);
				}
			}
			break;
		default:
			break;
		}
	}

	private void wepayResult(TradeResultInfo tradeResultInfo) {
		// Saves the returned token for the next requestWePay call, whatever the status.
		SharedPreferencesUtil.putPreferences(this, "sharepreferencecachepaymentinfo", "sharepreferencecachepaymentinfo_token", tradeResultInfo.token);
		String msg;
		// Statuses other than -1, 0 and 1 are ignored.
		switch (tradeResultInfo.resultStatus) {
		case -1:// 支付失败
			msg = getResString(R.string.pay_fail);
			showToastShort(msg);
			break;
		case 0:// 支付取消
			msg = getResString(R.string.pay_cancel);
			showToastShort(msg);
			break;
		case 1:// 支付成功
			setPaySuccess();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Checks the stored umspay result each time the screen resumes, then clears it below so it
		// is handled only once.
		if (Utils.getPayResult() != null) {
			String resultXml = Utils.getPayResult();
			int startIndex = resultXml.indexOf("<respCode>");
			int endIndex = resultXml.indexOf("</respCode>");
			// Offset 10 is the length of "<respCode>": "<respCode>0000</respCode>" gives
			// substring(10, 14) = "0000". Any other code shows nothing.
			String respCode = resultXml.substring(startIndex + 10, endIndex);
			if (respCode.equals("0000")) {
				// 支付成功后调转页面
				setPaySuccess();
			}

		}
		// Cleared whether or not a result was found.
		Utils.initPayResult();
		super.onResume();
	}

}
