/*
 * Verifies the user's current mobile number before it is changed. The stored number is shown
 * masked, and the user can ask for an SMS code or a voice code, then submit the code for a server
 * check. An accepted code opens Ac_ModifyPhone and finishes this screen. The text watcher makes
 * the commit button tappable only while the code field is non-empty. After an SMS request, the
 * handler runs a 60-second countdown on the send button by re-posting message 1 every second,
 * using the Time field that send resets.
 */
package com.brivavan.qingtuan.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.common.RequestMsg;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.MsgBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.listener.CustomMsgListener;
import com.brivavan.qingtuan.utils.ValidationUtils;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.HashMap;

public class Ac_VerificationOldPhone extends BaseActivity implements View.OnClickListener {
	
	@ViewInject(R.id.tv_getVerBtn)
	private TextView tv_getVerBtn;
	@ViewInject(R.id.tv_inputPhone)
	private TextView tv_inputPhone;
	@ViewInject(R.id.et_inputPhone)
	private EditText et_inputPhone;
	@ViewInject(R.id.et_verificationCode)
	private EditText et_verificationCode;
	@ViewInject(R.id.tv_Commit)
	private TextView tv_Commit;
	// 接受语音验证码
	@ViewInject(R.id.tv_voice)
	private TextView tv_voice;

	/**
	 * Seconds left in the resend countdown. send resets it to 60 and handler message 1 decrements
	 * it.
	 */
	private long Time = 60;

	/**
	 * Set when the screen was started with any non-null "commitOrder" extra, and forwarded to
	 * Ac_ModifyPhone on success.
	 */
	private boolean isCommitOrder = false;

