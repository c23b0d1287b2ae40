/*
 * Asks the server through User/mobileVerify to verify the given mobile number, with npwd fixed at
 * "1", and reports only success or failure. Status 1 calls the success callback with no arguments,
 * and status 0 forwards the status and the server's "error" text. Other statuses give code 2, JSON
 * errors code 3 and connection failures code 4, each with a fixed Chinese message.
 */
package com.brivavan.qingtuan.net;

import com.brivavan.qingtuan.config.Config;

import org.json.JSONException;
import org.json.JSONObject;

public class NetGetYanzhengma1 {
	public interface SuccessCallBack {
		public void onSuccess();
	}

	public interface FailCallBack {
		public void onFail(int error,String message);
	}

	public NetGetYanzhengma1(String _phone,
			final SuccessCallBack successCallBack, final FailCallBack failCallBack) {
		new NetConnection(Config.SERVICE_URL, HttpMethod.GET,
				new NetConnection.SuccessCallBack() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject json = new JSONObject(result);
							int status = json.getInt("status");
							switch (status) {
							case 1:
								if (successCallBack != null) {
									successCallBack.onSuccess();
								}
								break;
							case 0:
								// The error text is read before the callback check, so a status-0
								// reply without "error" reports code 3 instead of 0.
								String err = json.getString("error");
								if (failCallBack != null) {
									// This passes 0, the status just matched, as the error code.
									failCallBack.onFail(json.getInt("status"), err);
								}
								break;
							default:
								if (failCallBack != null) {
									failCallBack.onFail(2,"未知错误");
								}
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if (failCallBack != null) {
								failCallBack.onFail(3,"解析错误");
							}
						}
					}
				}, new NetConnection.FailCallBack() {
					@Override
					public void onFail() {
						if (failCallBack != null) {
							failCallBack.onFail(4,"网络连接出错");
						}
					}
				}, "s", "User", "mobileVerify", "mobile", _phone,"npwd","1");
	}
}
