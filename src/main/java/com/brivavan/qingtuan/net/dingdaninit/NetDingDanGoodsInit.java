/*
 * Places a buy request for a goods item and quantity and, on success, packs the order and payment
 * fields of the reply into a DataZhifuParams. NetConnection sends the request to
 * Config.SERVICE_URL and calls back with the reply text; the status field decides between building
 * the result and passing on the server's error text. Failures reach the caller as readable strings
 * rather than codes.
 */
package com.brivavan.qingtuan.net.dingdaninit;

import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.datautil.DataZhifuParams;
import com.brivavan.qingtuan.net.HttpMethod;
import com.brivavan.qingtuan.net.NetConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化订单商品
 */
public class NetDingDanGoodsInit {
		
	/**
	 * Only starts the request; goodsNum, phone and ty are sent as given and plat is always "211".
	 */
	public NetDingDanGoodsInit(String goodsId, String goodsNum,String phone,String ty,final SuccessCallBack successCallBack, final FailCallBack failCallBack) {
		new NetConnection(Config.SERVICE_URL, HttpMethod.GET, new NetConnection.SuccessCallBack() {
			@Override
			public void onSuccess(String result) {	
				try {	
					JSONObject json = new JSONObject(result);
					String errortext;
					// Only status 1 is success; any other value expects an error object with a
					// text field.
					switch (json.getInt("status")) {
					case 1:
						JSONObject jresult = json.getJSONObject("result");
						// wx_pay arrives as a string holding JSON, so it is parsed a second time
						// before its fields can be read.
						String wx_payString=jresult.getString("wx_pay");
						JSONObject wx_pay=new JSONObject(wx_payString);
						// Every listed key must be present in result or wx_pay; one missing key
						// throws and the caller gets the JSON error message instead.
						DataZhifuParams dwzp=new DataZhifuParams(jresult.getString("id"), jresult.getString("pay_id"), 
								                                          jresult.getString("user_id"), jresult.getString("team_id"),
								                                          jresult.getString("state"), jresult.getString("create_time"), 
								                                          jresult.getString("partner_id"), jresult.getString("is_pay"),
								                                          wx_pay.getString("AppId"), wx_pay.getString("PartnerId"),
								                                          wx_pay.getString("SignKey"), wx_pay.getString("AppSecret"),
								                                          wx_pay.getString("pakage"),jresult.getString("tenpayKey"),
								                                          jresult.getString("alipay_str"), jresult.getString("token_url"),
								                                          jresult.getString("umspay_str"), jresult.getString("error"),
								                                          jresult.getString("price"));
                          if(successCallBack!=null)
                        	  successCallBack.onSuccess(dwzp);
                          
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
						// Parse failures and connection failures are told apart only by the
						// message text.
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
		}, "s", "Tuan", "buy", "id", goodsId, "quantity", goodsNum,"plat","211","mobile",phone,"team_type",ty);

	}

	

	public interface SuccessCallBack {
		public void onSuccess(DataZhifuParams dwzp);
	}

	public interface FailCallBack {
		public void onFail(String message);
	}

}