	/**
	 * The stored mobile number. When it is non-empty, it overrides whatever was typed in
	 * et_inputPhone in every click path.
	 */
	private String phoneNum = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_verificationoldphone);
		ViewUtils.inject(this);
		initActionBar();
		et_verificationCode.addTextChangedListener(mTextWatcher);

		tv_getVerBtn.setOnClickListener(this);
		tv_voice.setOnClickListener(this);

		actionBarView.setTitleText(getResString(R.string.updateIphoneNum));
		actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
		if (getIntent().getStringExtra("commitOrder") != null) {
			isCommitOrder = true;
		}

		phoneNum = getUserData().getMobile();
		if (!TextUtils.isEmpty(phoneNum)) {
			tv_inputPhone.setVisibility(View.VISIBLE);
			// Masks characters 3 to 6. For 13812345678 the substring is "1234" and the result is
			// "138****5678". Because replace masks every occurrence of those four characters, a
			// repeat elsewhere in the number is masked too. The number needs at least seven
			// characters.
			String Mobile = phoneNum.substring(3, 7);
			String currentMobile = phoneNum.replace(Mobile, "****");
			tv_inputPhone.setText(currentMobile);
		} else {
			tv_inputPhone.setVisibility(View.GONE);
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Each tick lowers Time and re-posts itself one second later. From 60 the button
				// shows "59 S" and counts down; when Time reaches 0 it re-enables the button and
				// restores its label.
				case 1:
					Time--;
					if (Time > 0) {
						tv_getVerBtn.setText(Time + " S");
						tv_getVerBtn.setClickable(false);
						Message message = handler.obtainMessage(1);
						handler.sendMessageDelayed(message, 1000);
					} else {
						tv_getVerBtn.setClickable(true);
						tv_getVerBtn.setText(getResString(R.string.sendSecurityCode));
					}
					break;
				// Sent when sending failed. It re-enables the button so the user can retry, and
				// then falls through to the default break.
				case 2:
					tv_getVerBtn.setClickable(true);
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@SuppressWarnings("deprecation")
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public void afterTextChanged(Editable s) {
			Resources res = getResources();
			// With an empty code the commit button gets the pressed-style background and loses its
			// listener, so it cannot submit.
			if (et_verificationCode.getText().length() == 0) {
				tv_Commit.setBackground(res.getDrawable(R.drawable.commit_bt_press_shape));
				tv_Commit.setOnClickListener(null);
			} else {
				tv_Commit.setBackground(res.getDrawable(R.drawable.orange_bt_selector));
				tv_Commit.setOnClickListener(Ac_VerificationOldPhone.this);
			}
		}
	};

	@Override
	public void onClick(View v) {
		String phonenum;
		switch (v.getId()) {
			// Voice code: the same checks as the SMS path, then "voices" set to "1" is posted to
			// the verify endpoint through requestHttp.
			case R.id.tv_voice:
				phonenum = et_inputPhone.getText().toString();
				if (!TextUtils.isEmpty(phoneNum)) {
					phonenum = phoneNum;
				}
				if (!ValidationUtils.isMobile(phonenum)) {
					showToastShort(getResString(R.string.phoneNum_Error));
				} else if (!phonenum.equals(getUserData().getMobile())) {
					showToastShort(getResString(R.string.phonever_Error));
				} else {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("accessName", phonenum);
					map.put("action", "other");
					map.put("voices", "1");
					requestHttp(map, "http://api.tuangou.example/user/mobileVerify?");
				}
				break;
			case R.id.tv_Commit:
				phonenum = et_inputPhone.getText().toString();
				if (!TextUtils.isEmpty(phoneNum)) {
					phonenum = phoneNum;
				}

				// Unlike the two send paths, the commit path does not compare the number with the
				// stored mobile. It checks only the number's format and that a code was entered.
				String captcha = et_verificationCode.getText().toString();
				if (!ValidationUtils.isMobile(phonenum)) {
					showToastShort(getResString(R.string.phoneNum_Error));
				} else if (captcha == null || "".equals(captcha)) {
					showToastShort(getResources().getString(R.string.verError));
				} else {
					HashMap<String, String> codemap = new HashMap<String, String>();
					codemap.put("accessName", phonenum);
					codemap.put("action", "other");
					codemap.put("vCode", captcha);
					SuccessrequestHttp(codemap, "http://api.tuangou.example/user/checkMobileVcode");
				}
				break;
			case R.id.tv_getVerBtn:
				phonenum = et_inputPhone.getText().toString();
				if (!TextUtils.isEmpty(phoneNum)) {
					phonenum = phoneNum;
				}

				if (!ValidationUtils.isMobile(phonenum)) {
					showToastShort(getResString(R.string.phoneNum_Error));
				} else if (!phonenum.equals(getUserData().getMobile())) {
					showToastShort(getResString(R.string.phonever_Error));
				} else {
					// Disabled at once so that repeated taps are ignored while the request is
					// pending. The handler re-enables the button on failure or when the countdown
					// ends.
					tv_getVerBtn.setClickable(false);
					send(phonenum);
				}
				break;
		}
	}

	/**
	 * Resets the countdown and sends the SMS request through RequestMsg. On success the first
	 * countdown tick comes one second later; on failure message 2 is posted after 1 ms to
	 * re-enable the button.
	 */
	public void send(String phonenum) {
		// 显示倒计时
		Time = 60;

		// 后续网络接口请求
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accessName", phonenum);
		map.put("action", "other");
		map.put("coices", "0");
		// encryption turns the map into RequestParams for a POST to the verify endpoint.
		RequestParams params = encryption(map, "http://api.tuangou.example/user/mobileVerify?", "POST");

		new RequestMsg(this, phonenum, "http://api.tuangou.example/user/mobileVerify?", params, new CustomMsgListener() {
			@Override
			public void sendMsgStatus(boolean isSend) {
				if (isSend) {
					closeProgressDialog();
					Message message = handler.obtainMessage(1);
					handler.sendMessageDelayed(message, 1000);
				} else {
					closeProgressDialog();
					Message message = new Message();
					message.what = 2;
					handler.sendMessageDelayed(message, 1);
				}
			}
		});


	}

	/**
	 * The response body is not read: any result delivered to customResult just tells the user to
	 * wait for the voice call.
	 */
	private void requestHttp(HashMap<String, String> map, String url) {
		Type mType = new TypeToken<BaseBean<MsgBean>>() {
		}.getType();
		RequestParams params = encryption(map, url, "POST");

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new CustomCallBack(Ac_VerificationOldPhone.this, new CustomCallBackResult() {

			@Override
			public void customResult(Object object) {
				BaseBean<MsgBean> bean = (BaseBean<MsgBean>) object;
				showToastShort(getResString(R.string.waitForVoice));
			}
		}, mType));
	}

	private void SuccessrequestHttp(HashMap<String, String> map, String url) {

		Type mType = new TypeToken<BaseBean<MsgBean>>() {
		}.getType();
		RequestParams params = encryption(map, url, "POST");

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new CustomCallBack(Ac_VerificationOldPhone.this, new CustomCallBackResult() {
			@Override
			public void customResult(Object object) {
				BaseBean<MsgBean> bean = (BaseBean<MsgBean>) object;
				// 跳页
				String code = bean.getCode();
				// Only code "0" moves on to Ac_ModifyPhone. Any other code leaves the user on this
				// screen.
				if ("0".equals(code)) {
					Intent intent = new Intent();
					if (isCommitOrder) {
						intent.putExtra("commitOrder", "commitOrder");
					}
					openActivityIntent(Ac_ModifyPhone.class, intent);
					// Finishing means that going back from Ac_ModifyPhone does not return to this
					// verification step.
					finish();
				}
			}
		}, mType));
	}
}
