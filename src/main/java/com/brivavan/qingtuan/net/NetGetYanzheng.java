/*
 * Sends the User/isLogin request with an order state and a team id to a fixed service address
 * instead of Config.SERVICE_URL. On status 1 it wraps the price, product, team type, team id,
 * maximum number and content of the "newdata" object in a ZhuangTai. The fail callback carries a
 * numeric code and a short Chinese message: 0 for status 0, 2 for any other status, 3 for JSON
 * errors and 4 for connection failures. Both callbacks may be null.
 */
package com.brivavan.qingtuan.net;

import com.brivavan.qingtuan.datautil.ZhuangTai;

import org.json.JSONException;
import org.json.JSONObject;

public class NetGetYanzheng {
	public interface SuccessCallBack {
		public void onSuccess(ZhuangTai zhuangtai);
	}

	public interface FailCallBack {
		public void onFail(int id,String error);
	}

	public NetGetYanzheng(String state,String team_id,
			final SuccessCallBack successCallBack,
			final FailCallBack failCallBack) {
		new NetConnection("http://www.shop.example/csapp/api.php", HttpMethod.GET,
				new NetConnection.SuccessCallBack() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject json = new JSONObject(result);
							int status = json.getInt("status");
							switch (status) {
							case 1:
								// All six fields are required strings; a missing one reports code
								// 3 in place of a partial object.
								JSONObject jsonObject = json.getJSONObject("newdata");
								String price = jsonObject.getString("price");
								String product = jsonObject.getString("product");
								String team_type = jsonObject.getString("team_type");
								// The team id comes from the reply's team_id, not from the
								// argument that was sent.
								String id = jsonObject.getString("team_id");
								String max_number = jsonObject.getString("max_number");
								String content = jsonObject.getString("content");
								ZhuangTai zhuangtai = new ZhuangTai(price, product, team_type, id, max_number, content);
								if (successCallBack != null) {
									successCallBack.onSuccess(zhuangtai);
								}
								break;
							case 0:
								if (failCallBack != null) {
									failCallBack.onFail(0,"未登录");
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
				}, "s", "User", "isLogin", "state", state ,"team_id",team_id);
	}
}
