/*
 * Sends a logout request through NetConnection and checks the "status" of the JSON reply. A status
 * of 1 passes the raw reply text to the success callback. Other statuses, parse errors
 * (Config.JSON_WRONG) and connection failures (Config.NET_CONNECT_WRONG) go to the failure
 * callback as integer codes.
 */
package com.brivavan.qingtuan.net;

import com.brivavan.qingtuan.config.Config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注销的联网提交。
 */
public class NetLogOut {

	public NetLogOut(final SuccessCallBack successCallBack, final FailCallBack failCallBack) {
		new NetConnection(Config.SERVICE_URL, HttpMethod.GET, new NetConnection.SuccessCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					// A missing or non-numeric status throws JSONException and is reported as
					// JSON_WRONG.
					int status = new JSONObject(result).getInt("status");
					if (status == 1) {
						if (successCallBack != null)
							successCallBack.onSuccess(result);
					} else if (failCallBack != null) {
						failCallBack.onFail(status);
					}
				} catch (JSONException e) {
					if (failCallBack != null)
						failCallBack.onFail(Config.JSON_WRONG);
				}
			}
		}, new NetConnection.FailCallBack() {
			@Override
			public void onFail() {
				if (failCallBack != null)
					failCallBack.onFail(Config.NET_CONNECT_WRONG);
			}
		}, Config.S, Config.USER, Config.LOGIN_OUT);
	}

	/** 注销成功回调 */
	public interface SuccessCallBack {
		void onSuccess(String result);
	}

	/** 注销失败回调 */
	public interface FailCallBack {
		void onFail(int failCode);
	}
}
