/*
 * Order-submission screen for a group-buy item: it fills in the product from an intent extra or
 * fetches it by team or order id, lets the user set a quantity that keeps a live total price, and
 * collects the mobile number. Logged-in users buy with their token, while guests buy with a texted
 * verification code that the countdown handler rate-limits. Submit runs validation, a stock check,
 * and one of two purchase paths. The normal path posts once and opens Ac_OrderConfirm. The
 * flash-sale path first registers the buy, then polls every five seconds for the created order,
 * giving up after sixty seconds. The bean, id, price and team_type fields written during setup are
 * read by every later request.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.common.ActionBarView;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.common.RequestMsg;
import com.brivavan.qingtuan.common.SendMsgCallBack;
import com.brivavan.qingtuan.data.AppConfig;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.CommitOrderBean;
import com.brivavan.qingtuan.entity.MsgBean;
import com.brivavan.qingtuan.entity.OrderBean;
import com.brivavan.qingtuan.entity.RecommendBean;
import com.brivavan.qingtuan.entity.TeamSecondKillBean;
import com.brivavan.qingtuan.entity.UserBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.listener.CustomMsgListener;
import com.brivavan.qingtuan.utils.DeviceInfo;
import com.brivavan.qingtuan.utils.PublicUtil;
import com.brivavan.qingtuan.utils.ValidationUtils;
import com.brivavan.qingtuan.weiget.CustomProgressDialog;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.HashMap;

public class Ac_OrderCommit extends BaseActivity implements View.OnClickListener {
	private final String TAG = "Ac_OrderCommit";
	@ViewInject(R.id.et_count)
	private EditText et_count;
	@ViewInject(R.id.tv_commit)
	private TextView tv_commit;// 提交订单
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_price)
	private TextView tv_price;
	@ViewInject(R.id.tv_totalPrice)
	private TextView tv_totalPrice;
	@ViewInject(R.id.tv_add)
	private TextView tv_add;
	@ViewInject(R.id.tv_del)
	private TextView tv_del;
	@ViewInject(R.id.commit_refund_tv)
	private TextView commit_refund_tv; // 随时退款
	@ViewInject(R.id.commit_free_tv)
	private TextView commit_free_tv; // 免运费
	@ViewInject(R.id.commit_autorefund_tv)
	private TextView commit_autorefund_tv;// 过期自动退
	@ViewInject(R.id.commit_tag_ll)
	private LinearLayout commit_tag_ll;// 订单可见tag
	@ViewInject(R.id.commit_mobile_et)
	private EditText commit_mobile_et;
	@ViewInject(R.id.commit_vercode_et)
	private EditText vercode_et;
	@ViewInject(R.id.commit_vercode_ll)
	private LinearLayout vercode_ll;
	@ViewInject(R.id.scrollView)
	private ScrollView scrollView;
	// 计时器的功能
	private long allTime = 60;
	/**
	 * Message "what" value used by the countdown handler; time is the delay in milliseconds
	 * between ticks.
	 */
	private final int countdown = 1;
	private long time = 1000;
	@ViewInject(R.id.commit_getvercode_bt)
	private Button getVercodeBt;
	@ViewInject(R.id.commit_getvercode_bt)
	private Button commit_getvercode_bt;
	@ViewInject(R.id.commit_tips_tv)
	private TextView commit_tips_tv;
	@ViewInject(R.id.commit_updatemobile_fl)
	private LinearLayout updatemobile_fl;
	@ViewInject(R.id.commit_updatemobile_tv)
	private TextView commit_updatemobile_tv;
	@ViewInject(R.id.commit_quikLogin_tv)
	private TextView commit_quikLogin_tv;

	private ActionBarView actionBarRoot;
	@ViewInject(R.id.commit_requestFail_rl)
	private RelativeLayout commit_requestFail_rl;
	private int count;
	private String end_time;
	private String max_number;
	private String now_number;
	private String id;
	/**
	 * Per-user purchase limit taken from the item's per_number, where -1 means no limit; the
	 * quantity watcher clamps input to it.
	 */
	private int maxCount = -1;
	private CommitOrderBean orderdata;
	private CustomProgressDialog sortpd = null;
	private OrderBean OrderBean;
	/**
	 * Unit price parsed in setOrderInfo; stays null until product data arrives, so every
	 * total-price update checks it first.
	 */
	Float price;
	/**
	 * The pattern gives at least two and at most three decimals, e.g. 37.5 is shown as "37.50".
	 */
	DecimalFormat df = new DecimalFormat("0.00#");
	private RecommendBean bean;
	private RecommendBean salebean;
	/**
	 * Start time of the flash-sale order polling in milliseconds; 0 means polling has not started.
	 */
	private Long requestTime = 0l;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_order_commit);
		ViewUtils.inject(this);
		// Exactly one of these sources is expected: "unpay" is an unpaid order to reopen, "data" a
		// normal item, "saledata" a flash-sale item, and "order_id" a cloud-shopping order.
		OrderBean = (OrderBean) getIntent().getSerializableExtra("unpay");
		bean = (RecommendBean) getIntent().getSerializableExtra("data");
		salebean = (RecommendBean) getIntent().getSerializableExtra("saledata");
		orderId = getIntent().getStringExtra("order_id");
		Log.e(TAG, "orderId == " + orderId);
		// A flash-sale item replaces bean so the rest of the screen treats it like any other item,
		// and salebean later chooses the second-kill path on submit.
		if (salebean != null) {
			bean = salebean;
			team_type = "sale";
		}
		// Example: per_number "3" sets maxCount to 3, while an empty value or "0" leaves it at -1
		// (unlimited).
		if (bean != null && !TextUtils.isEmpty(bean.getPer_number())
				&& !bean.getPer_number().equals("0")) {
			maxCount = Integer.parseInt(bean.getPer_number());
		}
		initActionBar();
		sortpd = CustomProgressDialog.createDialog(this);
		initView();
	}

	private void initView() {
		actionBarRoot = (ActionBarView) findViewById(R.id.actionBarRoot);
		actionBarRoot.getRightMenu().setVisibility(View.GONE);
		actionBarRoot.setTitleText(getResources().getString(
				R.string.commitOrder));
		tv_commit.setOnClickListener(this);
		actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
		tv_add.setOnClickListener(this);
		tv_del.setOnClickListener(this);
		getVercodeBt.setOnClickListener(this);
		commit_quikLogin_tv.setOnClickListener(this);
		commit_requestFail_rl.setOnClickListener(this);
		commit_mobile_et.setOnClickListener(this);

		try {
			count = Integer.parseInt(et_count.getText().toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// With a bean present, the price and tags show at once; the other two branches fetch the
		// item first and fill the screen in the callback. requestTag lets a tap on the failure
		// layout repeat that fetch.
		if (bean != null) {
			team_type = "ORDER_NORMAL";

			setOrderInfo();
			commit_requestFail_rl.setVisibility(View.GONE);
		} else if (OrderBean != null) {
			team_type = "ORDER_NORMAL";
			getOrderInfo(OrderBean.getTeam_id());
			requestTag = GETORDERINFO;
		} else if (!TextUtils.isEmpty(orderId)) {
			team_type = "cloud_shopping";
			requestTag = GETORDERINFO;
			getOrderInfo(orderId);
		}
		et_count.addTextChangedListener(watcher);
		tv_commit.setBackgroundResource(R.color.td9d9d9);
		// Any touch on the scroll area hides the keyboard for all three inputs. Returning false
		// lets the ScrollView still handle the touch and scroll.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard(et_count);
				hideKeyboard(commit_mobile_et);
				hideKeyboard(vercode_et);
				return false;
			}
		});
	}

	/**
	 * Keeps the quantity field valid and the total current. Each setText here fires this watcher
	 * again with the corrected text, so the clamped value is then recalculated in the same way.
	 */
	TextWatcher watcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			String temp = s.toString();
			// An emptied field becomes "0", and a leading zero is dropped, e.g. "05" becomes "5".
			if (TextUtils.isEmpty(temp)) {
				et_count.setText("0");
			} else if (("" + temp.charAt(0)).equals("0") && temp.length() > 1) {
				et_count.setText(temp.substring(1));
			} else {
				int intTemp = Integer.parseInt(temp);
				// Example: with maxCount 3, typing 7 resets the field to "3" and shows the limit
				// toast.
				if (maxCount != -1 && intTemp > maxCount) {
					et_count.setText("" + maxCount);
					showToastShort(getResString(R.string.limitProduct)
							+ maxCount + getResString(R.string.part));
				}// 限购夺宝
				if (intTemp > 500) {
					et_count.setText("500");
					if (price != null) {
						tv_totalPrice.setText(df.format(500f * price));
					}
					showToastShort("最大500");
				}// 不能大于500
				if (intTemp > 1) {
					tv_del.setBackgroundResource(R.drawable.commit_bt_add_selector);
				} else {
					tv_del.setBackgroundResource(R.drawable.commit_bt_del_selector);
				}// 加减按钮颜色
				et_count.setSelection(et_count.getText().toString().length());// 设置光标
				// 输入框改变后计算总价
				DecimalFormat df = new DecimalFormat("0.00#");
				// The text is read again rather than using intTemp, so a clamp above is reflected,
				// e.g. price 12.5 and count 3 give "37.50".
				if (price != null) {
					tv_totalPrice.setText(df.format(price
							* Integer.parseInt(et_count.getText().toString())));
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Registered only while logged out (see onResume); the submit button looks active only once
	 * both the mobile and code fields hold text.
	 */
	TextWatcher inputTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String msg = s.toString();
			String mobileStr = commit_mobile_et.getText().toString();
			String verStr = vercode_et.getText().toString();
			Log.e("commit", "mobileStr == " + mobileStr);
			Log.e("commit", "verStr length == " + verStr.length());
			if (!TextUtils.isEmpty(commit_mobile_et.getText())
					&& !TextUtils.isEmpty(vercode_et.getText())) {
				tv_commit.setBackgroundResource(R.drawable.commit_bt_selector);
			} else {
				tv_commit.setBackgroundResource(R.color.td9d9d9);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_del:
			// Unparsable text is treated as 1, which the next check leaves unchanged.
			try {
				count = Integer.parseInt(et_count.getText().toString());
			} catch (NumberFormatException e) {
				count = 1;
			}
			// Quantity never goes below one through this button, e.g. 3 becomes 2 and 1 stays 1.
			if (count == 1 || count == 0) {// 最小一件
				tv_del.setBackgroundResource(R.drawable.commit_bt_del_selector);
			} else {
				count--;
				if (count == 1) {
					tv_del
							.setBackgroundResource(R.drawable.commit_bt_del_selector);
				}
				et_count.setText(count + "");
				if (price != null) {
					tv_totalPrice.setText(df.format(price * count));
				}
			}
			break;
		case R.id.commit_requestFail_rl:
			if (requestTag.equals(GETORDERINFO)) {
				// Retries the same fetch initView started, using the unpaid order's team id when
				// present and otherwise the cloud-shopping order id.
				getOrderInfo(OrderBean != null ? OrderBean.getTeam_id() : orderId);
			}
			break;
		case R.id.commit_quikLogin_tv:
			Bundle b = new Bundle();
			b.putString("commitorder", "");
			openActivity(Ac_Login.class, b);
			break;
		case R.id.commit_mobile_et:
			// The field is a tap target only for logged-in users: with a mobile already on file it
			// opens old-phone verification, otherwise the bind-phone screen.
			if (getToken() != null) {
				Intent intent = new Intent();
				intent.putExtra("commitOrder", "commitOrder");
				if (getUserData() != null
						&& !TextUtils.isEmpty(getUserData().getMobile())) {
					openActivityIntent(Ac_VerificationOldPhone.class, intent);
				} else {
					intent.putExtra("action",
							getResString(R.string.bindingIphoneNum));
					openActivityIntent(Ac_ModifyPhone.class, intent);
				}
			}
			break;
		case R.id.tv_commit:

			CharSequence cs = commit_mobile_et.getText();

			// The checks run in order and stop at the first failure: quantity of at least 1,
			// non-empty mobile, valid mobile, loaded item, then expiry.
			if (TextUtils.isEmpty(et_count.getText())
					|| Integer.parseInt(et_count.getText().toString()) < 1) {
				showToastShort(getResString(R.string.inputBuyNum));
				break;
			}
			if (cs == null || "".equals(cs.toString())) {
				showToastShort(getResString(R.string.needbindmobile));
			} else if (!ValidationUtils.isMobile(cs.toString())) {
				showToastShort(getResString(R.string.phoneNum_Error));
			} else if (bean == null) {
				// 商品信息尚未加载
			} else if (!"cloud_shopping".equals(bean.getTeam_type())
					&& System.currentTimeMillis() / 1000
							- Long.parseLong(bean.getEnd_time()) > 0) {
				showToastShort(getResString(R.string.theproductoverdue));
			} else {
				Log.e(TAG, "bean.getMax_number() == " + bean.getMax_number());
				Log.e(TAG, "bean.getFlv() == " + bean.getFlv());
				Log.e(TAG, "et_count.getText() == "
						+ et_count.getText().toString());
				Log.e(TAG, "bean.getNow_number() == " + bean.getNow_number());
				// Stock is checked unless flv is "Y" or max_number is "0". Example: max 100 and
				// sold 98 with quantity 5 gives 103 > 100, so it shows that 2 remain.
				if (!"Y".equals(bean.getFlv())
						&& !bean.getMax_number().equals("0")
						&& (Integer.parseInt(et_count.getText().toString()) + Integer
								.parseInt(bean.getNow_number())) > Integer
								.parseInt(bean.getMax_number())) {// 判斷商品購買数量
					if (Integer.parseInt(bean.getMax_number())
							- Integer.parseInt(bean.getNow_number()) >= 0) {
						DisPlay("本商品仅剩"
								+ (Integer.parseInt(bean.getMax_number()) - Integer
										.parseInt(bean.getNow_number())) + "份");
					} else {
						showToastShort("商品库存不足  ！");
					}

				} else {
					// Flash-sale items use their own two-step request whether or not a token
					// exists; other items go by login state, and guests must have entered a
					// verification code.
					if (salebean != null) {
						teamSecondKill();
					} else {
						if (getToken() != null) {
							commitOrder(true);
						} else {
							if (TextUtils.isEmpty(vercode_et.getText().toString())) {
								showToastShort(getResString(R.string.verError));
							} else {
								commitOrder(false);
							}
						}
					}
				}
			}
			break;

		case R.id.tv_add:
			try {
				count = Integer.parseInt(et_count.getText().toString());
			} catch (NumberFormatException e) {
				count = 1;
			}
			count++;
			tv_del.setBackgroundResource(R.drawable.commit_bt_add_selector);
			// No upper bound is checked here; setText triggers the quantity watcher, which clamps
			// to maxCount and 500.
			et_count.setText(count + "");

			break;
		case R.id.commit_getvercode_bt: // 获取验证码
			if (!ValidationUtils.isMobile(commit_mobile_et.getText()
					.toString())) {
				showToastShort(getResString(R.string.phoneNum_Error));
			} else {
				// The button stays disabled until the send result arrives: a sent code starts the
				// countdown, while a failure re-enables it at once.
				getVercodeBt.setClickable(false);
				allTime = 60;
				HashMap<String, String> map = new HashMap<String, String>();
				String url = "http://api.groupbuy.example/user/mobileVerify?";
				map.put("accessName", commit_mobile_et.getText().toString());
				map.put("action", "buy");
				getVerCode(map, url, commit_mobile_et.getText().toString());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (getToken() != null) {
			commit_mobile_et.setFocusable(false);
			vercode_ll.setVisibility(View.GONE);
			commit_getvercode_bt.setVisibility(View.GONE);
			commit_quikLogin_tv.setVisibility(View.GONE);
			updatemobile_fl.setVisibility(View.VISIBLE);
			commit_tips_tv.setText(getResString(R.string.commitorder_tip_2));
			tv_commit.setText(getResString(R.string.commitOrder));
			tv_commit.setBackgroundResource(R.drawable.commit_bt_selector);
			// Logged-in users need no verification code, so the guest watchers are detached and
			// the submit button stays enabled.
			commit_mobile_et.removeTextChangedListener(inputTextWatcher);
			vercode_et.removeTextChangedListener(inputTextWatcher);
			// Without cached user data, the mobile number is filled in later by the getuserinfo
			// callback.
			if (getUserData() == null) {
				requestUserInfo();
			} else {
				if (getUserData().getMobile() != null
						&& !"".equals(getUserData().getMobile())) {
					commit_mobile_et.setFocusable(false);
					commit_updatemobile_tv
							.setText(getResString(R.string.updateIphoneNum));
					commit_mobile_et.setText(getUserData().getMobile());
				} else {
					commit_mobile_et.setHint("");
					commit_mobile_et.setFocusable(false);
					commit_updatemobile_tv
							.setText(getResString(R.string.bindingIphoneNum));
				}
			}
		} else {
			commit_getvercode_bt.setVisibility(View.VISIBLE);
			commit_mobile_et.setFocusable(true);
			commit_mobile_et.setHint(getResString(R.string.inputPhone));
			updatemobile_fl.setVisibility(View.GONE);
			commit_quikLogin_tv.setVisibility(View.VISIBLE);
			commit_tips_tv.setText(getResString(R.string.commitorder_tip_1));
			tv_commit.setText(getResString(R.string.quickPay));
			// A guest with no code entered sees a greyed-out submit button until inputTextWatcher
			// updates it.
			if (TextUtils.isEmpty(vercode_et.getText())) {
				tv_commit.setBackgroundResource(R.color.td9d9d9);
			}
			commit_mobile_et.addTextChangedListener(inputTextWatcher);
			vercode_et.addTextChangedListener(inputTextWatcher);
			vercode_ll.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Copies the item's limits and id into fields used by the requests. It also sets price, which
	 * the total calculations need, and shows the refund and promotion badges.
	 */
	private void setOrderInfo() {
		end_time = bean.getEnd_time();
		max_number = bean.getMax_number();
		now_number = bean.getNow_number();
		tv_name.setText(bean.getProduct());
		// Cloud-shopping items show their title in place of the product name.
		if ("cloud_shopping".equals(bean.getTeam_type())) {// 云购
			tv_name.setText(bean.getTitle());
		}
		tv_price.setText(bean.getTeam_price());
		tv_totalPrice.setText(bean.getTeam_price());
		price = Float.parseFloat(bean.getTeam_price());
		if (!bean.getAllowrefund().equals("Y")) {
			commit_refund_tv.setVisibility(View.GONE);
		}
		String promotion = bean.getPromotion();
		// Promotion flags: "M" shows free shipping and "D" shows auto-refund; the tag row is shown
		// when "M" or "Y" is present.
		if (!promotion.contains("M")) {
			commit_free_tv.setVisibility(View.GONE);
		}
		if (!promotion.contains("D")) {
			commit_autorefund_tv.setVisibility(View.GONE);
		}
		if (promotion.contains("M") || promotion.contains("Y")) {
			commit_tag_ll.setVisibility(View.VISIBLE);
		} else {
			commit_tag_ll.setVisibility(View.GONE);
		}
		id = bean.getId();
	}

	/**
	 * Fetches the profile for the stored token, caches it with setUserData so later resumes skip
	 * the request, and fills the mobile field when one is bound.
	 */
	private void requestUserInfo() {
		HttpUtils httpUtils = new HttpUtils();
		Type type = new TypeToken<BaseBean<UserBean>>() {
		}.getType();
		HashMap<String, String> map = new HashMap<>();
		map.put("token", getToken());
		RequestParams params = encryption(map, "http://api.groupbuy.example/member/getuserinfo?",
				"POST");
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.groupbuy.example/member/getuserinfo?",
				params, new CustomCallBack(this, new CustomCallBackResult() {

					@Override
					public void customResult(Object object) {
						BaseBean<UserBean> beanBaseBean = (BaseBean<UserBean>) object;
						UserBean userBean = beanBaseBean.getData();
						setUserData(userBean);
						if (userBean != null && userBean.getMobile() != null
								&& !"".equals(userBean.getMobile())) {
							commit_mobile_et.setFocusable(false);
							commit_updatemobile_tv
									.setText(getResString(R.string.updateIphoneNum));
							commit_mobile_et.setText(userBean.getMobile());
						} else {
							commit_mobile_et.setHint("");
							commit_updatemobile_tv
									.setText(getResString(R.string.bindingIphoneNum));
						}
					}
				}, type, false));
	}

	/**
	 * Sends the normal purchase. Logged-in users post to teamBuy with their token and app version,
	 * and guests post to quickTeamBuy with the code they typed in.
	 */
	private void commitOrder(boolean isLogin) {
		Type type = new TypeToken<BaseBean<CommitOrderBean>>() {
		}.getType();
		HashMap<String, String> map = new HashMap<>();
		map.put("id", id);
		map.put("num", et_count.getText().toString());
		map.put("mobile", commit_mobile_et.getText().toString());
		map.put("plat", "android");
		map.put("uniq_identify", DeviceInfo.getInstance().getDeviceId());
		String method;
		if (isLogin) {
			map.put("token", getToken());
			map.put("ver", PublicUtil.getApplicationVersion(this, false));
			method = "http://api.groupbuy.example/team/teamBuy";
		} else {
			map.put("jy", "Android");
			map.put("vCode", vercode_et.getText().toString());
			method = "http://api.groupbuy.example/team/quickTeamBuy";
		}
		RequestParams params = encryption(map, method, "POST");
		HttpUtils httpUtils = new HttpUtils();
		// A cache expiry of 0 makes each submit a fresh request.
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.POST, method, params,
				new CustomCallBack(this, new CustomCallBackResult() {

					@Override
					public void customResult(Object object) {
						BaseBean<CommitOrderBean> baseBean = (BaseBean<CommitOrderBean>) object;
						try {
							orderdata = baseBean.getData();
							if (orderdata != null) {
								// The partner id is stored in shared config for use after this
								// screen closes.
								AppConfig.buy_partnerId = orderdata.getPartner_id();
								// 订单返回token时保存
								if (orderdata.getToken() != null
										&& !orderdata.getToken().equals("")) {
									setToken(orderdata.getToken());
								}
								Intent intent = new Intent();
								intent.putExtra("data", orderdata);
								intent.putExtra("team_type", team_type);
								openActivityIntent(Ac_OrderConfirm.class,
										intent);
								// Finishing the screen keeps Back from returning to an order that
								// has already been submitted.
								finish();
							}
						} catch (ClassCastException e) {
							e.printStackTrace();
						}
					}
				}, type));
	}

	private String team_type = "";

	/**
	 * First step of a flash-sale purchase; on success it starts polling getSecondKillOrder for the
	 * created order.
	 */
	private void teamSecondKill() {
		Type type = new TypeToken<BaseBean<TeamSecondKillBean>>() {
		}.getType();
		HashMap<String, String> map = new HashMap<>();
		map.put("id", id);
		map.put("num", et_count.getText().toString());
		map.put("mobile", commit_mobile_et.getText().toString());
		map.put("plat", "android");
		if (getToken() == null) {
			map.put("vCode", vercode_et.getText().toString());
		} else {
			map.put("token", getToken());
		}
		map.put("uniq_identify", DeviceInfo.getInstance().getDeviceId());
		String method = "http://api.groupbuy.example/team/teamSecondKill";
		RequestParams params = encryption(map, method, "POST");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, method, params,
				new CustomCallBack(this, new CustomCallBackResult() {

					@Override
					public void customResult(Object object) {
						// Starts the 60-second polling window that teamsecondkillHandler checks.
						requestTime = System.currentTimeMillis();
						// A guest gets a token in the response, and it must be saved before
						// getSecondKillOrder runs because that request always sends the token.
						if (getToken() == null) {
							BaseBean<TeamSecondKillBean> baseBean = (BaseBean<TeamSecondKillBean>) object;

							try {
								TeamSecondKillBean tokenBean = baseBean
										.getData();
								setToken(tokenBean.getToken());
								getSecondKillOrder();
							} catch (ClassCastException e) {
								e.printStackTrace();
							}
						} else {
							getSecondKillOrder();
						}
					}
				}, type));
	}

	/**
	 * Polls for the flash-sale order. A null result schedules another try in five seconds through
	 * teamsecondkillHandler, and a result opens the confirmation screen while leaving this one
	 * open.
	 */
	private void getSecondKillOrder() {
		Type type = new TypeToken<BaseBean<CommitOrderBean>>() {
		}.getType();
		HashMap<String, String> map = new HashMap<>();
		map.put("id", id);
		map.put("num", et_count.getText().toString());
		map.put("mobile", commit_mobile_et.getText().toString());
		map.put("plat", "android");
		map.put("token", getToken());
		String method = "http://api.groupbuy.example/team/getSecondKillOrder";
		RequestParams params = encryption(map, method, "POST");
		HttpUtils httpUtils = new HttpUtils();
		// The progress dialog stays up across retries and is dismissed when an order arrives or
		// the handler gives up.
		sortpd.show();
		httpUtils.send(HttpRequest.HttpMethod.POST, method, params,
				new SendMsgCallBack(this, new CustomCallBackResult() {

					@Override
					public void customResult(Object object) {
						if (object == null) {
							Message message = teamsecondkillHandler
									.obtainMessage();
							teamsecondkillHandler.sendMessageDelayed(message,
									5 * 1000);
							if (requestTime == 0) {
								requestTime = System.currentTimeMillis();
							}
						} else {
							BaseBean<CommitOrderBean> baseBean = (BaseBean<CommitOrderBean>) object;
							try {
								orderdata = baseBean.getData();
								sortpd.dismiss();
								if (orderdata != null) {
									AppConfig.buy_partnerId = orderdata
											.getPartner_id();
									Intent intent = new Intent();
									intent.putExtra("data", orderdata);
									openActivityIntent(Ac_OrderConfirm.class,
											intent);
								}
							} catch (ClassCastException e) {
								e.printStackTrace();
							}
						}
					}
				}, type, false));
	}

	/**
	 * Repeats the order poll while under 60000 ms have passed since requestTime. Example: started
	 * at t, the tries near t+5 s, t+10 s and later continue until t+60 s, and then it stops with a
	 * failure toast.
	 */
	private Handler teamsecondkillHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (0 != requestTime
					&& System.currentTimeMillis() - requestTime < 60000) {
				getSecondKillOrder();
			} else {
				sortpd.dismiss();
				showToastShort(getResString(R.string.salebuyfail));
			}
		}
	};

	private final String GETORDERINFO = "getorderinfo";
	private String requestTag = "";

	/**
	 * 获得商品信息
	 */
	private void getOrderInfo(String team_id) {
		// An empty id sends no request, so the screen stays without product data.
		if (!TextUtils.isEmpty(team_id)) {
			Type type = new TypeToken<BaseBean<RecommendBean>>() {
			}.getType();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("teamId", team_id);
			if (!TextUtils.isEmpty(getToken())) {
				map.put("token", getToken());
			}
			String method = "http://api.groupbuy.example/team/teamDetail?";
			// For this GET the encrypted parameters are returned as a string and appended to the
			// URL.
			String param = encryptionString(map, method, "GET");
			HttpUtils httpUtils = new HttpUtils();
			Log.e("HTTP_URL", method + param);
			httpUtils.configCurrentHttpCacheExpiry(0);
			httpUtils.send(HttpRequest.HttpMethod.GET, method
					+ param, new CustomCallBack(this,
					new CustomCallBackResult() {

						@Override
						public void customResult(Object object) {
							BaseBean<RecommendBean> baseBean = (BaseBean<RecommendBean>) object;
							// A response hides the failure layout and fills the screen;
							// setOrderInfo also sets price, which enables total-price updates.
							commit_requestFail_rl.setVisibility(View.GONE);
							try {
								bean = baseBean.getData();
								setOrderInfo();
							} catch (ClassCastException e) {
								e.printStackTrace();
							}
						}
					}, type));
		}
	}

	/**
	 * 计时器的启动
	 */
	private Handler handler = new Handler() {
		// Each tick lowers allTime and schedules the next tick after time ms. Starting at 60, the
		// first tick shows 59. At 0 the button turns clickable again with the resend text.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {// 获取消息
			case countdown:
				allTime--;
				if (allTime > 0) {
					getVercodeBt.setClickable(false);
					getVercodeBt
							.setBackgroundResource(R.drawable.commit_bt_del_selector);
					getVercodeBt.setText(getResString(R.string.sendBegin)
							+ allTime + getResString(R.string.sendEnd));
					Message message = new Message();
					message.what = countdown;
					sendMessageDelayed(message, time);// 继续发送消息
				} else {
					getVercodeBt.setClickable(true);
					getVercodeBt.setText(getResString(R.string.sendAgain));
					getVercodeBt
							.setBackgroundResource(R.drawable.commit_bt_add_selector);

				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Cloud-shopping order id from the intent; empty when the screen was opened for a normal or
	 * flash-sale item.
	 */
	private String orderId = "";

	private void getVerCode(HashMap<String, String> map, String url,
			final String phone) {
		Type type = new TypeToken<BaseBean<MsgBean>>() {
		}.getType();
		RequestParams params = encryption(map, url, "POST");
		HttpUtils httpUtils = new HttpUtils();
		// RequestMsg sends the code request for the number and reports back whether it was sent.
		// Only a sent code starts the countdown, so a failure leaves the button clickable at once.
		new RequestMsg(this, phone, url, params, new CustomMsgListener() {
			@Override
			public void sendMsgStatus(boolean isSend) {
				if (isSend) {
					Message message = new Message();
					message.what = countdown;
					handler.sendMessage(message);
				} else {
					getVercodeBt.setClickable(true);
				}
			}
		});
	}

}
