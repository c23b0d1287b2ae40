/*
 * Submits a refund request for an order, with direction and reason, and maps the reply status to a
 * success call or an int error code from Config.
 */
package com.brivavan.qingtuan.net.dingdaninit;

import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.net.HttpMethod;
import com.brivavan.qingtuan.net.NetConnection;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class NetDingDanTuiKuan {

	public NetDingDanTuiKuan(String oid,String direction,String reasons, final SuccessCallBack successCallBack, final FailCallBack failCallBack) {
		//为防止中文出现乱象，需要进行url编码
		String reason=reasons;
		// If encoding fails, the unencoded reasons value is sent instead.
		try {
			reason=URLEncoder.encode(reasons, Config.CHARSET);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		new NetConnection(Config.SERVICE_URL, HttpMethod.GET, new NetConnection.SuccessCallBack() {
			@Override
			public void onSuccess(String result) {
						
				try {
					JSONObject json = new JSONObject(result);
					// Status 1 succeeds, 0 maps to Config.FAIL_TO_GET and -1 to
					// Config.NEED_TO_LOGIN; any other status calls neither callback.
					switch (json.getInt("status")) {
					case 1:
						if (successCallBack != null) {
							successCallBack.onSuccess();
						}						
						break;
					case 0:	
						if (failCallBack != null) {
							failCallBack.onFail(Config.FAIL_TO_GET);
						}
						break;
					case -1:
						if (failCallBack != null) {
							failCallBack.onFail(Config.NEED_TO_LOGIN);
						}
						break;
						
					}
				}
				catch (JSONException e) {					
					e.printStackTrace();
					if (failCallBack != null) {
						// A reply that is not JSON or lacks status gives Config.JSON_WRONG.
						failCallBack.onFail(Config.JSON_WRONG);
					}
				}							
			}
		}, new NetConnection.FailCallBack() {

			@Override
			public void onFail() {
				if (failCallBack != null) {
					failCallBack.onFail(Config.NET_CONNECT_WRONG);
				}

			}
		}, "s", "User","dorefund","oid",oid,"direction",direction,"reasons",reason);

	}

	public interface SuccessCallBack {
		public void onSuccess();
	}

	public interface FailCallBack {
		public void onFail(int err);
	}

}
