/*
 * Verifies the user's mobile number with an SMS code before a crowdfunded prize claim moves on to
 * the address screen. A tap on the code button checks the number and calls send. The callback from
 * send starts a countdown that the handler drives with delayed messages, sharing the Time field
 * with send. The TextWatcher attaches the commit click listener only while a code is typed.
 * onClick then posts the number and code through requestHttp, which opens Ac_HarvestAddress on
 * success.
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

public class Ac_CrowdfundedVerifyPhone extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.et_inputPhone)
	private EditText et_inputPhone;
	@ViewInject(R.id.tv_getVerBtn)
	private TextView tv_getVerBtn;
	@ViewInject(R.id.tv_inputPhone)
	private TextView tv_inputPhone;
	@ViewInject(R.id.tv_Commit)
	private TextView tv_Commit;
	@ViewInject(R.id.et_verificationCode)
	private EditText et_verificationCode;
	/**
	 * Seconds left on the resend countdown. send resets it to 60, and each message 1 decrements it
	 * before display, so the first label shown is 59 S.
	 */
	private long Time = 60;
	private String order_id = "";
	private String phoneNum = "";// 手机号码
	/**
	 * Runs on the main thread, so it may update views. Message 1 is a one-second tick that queues
	 * the next tick; message 2 re-enables the button after a failed send.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 如果一切都正常,则获取验证码倒数60秒
				Time--;
				// While time remains, the button stays unclickable and the next tick is queued; at
				// 0 the chain of ticks stops and the original button text returns.
				if (Time > 0) {
					tv_getVerBtn.setText(Time + " S");
					tv_getVerBtn.setClickable(false);
					Message message = handler.obtainMessage(1);
					handler.sendMessageDelayed(message, 1000);// 1秒后再发
				} else {// 时间到了
					tv_getVerBtn.setClickable(true);
					tv_getVerBtn.setText(getResString(R.string.sendSecurityCode));
				}
				break;
			// The failure path only restores clickability and leaves the label as it was.
			case 2:
				tv_getVerBtn.setClickable(true);// 获取失败,获取验证码
				break;

			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_verify_phone);
		ViewUtils.inject(this);
		initActionBar();
		// No click listener is set on the commit button here; afterTextChanged attaches one once a
		// code is typed.
		et_verificationCode.addTextChangedListener(mTextWatcher);
		tv_getVerBtn.setOnClickListener(this);
		actionBarView.setTitleText(getResString(R.string.verifyMobile));
		actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
		// Kept only so it can be forwarded to the address screen after verification.
		order_id = getIntent().getStringExtra("crowdfunded_id");
		phoneNum = getUserData().getMobile();
		if (!TextUtils.isEmpty(phoneNum)) {
			tv_inputPhone.setVisibility(View.VISIBLE);
			// Masks the middle four digits: for 13812345678, substring(3,7) is 1234, and replace
			// yields 138****5678.
			String Mobile = phoneNum.substring(3, 7);// 获取角标为3到7的手机号信息
			String currentMobile = phoneNum.replace(Mobile, "****");
			tv_inputPhone.setText(currentMobile);
		}
	}

	@Override
	public void onClick(View v) {
		String inputPhonenum ;
		switch (v.getId()) {
		case R.id.tv_getVerBtn:
			// An empty field falls back to the account's stored mobile, so a user with a
			// registered number can request a code without typing.
			inputPhonenum = et_inputPhone.getText().toString();
			if(TextUtils.isEmpty(inputPhonenum)){
				inputPhonenum = phoneNum;
			}
			if (!ValidationUtils.isMobile(inputPhonenum)) {
				// 提示请输入正确的手机号
				showToastShort(getResString(R.string.phoneNum_Error));
			} else {
				// Disabled before the request so a second tap cannot send again; the handler
				// re-enables it on failure or when the countdown ends.
				tv_getVerBtn.setClickable(false);
				send(inputPhonenum);
			}
			break;

		case R.id.tv_Commit:
			inputPhonenum = et_inputPhone.getText().toString();
			if(TextUtils.isEmpty(inputPhonenum)){
				inputPhonenum = phoneNum;
			}
			// Commit is only clickable when this field is non-empty, but the check below still
			// rejects an empty code.
			String captcha = et_verificationCode.getText().toString();
			if (!ValidationUtils.isMobile(inputPhonenum)) {// 判断手机是否合法
				// 提示请输入正确的手机号
				showToastShort(getResString(R.string.phoneNum_Error));
			} else if (captcha == null || "".equals(captcha)) {// 判断验证码是否为空
				// 请输入验证码
				showToastShort(getResources().getString(R.string.verError));
			} else {
				// Uses the same accessName and action values as send, plus the typed code as
				// vCode.
				HashMap<String, String> codemap = new HashMap<String, String>();
				codemap.put("accessName", inputPhonenum);
				codemap.put("action", "receive_prize");
				codemap.put("vCode", captcha);
				requestHttp(codemap, "http://api.groupbuy.example/user/checkMobileVcode");
			}
			break;
		}
	}

	/**
	 * 发送短信验证码
	 * 
	 * @param phonenum
	 */
	public void send(String phonenum) {
		// Reset before the request so a repeat send restarts the countdown from 60.
		Time = 60;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accessName", phonenum);
		map.put("action", "receive_prize");
		map.put("voices", "0");
		// The parameters are built through BaseActivity's encryption for a POST to the same
		// endpoint that RequestMsg receives.
		RequestParams params = encryption(map, "http://api.groupbuy.example/user/mobileVerify?", HttpRequest.HttpMethod.POST.name());
		new RequestMsg(this, phonenum, "http://api.groupbuy.example/user/mobileVerify?", params, new CustomMsgListener() {
			@Override
			public void sendMsgStatus(boolean isSend) {
				// On success the first tick is delayed one second, so the label reads 59 S one
				// second after the SMS request succeeds.
				if (isSend) {
					closeProgressDialog();
					Message message = handler.obtainMessage(1);
					handler.sendMessageDelayed(message, 1000);
				} else {
					closeProgressDialog();
					// A failure posts message 2 after 1 ms, which only makes the button clickable
					// again.
					Message message = new Message();
					message.what = 2;
					handler.sendMessageDelayed(message, 1);
				}
			}
		});
	}

	private void requestHttp(HashMap<String, String> map, String url) {
		// The anonymous TypeToken subclass keeps the generic type, so CustomCallBack can parse the
		// response as BaseBean<MsgBean>.
		Type type = new TypeToken<BaseBean<MsgBean>>() {
		}.getType();
		RequestParams params = encryption(map, url, HttpRequest.HttpMethod.POST.name());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new CustomCallBack(this, new CustomCallBackResult() {
			@Override
			public void customResult(Object object) {
				BaseBean baseBean = (BaseBean) object;
				// Code "0" counts as success: the order id is forwarded and this screen finishes,
				// so Back skips it. Any other code shows the server's message.
				if ("0".equals(baseBean.getCode())) {
					Intent intent = new Intent(Ac_CrowdfundedVerifyPhone.this, Ac_HarvestAddress.class);
					intent.putExtra("crowdfunded_id", order_id);
					startActivity(intent);
					finish();
				} else {
					showToastShort(baseBean.getMsg());
				}
			}
		}, type));
	}

	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		// setBackground needs API 16, which this annotation declares.
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public void afterTextChanged(Editable s) {
			Resources res = getResources();
			// An empty code greys the button and removes its listener, so taps do nothing. Any
			// typed character restores the orange selector and routes clicks to onClick.
			if (et_verificationCode.getText().length() == 0) {
				// 设置背景
				tv_Commit.setBackground(res.getDrawable(R.drawable.commit_bt_press_shape));
				tv_Commit.setOnClickListener(null);
			} else {
				tv_Commit.setBackground(res.getDrawable(R.drawable.orange_bt_selector));
				tv_Commit.setOnClickListener(Ac_CrowdfundedVerifyPhone.this);
			}
		}
	};

}
