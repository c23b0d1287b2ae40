/*
 * Second registration step: collects the verification code and password, runs a 60-second resend
 * countdown and submits the registration. Each button posts to the server through requestHttp with
 * a type code: "1" resends the code, "2" registers and "3" requests a voice code. The callback
 * switches on that code. allTime is shared between the click handler, which resets it, and the
 * handler, which counts it down once per second and re-enables the resend button at zero. A
 * successful registration sends a package-scoped finish broadcast and a login broadcast, then
 * closes this screen.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.smssdk.EventHandler;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.MsgBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.utils.ValidationUtils;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.HashMap;

public class Ac_Registertwo extends BaseActivity implements View.OnClickListener {

	private EventHandler eh;
	private String phoneNum;
	@ViewInject(R.id.tv_register_ok_btn)
	TextView tv_register_ok_btn;
	@ViewInject(R.id.et_password)
	TextView et_password;
	@ViewInject(R.id.et_Ver)
	TextView et_ver;
	@ViewInject(R.id.tv_voice)
	private TextView tv_voice;
	@ViewInject(R.id.tv_sendTime)
	TextView tv_sendTime;
	private String urlType;

	private long allTime = 60;
	private final int countdown = 1;
	private long time = 1 * 1000L;

	/**
	 * Each countdown message lowers allTime and, while it is still positive, shows it and
	 * schedules the next message one second later. For example, 60 becomes 59 after the first
	 * second, and the loop ends on the sixtieth message when the value reaches 0. The button stays
	 * unclickable while the loop runs, so a click cannot start a second loop.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case countdown:
				allTime--;
				if (allTime > 0) {
					tv_sendTime.setClickable(false);
					tv_sendTime
							.setBackgroundResource(R.drawable.commit_bt_del_selector);
					tv_sendTime.setText(getResString(R.string.sendBegin)
							+ allTime + getResString(R.string.sendEnd));
					Message message = new Message();
					message.what = countdown;
					sendMessageDelayed(message, time);
				} else {
					tv_sendTime.setClickable(true);
					tv_sendTime.setText(getResString(R.string.sendAgain));
					tv_sendTime
							.setBackgroundResource(R.drawable.commit_bt_add_selector);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_registertwo);
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		phoneNum = getIntent().getStringExtra("phoneNum");
		initActionBar();
		actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
		actionBarView.setTitleText(getResString(R.string.registerOk));
		// what 1 equals countdown, so this starts the countdown one second after the screen opens
		// without any request.
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessageDelayed(msg, time);
		tv_register_ok_btn.setOnClickListener(this);
		tv_voice.setOnClickListener(this);
		tv_sendTime.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register_ok_btn:
			if (TextUtils.isEmpty(et_ver.getText().toString())) {
				showToastShort(getResString(R.string.verError));
			} else if (et_password.length() < 6) {
				showToastShort(getResString(R.string.pwdTip));
			} else {
				urlType = "2";
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("accessName", phoneNum);
				map.put("cityId", getCurrentCity().getCity_id());
				map.put("password", et_password.getText().toString());
				map.put("jy", "Android");
				map.put("vCode", et_ver.getText().toString());
				requestHttp(map, "http://api.groupshop.example/user/register", urlType);
			}

			break;
		case R.id.tv_voice:
			// Checks the phone number received from the first step, since this screen has no phone
			// field.
			if (!ValidationUtils.isMobile(phoneNum)) {
				showToastShort(getResString(R.string.phoneNum_Error));
			} else {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("accessName", phoneNum);
				map.put("action", "reg");
				map.put("voices", "1");
				requestHttp(map, "http://api.groupshop.example/user/mobileVerify?",
						"3");
			}
			break;
		case R.id.tv_sendTime:
			// Reset here, but the countdown restarts only when a countdown message reaches the
			// handler after the response.
			allTime = 60;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("accessName", phoneNum);
			map.put("action", "reg");
			urlType = "1";
			requestHttp(map, "http://api.groupshop.example/user/mobileVerify?",
					urlType);
			break;
		default:
			break;
		}
	}

	private void requestHttp(HashMap<String, String> map, String url,
			final String urlType) {
		Type type = new TypeToken<BaseBean<MsgBean>>() {
		}.getType();
		RequestParams params = encryption(map, url, "POST");

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new CustomCallBack(this,
				new CustomCallBackResult() {

					@Override
					public void customResult(Object object) {
						BaseBean<MsgBean> baseBean = (BaseBean<MsgBean>) object;
						// Switches on the code passed with this request, not on the urlType field,
						// so the voice request's "3" is handled even though the field is not set
						// for it.
						switch (urlType) {
						case "1":
							if (baseBean.getData().is_client_send()) {
								// 可以发送短信
								sendMsgForSdk(phoneNum, null, handler);
							} else {
								// Posted at once, so the first tick after a resend shows 59.
								Message message = new Message();
								message.what = countdown;
								handler.sendMessage(message);
							}
							break;
						case "2":
							Intent finishIntent=new Intent();
							// Both broadcasts are limited to this app's package. The second one
							// carries the phone number and the entered password under "accessName"
							// and "password" before the screen finishes.
							finishIntent.setAction(Ac_Register.class.getSimpleName()+"finish");
							finishIntent.setPackage("com.brivavan.qingtuan");
							sendBroadcast(finishIntent);
							
							Intent intent = new Intent();
							intent.setPackage("com.brivavan.qingtuan");
							intent.setAction(Ac_Login.class.getSimpleName() + "accessName");
							intent.putExtra("accessName", phoneNum);
							intent.putExtra("password", et_password.getText().toString());
							sendBroadcast(intent);
							finish();
							break;
						case "3":
							showToastShort(getResString(R.string.waitForVoice));
							break;
						}
					}
				}, type));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
