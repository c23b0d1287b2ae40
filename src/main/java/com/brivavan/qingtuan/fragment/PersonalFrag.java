/*
 * Shows the signed-in user's name, balance, score and avatar, or a login prompt when there is no
 * token. It redraws in onCreateView, onResume and refresh. A cached UserBean, set by refresh,
 * takes priority over the user data stored in the hosting BaseActivity. Its click handler opens
 * the reservation and "more" pages for anyone. Every other entry first requires a token and
 * otherwise opens login. Signing in for the day posts the token and broadcasts a data update.
 * Logging out clears the token and stored user, then redraws.
 */
package com.brivavan.qingtuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.activity.Ac_Balance;
import com.brivavan.qingtuan.activity.Ac_Collects;
import com.brivavan.qingtuan.activity.Ac_GrowUp;
import com.brivavan.qingtuan.activity.Ac_HarvestAddress;
import com.brivavan.qingtuan.activity.Ac_Integral;
import com.brivavan.qingtuan.activity.Ac_IntegralMall;
import com.brivavan.qingtuan.activity.Ac_Login;
import com.brivavan.qingtuan.activity.Ac_ModifyInfo;
import com.brivavan.qingtuan.activity.Ac_More;
import com.brivavan.qingtuan.activity.Ac_MyDiscountOrder;
import com.brivavan.qingtuan.activity.Ac_MyReservationList;
import com.brivavan.qingtuan.activity.Ac_Order;
import com.brivavan.qingtuan.activity.Ac_Stationmails;
import com.brivavan.qingtuan.activity.Ac_Vouchers;
import com.brivavan.qingtuan.activity.Ac_YouthTicket;
import com.brivavan.qingtuan.common.ActionBarView;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.UserBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;
import com.brivavan.qingtuan.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

/**
 * 个人中心：用户信息（未登录时提示登录）、签到、各个个人页面的入口
 */
public class PersonalFrag extends Fragment {

	@ViewInject(R.id.actionBarRoot)
	private ActionBarView actionBarRoot;
	@ViewInject(R.id.personal_avatar_iv)
	private ImageView personal_avatar_iv;
	@ViewInject(R.id.personal_name_tv)
	private TextView personal_name_tv;
	@ViewInject(R.id.personal_money_tv)
	private TextView personal_money_tv;
	@ViewInject(R.id.personal_score_tv)
	private TextView personal_score_tv;

