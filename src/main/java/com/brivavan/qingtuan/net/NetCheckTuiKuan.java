/*
 * Asks the server whether an order can be refunded by sending s=User/refund&oid=<oid> through
 * NetConnection, then maps the JSON reply onto two callbacks. The success callback fires only when
 * status is 1 and rstate is neither askrefund nor berefund. Every other handled outcome passes a
 * numeric code to the fail callback.
 */
package com.brivavan.qingtuan.net;

import com.brivavan.qingtuan.config.Config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测是否可以退款
 * */
public class NetCheckTuiKuan {
	
	public interface SuccessCallBack {
		void onSuccess();
	}

	public interface FailCallBack {
		void onFail(int code);
	}

	public NetCheckTuiKuan(String oid,
			final SuccessCallBack successCallBack,
			final FailCallBack failCallBack)
	{
		new NetConnection(Config.SERVICE_URL, HttpMethod.GET, new NetConnection.SuccessCallBack()
		{
			@Override
			public void onSuccess(String result)
			{
				try {
					JSONObject json = new JSONObject(result);
					// A status other than 1, -1 or 0 calls neither callback.
					switch (json.getInt("status")) {
						case 1:
							json = json.getJSONObject("result");
							String rstate = json.getString("rstate");
							// Pending refund review is reported as 610 and an already refunded
							// order as 609.
							if(rstate.equals("askrefund") && failCallBack!=null) //退款待审核
								failCallBack.onFail(610);
							else if(rstate.equals("berefund") && failCallBack!=null) //已退款
								failCallBack.onFail(609);
							else if(successCallBack!=null)
								successCallBack.onSuccess();
						break;

						case -1:
							if (failCallBack!=null)
								failCallBack.onFail(Config.LOGIN_FAIL);
						break;

						case 0:
							if (failCallBack!=null)
								failCallBack.onFail(Config.FAIL_TO_GET);
						break;
					}
				}catch (JSONException e){
					// A reply that is not JSON or lacks status, result or rstate ends here.
					e.printStackTrace();
					if (failCallBack!=null)
						failCallBack.onFail(Config.JSON_WRONG);}
			}
		}, new NetConnection.FailCallBack()
		{
			@Override
			public void onFail()
			{
				// Reached when NetConnection returns no body, for example on timeout.
				if (failCallBack != null)
					failCallBack.onFail(Config.NET_CONNECT_WRONG);
			}
		}, "s", "User", "refund", "oid", oid);
	}

}
