/*
 * Fetches the user's group-buy coupons of a given type through User/getCoupon and turns each one
 * into a DataTuan. Unlike the order requests, "result" is the array itself, with no paging block.
 * Each entry contributes its own id, secret, user id and three timestamps, plus the team's product
 * and small image and the partner's title. Status 1 yields the list, -1 NEED_TO_LOGIN, 0
 * FAIL_TO_GET, JSON problems JSON_WRONG and connection failures NET_CONNECT_WRONG; other statuses
 * reach neither callback.
 */
package com.brivavan.qingtuan.net;

import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.datautil.DataTuan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取团购卷列表类
 */
public class NetGetUserTuangouquan {
	public interface SuccessCallBack {
		public void onSuccess(List<DataTuan> listData);
	}

	public interface FailCallBack {
		public void onFail(int error);
	}

	public NetGetUserTuangouquan(String _type, final SuccessCallBack successCallBack,
			final FailCallBack failCallBack) {
		new NetConnection(Config.SERVICE_URL, HttpMethod.GET,
				new NetConnection.SuccessCallBack() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject json = new JSONObject(result);
							switch (json.getInt("status")) {
							case 1:
								JSONArray ja = json.getJSONArray("result");
								List<DataTuan> list = new ArrayList<DataTuan>();
								for(int i=0;i<ja.length();i++){
									JSONObject smallobj = ja.getJSONObject(i);
									// user_id is parsed as an int and converted to a
									// string; a non-numeric value fails the list with 601.
									int user_id  = smallobj.getInt("user_id");
									// The coupon's own numeric id becomes the DataTuan code and is
									// kept as a long.
									long code = smallobj.getLong("id");
									String secret = smallobj.getString("secret");
									// The three times are read with getInt and widened to long,
									// unlike the id, which is read with getLong.
									long expire_time = smallobj.getInt("expire_time");
									long create_time = smallobj.getInt("create_time");
									long consume_time = smallobj.getInt("consume_time");
									JSONObject ja1 = smallobj.getJSONObject("team");
									String product = ja1.getString("product");
									String _image_small = ja1.getString("_image_small");
									JSONObject ja2 = ja1.getJSONObject("partner");
									String title = ja2.getString("title");
									DataTuan dataTuan = new DataTuan(expire_time, consume_time, user_id+"",
											product, title, code, secret+"", _image_small, create_time);
									list.add(dataTuan);
								}
								// An empty result array still calls the success callback, with an
								// empty list.
								if (successCallBack != null)
									successCallBack.onSuccess(list);
								break;
							case -1:
								if (failCallBack != null)
									failCallBack.onFail(Config.NEED_TO_LOGIN);
								break;
							case 0:
								if (failCallBack != null)
									failCallBack.onFail(Config.FAIL_TO_GET);
								break;
							default:
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if (failCallBack != null)
								failCallBack.onFail(Config.JSON_WRONG);
						}

					}
				}, new NetConnection.FailCallBack() {
					@Override
					public void onFail() {
						// 网络出错
						if (failCallBack != null)
							failCallBack.onFail(Config.NET_CONNECT_WRONG);
					}
				}, "s", "User", "getCoupon", "type", _type);
	}

}
