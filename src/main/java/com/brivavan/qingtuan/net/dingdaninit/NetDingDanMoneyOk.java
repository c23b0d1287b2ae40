/*
 * Sends the same buy request as the goods-init fetch but keeps only price, pay_url and error from
 * the reply, passing them to SuccessCallBack in the order pay_url, error, price. Any status other
 * than 1 forwards the server's error.text; parse and connection failures become fixed messages.
 */
package com.brivavan.qingtuan.net.dingdaninit;

import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.net.HttpMethod;
import com.brivavan.qingtuan.net.NetConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化订单商品
 */
public class NetDingDanMoneyOk {
		
	/**
	 * Parameters match the goods-init request, with mobile placed before plat.
	 */
	public NetDingDanMoneyOk(String goodsId, String goodsNum,String phone,String ty,final SuccessCallBack successCallBack, final FailCallBack failCallBack) {
		
		new NetConnection(Config.SERVICE_URL, HttpMethod.GET, new NetConnection.SuccessCallBack() {
			@Override
			public void onSuccess(String result) {	
				try {	
					JSONObject json = new JSONObject(result);
					String price,pay_url,error1,errortext;
					// A non-1 status without an error object throws and ends up as the JSON error
					// message.
					switch (json.getInt("status")) {
					case 1:
						JSONObject jresult = json.getJSONObject("result");
						price=jresult.getString("price");
						pay_url=jresult.getString("pay_url");
						error1=jresult.getString("error");
                        if(successCallBack!=null)
                        	successCallBack.onSuccess(pay_url,error1,price);
						break;

					default:
						JSONObject error = json.getJSONObject("error");
						errortext = error.getString("text");
						if (failCallBack != null) {
							failCallBack.onFail(errortext);
						}
						break;
					}
				} catch (JSONException e) {
					if (failCallBack != null) {
						failCallBack.onFail("JSON解析错误");
					}
				}
			}
		}, new NetConnection.FailCallBack() {
			@Override
			public void onFail() {
				if (failCallBack != null) {
					failCallBack.onFail("网络连接错误");
				}
			}
		}, "s", "Tuan", "buy", "id", goodsId, "quantity", goodsNum,"mobile",phone,"plat","211","team_type",ty);

	}

	

	public interface SuccessCallBack {
		public void onSuccess(String pay_url,String error,String price);
	}

	public interface FailCallBack {
		public void onFail(String message);
	}

}
