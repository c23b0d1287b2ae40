/*
 * First registration step: the user enters a phone number, which is checked locally and then
 * posted to the mobileVerify endpoint with action "reg". The response decides whether to call
 * sendMsgForSdk with this activity's handler or to post a what-1 message to that handler directly.
 * The handler then opens Ac_Registertwo with the saved phone number.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.MsgBean;
import com.brivavan.qingtuan.listener.CustomCallBackResultFailed;
import com.brivavan.qingtuan.utils.ValidationUtils;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.HashMap;

public class Ac_Register extends BaseActivity implements View.OnClickListener {

	private String phoneNum;
	private String vCode;
	@ViewInject(R.id.tv_register_btn)
	TextView tv_register_btn;
	@ViewInject(R.id.et_phoneNum)
	EditText et_phoneNum;
	@ViewInject(R.id.tv_agreement)
	TextView tv_agreement;
	private String urlType;

	/**
	 * A message with what 1 opens the second step. Because the same handler is passed to
	 * sendMsgForSdk, a what-1 message sent from there has the same effect.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Intent intent = new Intent();
				intent.putExtra("phoneNum", phoneNum);
				openActivityIntent(Ac_Registertwo.class, intent);
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_register);
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		initActionBar();
		actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
		actionBarView.setTitleText(getResString(R.string.register));
		tv_register_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register_btn:
			if (!ValidationUtils.isMobile(et_phoneNum.getText().toString())) {
				showToastShort(getResString(R.string.phoneNum_Error));
			} else {
				// Stays disabled until the response or failure callback re-enables it, so repeated
				// taps cannot send duplicate verification requests.
				tv_register_btn.setClickable(false);
				urlType = "1";
				// Saved before the request because both callback branches read phoneNum after the
				// response.
				setPhoneNum(et_phoneNum.getText().toString());
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("accessName", phoneNum);
				map.put("action", "reg");
				requestHttp(map, "http://api.groupshop.example/user/mobileVerify?",
						urlType);
			}
			break;

		default:
			break;
		}
	}

	private void requestHttp(HashMap<String, String> map, String url,
			final String urlType) {
		Type type = new TypeToken<BaseBean<MsgBean>>() {
		}.getType();
		// encryption turns the map into the POST parameters; the URL is posted as given.
		RequestParams params = encryption(map, url, "POST");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new CustomCallBack(this,
				new CustomCallBackResultFailed() {

					@Override
					public void customResult(Object object) {
						// Re-enabled first, so the button works again whichever branch follows.
						tv_register_btn.setClickable(true);
						BaseBean<MsgBean> baseBean = (BaseBean<MsgBean>) object;
						switch (urlType) {
						case "1":
							if (baseBean.getData().is_client_send()) {
								// 可以发送短信
								showToastShort("请稍等,短信已发送");
								sendMsgForSdk(phoneNum, null, handler);
							}else{
								Message message=new Message();
								message.what=1;
								handler.sendMessage(message);
							}
							break;
						}
					}

					@Override
					public void onFailed() {
						tv_register_btn.setClickable(true);
					}
				}, type, true));
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
