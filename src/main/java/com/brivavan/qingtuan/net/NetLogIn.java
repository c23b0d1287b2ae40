/*
 * Sends a login request through NetConnection with the user name and password, and parses the JSON
 * reply. A status of 1 builds a DataLoginReturnNews from the "result" object and passes it to the
 * success callback. Any other status is passed to the failure callback. Unparsable JSON is
 * reported as Config.JSON_WRONG, and a connection failure as Config.NET_CONNECT_WRONG.
 */
package com.brivavan.qingtuan.net;

import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.datautil.DataLoginReturnNews;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号密码登录的联网获取。
 */
public class NetLogIn {

	public NetLogIn(String user, String pwd, final SuccessCallBack successCallBack, final FailCallBack failCallBack) {
		// The trailing strings after the two callbacks (the Config keys, "username", the user
		// name, Config.PWD and the password) are handed to NetConnection as further arguments.
		new NetConnection(Config.SERVICE_URL, HttpMethod.GET, new NetConnection.SuccessCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					// getInt throws JSONException when "status" is missing or not numeric, which
					// lands in the JSON_WRONG branch.
					if (json.getInt("status") == 1) {
						JSONObject jb = json.getJSONObject("result");
						// optString yields an empty string for absent keys, so missing fields do
						// not fail the login. A missing "result" object does throw.
						DataLoginReturnNews data = new DataLoginReturnNews(jb.optString("id"), jb.optString("username"),
								jb.optString("email"), jb.optString("city_id"), jb.optString("money"),
								jb.optString("mobile"), jb.optString("gender"), jb.optString("score"));
						if (successCallBack != null)
							successCallBack.onSuccess(data);
					} else if (failCallBack != null) {
						// The server's status number is passed through unchanged as the failure
						// code.
						failCallBack.onFail(json.getInt("status"));
					}
				} catch (JSONException e) {
					if (failCallBack != null)
						failCallBack.onFail(Config.JSON_WRONG);
				}
			}
		}, new NetConnection.FailCallBack() {
			@Override
			public void onFail() {
				// Transport failures use a Config code, which callers compare against to tell them
				// apart from server status codes.
				if (failCallBack != null)
					failCallBack.onFail(Config.NET_CONNECT_WRONG);
			}
		}, Config.S, Config.USER, Config.LOGIN, "username", user, Config.PWD, pwd);
	}

	/** 登录成功回调 */
	public interface SuccessCallBack {
		void onSuccess(DataLoginReturnNews dataLoginReturnNews);
	}

	/** 登录失败回调，0 为账号或密码错误 */
	public interface FailCallBack {
		void onFail(int failCode);
	}
}
