/*
 * Submits a new password together with a verification code as s=User/npwd&pwd=..&vcode=.. and
 * reports the outcome. Status 1 calls the success callback, status 0 gives type 0, any other
 * status or an unreadable reply gives type 2, and a network failure gives type 4, each with a
 * fixed message.
 */
package com.brivavan.qingtuan.net;

import com.brivavan.qingtuan.config.Config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机找回密码
 * 
 * */
public class NetForgotMima {
	public interface SuccessCallBack {
		void onSuccess();
	}

	public interface FailCallBack {
		void onFail(int type, String error);
	}

	public NetForgotMima(String pwd, String vcode,
			final SuccessCallBack successCallBack,
			final FailCallBack failCallBack) {
		new NetConnection(Config.SERVICE_URL, HttpMethod.GET,
				new NetConnection.SuccessCallBack() {

					@Override
					public void onSuccess(String result) {
						try {
							JSONObject json = new JSONObject(result);
							// The pwd and vcode values go into the query as given, because
							// NetConnection does not encode them.
							switch (json.getInt("status")) {
							case 1:
								if (successCallBack != null)
									successCallBack.onSuccess();
								break;

							case 0:
								if (failCallBack != null)
									failCallBack.onFail(0, "验证码错误或修改失败");
								break;
							// Any status other than 1 or 0 is reported the same way as a parse
							// failure.
							default:
								if (failCallBack != null)
									failCallBack.onFail(2, "未知错误");
								break;
							}
						} catch (JSONException e) {
							if (failCallBack != null)
								failCallBack.onFail(2, "未知错误");
						}

					}

				}, new NetConnection.FailCallBack() {

					// Called when NetConnection produced no body.
					@Override
					public void onFail() {
						if (failCallBack != null)
							failCallBack.onFail(4, "网络出错");

					}
				}, "s", "User", "npwd", "pwd", pwd, "vcode", vcode);
	}
}
