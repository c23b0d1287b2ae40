/*
 * Shows the account panel: onStart reads the stored name and pass from the "gengxin" preferences,
 * URL-encodes the name and sends both through NetLogIn, whose success callback sets the "ss" flag,
 * fills the text views and reveals ll_dl. Each click handler re-reads "ss" from the same
 * preferences and either shows a toast or starts an activity. The logout branch of frg3_tvLogin
 * clears the stored fields and resets the views. The text views and dataNews are static so that
 * the static weixinLoginOk can refresh them; it relies on onCreateView and a successful login
 * having run first.
 */
package com.brivavan.qingtuan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivavan.qingtuan.act.AtyLogin;
import com.brivavan.qingtuan.act.AtyNewDingdan;
import com.brivavan.qingtuan.act.AtyNewDingdan1;
import com.brivavan.qingtuan.act.ChengZhangZhiActivity;
import com.brivavan.qingtuan.act.JiFenActivity;
import com.brivavan.qingtuan.async.ContextUtil;
import com.brivavan.qingtuan.async.CustomProgressDialog;
import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.datautil.DataLoginReturnNews;
import com.brivavan.qingtuan.net.NetLogIn;
import com.brivavan.qingtuan.net.NetLogOut;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Fragment5 extends Fragment {

	private RelativeLayout frg3_rl_jifen;
	private RelativeLayout frg3_rl_xiugai;
	private RelativeLayout frg3_rl_czz;
	/**
	 * Static views hold whatever the most recent onCreateView found, so the static weixinLoginOk
	 * can write to them without a fragment instance.
	 */
	private static TextView frg3_tvLogin;
	private static TextView frg3_personName;
	private static TextView frg3_moneyDelay2;
	private static TextView frg3_moneyDelay;
	private static TextView frg3_personPhone;
	private static TextView frg3_score;
	/**
	 * Shown in onCreateView and dismissed only by the login callbacks, whichever one fires.
	 */
	private CustomProgressDialog pd = null;
	private ContextUtil app;
	/**
	 * After onStart this holds the URL-encoded form of the stored name, not the raw value.
	 */
	private String name;
	private String pass;
	private ImageView frg3_myTouxiang;// 头像
	private ImageView frg3_daifukuan;// 待付款
	private ImageView frg3_mytuangoujuan;// 我的团购券
	private RelativeLayout frg3_tuangoudingdan;// 团购订单
	private RelativeLayout frg3_tuikuan;// 退款订单
	/**
	 * Last result of a successful login; weixinLoginOk reads it, so it must be set before that
	 * call.
	 */
	private static DataLoginReturnNews dataNews;
	LinearLayout ll_dl;// 登录布局

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		app = ContextUtil.getInstance();
		View view = inflater.inflate(R.layout.fragment3, container, false);
		frg3_tvLogin = (TextView) view.findViewById(R.id.frg3_tvLogin);
		frg3_personName = (TextView) view.findViewById(R.id.frg3_personName);
		frg3_moneyDelay = (TextView) view.findViewById(R.id.frg3_moneyDelay);
		frg3_moneyDelay2 = (TextView) view.findViewById(R.id.frg3_moneyDelay2);
		frg3_score = (TextView) view.findViewById(R.id.frg3_score);
		frg3_personPhone = (TextView) view.findViewById(R.id.frg3_personPhone);
		frg3_myTouxiang = (ImageView) view.findViewById(R.id.frg3_myTouxiang);
		frg3_daifukuan = (ImageView) view.findViewById(R.id.frg3_daifukuan);
		frg3_mytuangoujuan = (ImageView) view
				.findViewById(R.id.frg3_mytuangoujuan);

		ll_dl = (LinearLayout) view.findViewById(R.id.ll_dl);

		frg3_rl_jifen = (RelativeLayout) view.findViewById(R.id.frg3_rl_jifen);
		frg3_rl_czz = (RelativeLayout) view.findViewById(R.id.frg3_rl_czz);
		frg3_rl_xiugai = (RelativeLayout) view.findViewById(R.id.frg3_rl_xiugai);
		frg3_tuangoudingdan = (RelativeLayout) view
				.findViewById(R.id.frg3_tuangou_dingdan);
		frg3_tuikuan = (RelativeLayout) view.findViewById(R.id.frg3_tuikuan);
		// Hidden until a login succeeds; the success callback makes it visible and logout hides it
		// again.
		ll_dl.setVisibility(View.GONE);

		// onStart runs after onCreateView, so the login request begins while this dialog is
		// already showing.
		pd = CustomProgressDialog.createDialog(getActivity());
		pd.show();

		return view;

	}

	@Override
	public void onStart() {
		super.onStart();

		SharedPreferences Sharedpf = getActivity().getSharedPreferences("gengxin",
				Context.MODE_PRIVATE);
		// With the empty defaults a login is still sent, with empty name and pass.
		name = Sharedpf.getString("name", "");// 这里""为没获取到的显示值.
		pass = Sharedpf.getString("pass", "");// 这里""为没获取到的显示值.
		// If the charset is unsupported, encode throws before the assignment, so name keeps its
		// raw value; otherwise a space, for example, becomes "+".
		try {
			name = URLEncoder.encode(name, Config.CHARSET);
		} catch (UnsupportedEncodingException e1) {
		}
		// Listeners are set again on every onStart, but setOnClickListener replaces the previous
		// one, so clicks never fire twice.
		login(name, pass);
		// 用户登陆01--团购券
		frg3_mytuangoujuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				SharedPreferences Sharedpf = getActivity().getSharedPreferences(
						"gengxin", Context.MODE_PRIVATE);
				// "ss" is the logged-in flag: set by a successful login and by weixinLoginOk,
				// cleared by logout.
				boolean b = Sharedpf.getBoolean("ss", false);
				if (!b) {
					Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent=new Intent(getActivity(),AtyNewDingdan1.class);
					startActivity(intent);
				}
			}
		});

		// 用户登陆
		frg3_myTouxiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SharedPreferences Sharedpf = getActivity().getSharedPreferences(
						"gengxin", Context.MODE_PRIVATE);
				boolean b = Sharedpf.getBoolean("ss", false);
				// When already logged in, a click here does nothing.
				if (!b) {
					Intent intent = new Intent(getActivity(), AtyLogin.class);
					startActivityForResult(intent, 0);
				}
			}
		});

		// 用户登陆
		frg3_tvLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SharedPreferences Sharedpf2 = getActivity().getSharedPreferences(
						"gengxin", Context.MODE_PRIVATE);
				boolean b = Sharedpf2.getBoolean("ss", false);
				// The same view toggles: logged out opens AtyLogin with request code 0, logged in
				// starts logout.
				if (!b) {
					Intent intent = new Intent(getActivity(), AtyLogin.class);
					startActivityForResult(intent, 0);
				} else {
					// This local dialog shadows the field pd; only this one is dismissed by the
					// logout callbacks.
					final ProgressDialog pd = ProgressDialog.show(getActivity(),
							"", "正在注销");
					new NetLogOut(new NetLogOut.SuccessCallBack() {
						@Override
						public void onSuccess(String dateNews) {
							pd.dismiss();
							SharedPreferences Sharedpf2 = getActivity()
									.getSharedPreferences("gengxin",
											Context.MODE_PRIVATE);
							SharedPreferences.Editor editor2 = Sharedpf2.edit();
							// Blanks the stored credentials and profile fields so the next onStart
							// sends an empty login.
							editor2.putString("name", "");
							editor2.putString("pass", "");
							editor2.putString("money", "");
							editor2.putString("mobile", "");

							editor2.putString("Status_0", "");
							editor2.putString("Status_1", "");
							editor2.putString("Status_2", "");
							// Saves an empty list through Config.saveArray as part of the reset.
							List<String> list = new ArrayList<String>();
							Config.saveArray(list);

							// commit writes synchronously, so handlers clicked right after see
							// "ss" as false.
							editor2.putBoolean("ss", false);
							editor2.commit();
							Toast.makeText(getActivity(), "注销成功", Toast.LENGTH_SHORT)
									.show();
							ll_dl.setVisibility(View.GONE);
							frg3_tvLogin.setText(R.string.login);
							frg3_personName.setText(R.string.not_login);
							frg3_moneyDelay.setText("");
							frg3_moneyDelay2.setText("");
							frg3_score.setText("");
							frg3_personPhone.setText("");
							// Clears the login result held by the application object, matching the
							// set in the login callback.
							app.setLogin_get_news(null);

						}

					}, new NetLogOut.FailCallBack() {

						@Override
						public void onFail(int falg) {
							// On failure nothing stored is touched, so the user stays logged in.
							pd.dismiss();
							Toast.makeText(getActivity(),
									R.string.please_check_internet,
									Toast.LENGTH_SHORT).show();

						}
					});
				}
			}

		});

		// 用户单机待付款
		frg3_daifukuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SharedPreferences Sharedpf = getActivity().getSharedPreferences(
						"gengxin", Context.MODE_PRIVATE);
				boolean b = Sharedpf.getBoolean("ss", false);
				if (!b) {
					Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(getActivity(), AtyNewDingdan.class);
					// Three handlers open AtyNewDingdan, each with a different boolean extra key;
					// this one uses "weishiyong".
					intent.putExtra("weishiyong", true);
					startActivity(intent);
				}
			}
		});

		// 用户积分
		frg3_rl_jifen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SharedPreferences Sharedpf = getActivity().getSharedPreferences(
						"gengxin", Context.MODE_PRIVATE);
				boolean b = Sharedpf.getBoolean("ss", false);
				if (!b) {
					Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(getActivity(), JiFenActivity.class);
					getActivity().startActivity(intent);
				}
			}
		});

		// 用户成长值
		frg3_rl_czz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SharedPreferences Sharedpf = getActivity().getSharedPreferences(
						"gengxin", Context.MODE_PRIVATE);
				boolean b = Sharedpf.getBoolean("ss", false);
				if (!b) {
					Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(getActivity(),
							ChengZhangZhiActivity.class);
					getActivity().startActivity(intent);
				}

			}
		});

		// 用户修改手机号、修改密码.
		frg3_rl_xiugai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SharedPreferences Sharedpf = getActivity().getSharedPreferences(
						"gengxin", Context.MODE_PRIVATE);
				boolean b = Sharedpf.getBoolean("ss", false);
				if (!b) {
					Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(getActivity(), XiuGaiActivity.class);
					// Opened for a result with request code 0, the same code used for AtyLogin.
					startActivityForResult(intent, 0);
				}
			}
		});

		// --团购订单
		frg3_tuangoudingdan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SharedPreferences Sharedpf = getActivity().getSharedPreferences(
						"gengxin", Context.MODE_PRIVATE);
				boolean b = Sharedpf.getBoolean("ss", false);
				if (!b) {
					Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(getActivity(), AtyNewDingdan.class);
					// Same activity as the "weishiyong" handler, distinguished only by the
					// "tuangoudingdan" extra.
					intent.putExtra("tuangoudingdan", true);
					startActivity(intent);
				}
			}
		});

		// --退款订单
		frg3_tuikuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SharedPreferences Sharedpf = getActivity().getSharedPreferences(
						"gengxin", Context.MODE_PRIVATE);
				boolean b = Sharedpf.getBoolean("ss", false);
				if (!b) {
					Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(getActivity(), AtyNewDingdan.class);
					// Same activity again, distinguished by the "tuikuan" extra.
					intent.putExtra("tuikuan", true);
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * Sends the login and, on success, records the session in preferences, Config and the
	 * application object before filling the views.
	 */
	private void login(final String name, final String pass) {
		new NetLogIn(name, pass, new NetLogIn.SuccessCallBack() {
			@Override
			public void onSuccess(DataLoginReturnNews d) {
				// Dismisses the dialog created in onCreateView, so it disappears whether the login
				// succeeds or fails.
				pd.dismiss();
				dataNews = d;
				app.setLogin_get_news(d);
				SharedPreferences Sharedpf = getActivity().getSharedPreferences(
						"gengxin", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = Sharedpf.edit();
				editor.putBoolean("ss", true);
				editor.commit();
				// name is the value passed in, which from onStart is already URL-encoded.
				Config.user_name = name;
				Config.user_pwd = pass;

				ll_dl.setVisibility(View.VISIBLE);
				frg3_tvLogin.setText("注销");
				frg3_personName.setText(d.getUsername());
				// Money is shown with a "元" suffix, for example "12.5" becomes "12.5元"; both money
				// views show the same text.
				frg3_moneyDelay.setText(d.getMoney() + "元");
				frg3_moneyDelay2.setText(d.getMoney() + "元");
				frg3_score.setText(d.getScore() + "分");
				// parseInt needs the city id to be decimal integer text, for example "3" gives 3;
				// any other text throws NumberFormatException inside this callback, after the
				// views above are already set.
				Config.nowCityCode = Integer.parseInt(d.getCity_id());
				// Both an empty string and the literal text "null" count as no phone; getMobile
				// must be non-null because equals is called on it.
				if (d.getMobile().equals("") || d.getMobile().equals("null")) {
					frg3_personPhone.setText(R.string.unbound_mobile_phone);
				} else {
					frg3_personPhone.setText(d.getMobile());
				}
			}

		}, new NetLogIn.FailCallBack() {
			@Override
			public void onFail(int ret) {
				// Only the dialog is closed; ll_dl stays hidden and "ss" keeps its previous value.
				pd.dismiss();
			}
		});
	}

	/**
	 * Static, so it works with no fragment reference, but it needs dataNews and the static views
	 * to be set already.
	 */
	public static void weixinLoginOk() {
		SharedPreferences Sharedpf = ContextUtil.getInstance()
				.getSharedPreferences("gengxin", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = Sharedpf.edit();
		editor.putBoolean("ss", true);
		// Unlike login, this also stores money and mobile in the preferences.
		editor.putString("money", dataNews.getMoney());
		editor.putString("mobile", dataNews.getMobile());
		editor.commit();

		frg3_tvLogin.setText("注销");
		frg3_personName.setText(dataNews.getUsername());
		frg3_moneyDelay.setText(dataNews.getMoney() + "元");
		frg3_moneyDelay2.setText(dataNews.getMoney() + "元");
		frg3_score.setText(dataNews.getScore() + "分");
		// Only null counts as unbound here, while login also treats "" and "null" as unbound.
		if (dataNews.getMobile() == null) {
			frg3_personPhone.setText(R.string.unbound_mobile_phone);
		} else {
			frg3_personPhone.setText(dataNews.getMobile());
		}

		// The city id is stored as its string in Config.user_city_ID, whereas login parses it into
		// Config.nowCityCode.
		Config.user_city_ID = dataNews.getCity_id();
	}

}
