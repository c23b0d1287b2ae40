/*
 * Loads one page of the user's evaluated orders through User/evaluated and maps each data entry to
 * a DataYiPingJia made of string fields, create_time included. A zero count in "exitf" reports
 * Config.FAIL_TO_GET; otherwise page_count goes into the shared static
 * Config.currentCityPageCount1 before the entries are read. Any status other than 1 reports 607,
 * JSON errors Config.JSON_WRONG and connection failures Config.NET_CONNECT_WRONG.
 */
package com.brivavan.qingtuan.net;

import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.datautil.DataYiPingJia;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetGetYiPingjia {
	public interface SuccessCallBack {
		public void onSuccess(List<DataYiPingJia> listData);
	}

	public interface FailCallBack {
		public void onFail(int errer);
	}

	public NetGetYiPingjia(String page,
			final SuccessCallBack successCallBack,
			final FailCallBack failCallBack) {
		new NetConnection(Config.SERVICE_URL, HttpMethod.GET,
				new NetConnection.SuccessCallBack() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonRoot = new JSONObject(result);
							switch (jsonRoot.getInt("status")) {
							case 1:
								JSONObject json = jsonRoot.getJSONObject("result");
								JSONObject exitf = json.getJSONObject("exitf");
								// Here break leaves the switch, so with a fail callback set
								// nothing more is parsed; with none, parsing goes on past the
								// count check.
								if (exitf.getInt("count") == 0) {
									if (failCallBack != null) {
										failCallBack.onFail(Config.FAIL_TO_GET);
										break;
									}
								}
								Config.currentCityPageCount1 = exitf.getInt("page_count");
								JSONArray ja = json.getJSONArray("data");
								// getJSONArray throws when "data" is missing or is not an array,
								// so that case ends in JSON_WRONG through the catch below.
								if(ja!=null){
									List<DataYiPingJia> list = new ArrayList<DataYiPingJia>();
									JSONObject jb;
									for(int i=0;i<ja.length();i++){
										 jb = ja.getJSONObject(i);
										DataYiPingJia dypj = new DataYiPingJia(
												jb.getString("id"),
												jb.getString("content"),
												jb.getString("product"),
												jb.getString("image"),
												jb.getString("score"),
												jb.getString("comment_num"),
												jb.getString("create_time"),
												jb.getString("team_id")
												);
										list.add(dypj);
									}
									// An empty data array still sends an empty list to the success
									// callback.
									if (successCallBack != null) {
										successCallBack.onSuccess(list);
									}
								}

								break;
							default:
								if (failCallBack != null) {
									failCallBack.onFail(607);
								}
								break;
							}
						} catch (JSONException e) {
							if (failCallBack != null) {
								failCallBack.onFail(Config.JSON_WRONG);
							}
							e.printStackTrace();
						}
					}

				}, new NetConnection.FailCallBack() {
					@Override
					public void onFail() {
						if (failCallBack != null) {
							failCallBack.onFail(Config.NET_CONNECT_WRONG);
						}
					}
				}, "s", "User", "evaluated", "page", page);
	}
}
