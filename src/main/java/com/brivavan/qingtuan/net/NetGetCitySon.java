/*
 * Fetches the districts under a city id with s=Tuan/cityList&city_id=<id> and builds a two-level
 * list: each top entry holds the children read from its key "0". A failed status gives
 * FAIL_TO_GET, a parse error gives JSON_WRONG and a network failure gives NET_CONNECT_WRONG.
 */
package com.brivavan.qingtuan.net;

import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.datautil.DataCitySon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据市ID,获取区县
 * 
 * */
public class NetGetCitySon {

	public interface SuccessCallBack {
		void onSuccess(List<DataCitySon> list);
	}

	public interface FailCallBack {
		void onFail(int code);
	}

	public NetGetCitySon(String city_id, final SuccessCallBack successCallBack,
			final FailCallBack failCallBack) {
		new NetConnection(Config.SERVICE_URL, HttpMethod.GET,
				new NetConnection.SuccessCallBack() {

					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jo = new JSONObject(result);
							JSONArray ja = null;
							JSONObject jb = null;
							switch (jo.getInt("status")) {
							case 1:
								// Each result entry must have id, name and key "0", or the whole
								// reply fails with JSON_WRONG.
								ja = jo.getJSONArray("result");
								List<DataCitySon> list = new ArrayList<DataCitySon>();
								for (int i = 0; i < ja.length(); i++) {
									jb = ja.getJSONObject(i);
									DataCitySon data = new DataCitySon(
											jb.getString("id"),
											jb.getString("name"));
									// When the server sends JSON null under "0", its string form
									// is "null", so this branch runs only when a child array is
									// present.
									if (!jb.getString("0").equals("null")) {
										JSONArray ja1 = jb.getJSONArray("0");
										List<DataCitySon> list1 = new ArrayList<DataCitySon>();
										for (int j = 0; j < ja1.length(); j++) {
											JSONObject jb1 = ja1
													.getJSONObject(j);
											DataCitySon data1 = new DataCitySon(
													jb1.getString("id"),
													jb1.getString("name"));
											list1.add(data1);
										}
										data.setList(list1);
									}else {
										List<DataCitySon> list1 = new ArrayList<DataCitySon>();
										DataCitySon data1 = new DataCitySon("","");
										list1.add(data1);
										data.setList(list1);
									}
									list.add(data);
								}
								// Called only after all entries parse, so one bad entry discards
								// the whole list.
								if (successCallBack!=null) {
									successCallBack.onSuccess(list);
								}
								break;
							// Any status other than 1.
							default:
								if (failCallBack != null) {
									failCallBack.onFail(Config.FAIL_TO_GET);
								}
								break;
							}
						} catch (JSONException e) {
							if (failCallBack != null) {
								failCallBack.onFail(Config.JSON_WRONG);
							}
						}
					}
				}, new NetConnection.FailCallBack() {

					@Override
					public void onFail() {
						if (failCallBack != null)
							failCallBack.onFail(Config.NET_CONNECT_WRONG);
					}
				}, "s", "Tuan", "cityList", "city_id", city_id);
	}
}
