/*
 * Loads the coupon list from the User module's getCoupon call and turns each result entry, with
 * its nested team object, into a DataDingDanXiangQing. The request takes no arguments from the
 * caller and always sends type "0". Status 1 yields either a list or Config.RETURN_NULL when
 * empty; any other status gives Config.FAIL_TO_GET; parse and connection errors map to JSON_WRONG
 * and NET_CONNECT_WRONG.
 */
package com.brivavan.qingtuan.net.dingdaninit;

import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.datautil.DataDingDanXiangQing;
import com.brivavan.qingtuan.net.HttpMethod;
import com.brivavan.qingtuan.net.NetConnection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取订单详情
 */
public class NetDingDanXiangQing {
		
	public NetDingDanXiangQing(final SuccessCallBack successCallBack, final FailCallBack failCallBack) {
		
		new NetConnection(Config.SERVICE_URL, HttpMethod.GET, new NetConnection.SuccessCallBack() {
			@Override
			public void onSuccess(String result) {			
				
				try {
					JSONObject json = new JSONObject(result);
					
					switch (json.getInt("status")) {				
					case 1:
						//成功获取结果
						JSONArray jresult = json.getJSONArray("result");	
						List<DataDingDanXiangQing> list=new ArrayList<DataDingDanXiangQing>();
						// Each entry must hold a team object; order fields come from the entry and
						// the item's display fields from team.
						for (int i = 0; i < jresult.length(); i++) {
							JSONObject jb = jresult.getJSONObject(i);
							JSONObject jteam=jb.getJSONObject("team");
							// create_time and expire_time are read as longs, so a non-numeric
							// value throws and the whole list is dropped with Config.JSON_WRONG.
							DataDingDanXiangQing ddd=new DataDingDanXiangQing(jb.getString("id"), jb.getString("order_id"), 
									                                          jb.getString("team_id"), jb.getLong("create_time"),
									                                          jb.getLong("expire_time"), jteam.getString("title"),
									                                          jteam.getString("summary"), jteam.getString("team_price"),
									                                          jteam.getString("market_price"), jteam.getString("product"),
									                                          jteam.getString("notice"), jteam.getString("sel3"),
									                                          jteam.getString("allowrefund"), jteam.getString("_image_small"),
									                                          jteam.getString("now_number"), jb.getString("secret"));
									
							list.add(ddd);
						}
						//进行不为空的判断
						if (list.isEmpty()) {
							if (failCallBack != null) {
								failCallBack.onFail(Config.RETURN_NULL);
							}
						}else
						// 回调
						if (successCallBack != null) {
							successCallBack.onSuccess(list);
						}
						break;
						
					// Any status other than 1 is reported as Config.FAIL_TO_GET without reading an
					// error message.
					default:
						if (failCallBack != null) {
							failCallBack.onFail(Config.FAIL_TO_GET);
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
					
					if (failCallBack != null) {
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
		}, "s", "User", "getCoupon", "type", "0");
	}

	public interface SuccessCallBack {
		public void onSuccess(List<DataDingDanXiangQing> userJuanLists);
	}

	public interface FailCallBack {
		public void onFail(int err);
	}

}