	/**
	 * The user passed to refresh. show uses it only while logged in, and null means fall back to
	 * base().getUserData().
	 */
	private UserBean userBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_personal, container, false);
		// Injection has to run before the action bar and text views are touched, or they are still
		// null.
		ViewUtils.inject(this, view);
		actionBarRoot.setTitleText(getString(R.string.screen_personal));
		actionBarRoot.getLeftMenu().setVisibility(View.GONE);
		// The first draw happens here. The onResume call repeats it so that changes made on other
		// screens appear on return.
		show();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		show();
	}

	/** 用户信息已更新；null 表示重读本地保存的用户 */
	public void refresh(UserBean userBean) {
		// The bean is replaced even when null. Logout relies on this, so an earlier user is not
		// shown again.
		this.userBean = userBean;
		show();
	}

	private BaseActivity base() {
		return (BaseActivity) getActivity();
	}

	private boolean isLogin() {
		// Logged in means the hosting activity exists and holds a non-empty token.
		return base() != null && !TextUtils.isEmpty(base().getToken());
	}

	private void show() {
		// show can be called from onResume or refresh before the views are injected, or after
		// detach. This guard returns early in both cases.
		if (personal_name_tv == null || getActivity() == null) {
			return;
		}
		UserBean u = null;
		if (isLogin()) {
			// While logged out, u stays null, so even a cached userBean is ignored.
			u = userBean != null ? userBean : base().getUserData();
		}
		personal_name_tv.setText(u == null ? getString(R.string.screen_login_tip) : u.getUsername());
		// A missing money or score value shows as "0", the same as when logged out.
		personal_money_tv.setText(getString(R.string.screen_money, u == null || u.getMoney() == null ? "0" : u.getMoney()));
		personal_score_tv.setText(getString(R.string.screen_score, u == null || u.getScore() == null ? "0" : u.getScore()));
		// When logged out, a null address is passed, leaving the loader's default avatar options
		// to decide what is shown.
		YoungBuyApplication.imageLoader.displayImage(u == null ? null : u.getAvatar(), personal_avatar_iv,
				YoungBuyApplication.defaultAvatarOptions);
	}

	@OnClick({ R.id.personal_user_ll, R.id.personal_sign_tv, R.id.personal_money_tv, R.id.personal_score_tv,
			R.id.personal_order_tv, R.id.personal_address_tv, R.id.personal_collect_tv, R.id.personal_mails_tv, R.id.personal_growup_tv,
			R.id.personal_mall_tv, R.id.personal_ticket_tv, R.id.personal_vouchers_tv, R.id.personal_reservation_tv,
			R.id.personal_discount_tv, R.id.personal_settings_tv, R.id.personal_more_tv, R.id.personal_logout_tv })
	public void onClick(View v) {
		// 不需登录的入口
		switch (v.getId()) {
		// The reservation and "more" entries return before the login check, so they open without a
		// token.
		case R.id.personal_reservation_tv:
			open(Ac_MyReservationList.class);
			return;
		case R.id.personal_more_tv:
			open(Ac_More.class);
			return;
		}
		// Every other id goes to the login screen when there is no token, so the switch below
		// always runs with a logged-in user.
		if (!isLogin()) {
			open(Ac_Login.class);
			return;
		}
		// The shared intent is used only by the order and voucher entries, which add extras before
		// opening.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.personal_user_ll:
		case R.id.personal_settings_tv:
			open(Ac_ModifyInfo.class);
			break;
		case R.id.personal_sign_tv:
			sign();
			break;
		case R.id.personal_money_tv:
			open(Ac_Balance.class);
			break;
		case R.id.personal_score_tv:
			open(Ac_Integral.class);
			break;
		case R.id.personal_order_tv:
			// 全部订单
			intent.putExtra("state", "0");
			// Passed as strings, so the receiving screen has to read them as strings.
			intent.putExtra("index", "0");
			base().openActivityIntent(Ac_Order.class, intent);
			break;
		case R.id.personal_address_tv:
			// 收货地址列表：点一条编辑或删除
			open(Ac_HarvestAddress.class);
			break;
		case R.id.personal_collect_tv:
			open(Ac_Collects.class);
			break;
		case R.id.personal_mails_tv:
			open(Ac_Stationmails.class);
			break;
		case R.id.personal_growup_tv:
			open(Ac_GrowUp.class);
			break;
		case R.id.personal_mall_tv:
			open(Ac_IntegralMall.class);
			break;
		case R.id.personal_ticket_tv:
			open(Ac_YouthTicket.class);
			break;
		case R.id.personal_vouchers_tv:
			// 个人中心查看，不选券
			intent.putExtra("person", "");
			base().openActivityIntent(Ac_Vouchers.class, intent);
			break;
		case R.id.personal_discount_tv:
			open(Ac_MyDiscountOrder.class);
			break;
		case R.id.personal_logout_tv:
			// 退出登录：清掉 token 和本地用户，回到“点击登录”
			base().setToken("");
			base().setUserData(null);
			// refresh(null) drops the cached bean, and because the token is now empty, show falls
			// to the login prompt with zeroes.
			refresh(null);
			break;
		}
	}

	/**
	 * Opens the class through the hosting BaseActivity.
	 */
	private void open(Class<?> cls) {
		base().openActivity(cls);
	}

	/** 每日签到，成功后刷新用户积分 */
	private void sign() {
		// The activity is captured once so that the callback uses the same instance even if the
		// fragment detaches meanwhile.
		final BaseActivity ac = base();
		HashMap<String, String> map = new HashMap<String, String>();
		// The token is the only parameter, and it is passed through BaseActivity.encryption
		// together with the address and method before sending.
		map.put("token", ac.getToken());
		String url = "http://api.groupbuy.example/member/putdaysign";
		// CustomCallBack parses the reply as BaseBean and calls customResult, which here only runs
		// the success branch.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, BaseActivity.encryption(map, url, "POST"),
				new CustomCallBack(ac, new CustomCallBackResult() {
					@Override
					public void customResult(Object object) {
						// The score is not updated here. The broadcast below is restricted to this
						// app's package, so only its own receivers pick up the "data_update"
						// action.
						ac.showToastShort(ac.getResString(R.string.Sign));
						Intent intent = new Intent("data_update");
						intent.setPackage("com.brivavan.qingtuan");
						ac.sendBroadcast(intent);
					}
				}, BaseBean.class));
	}
}
