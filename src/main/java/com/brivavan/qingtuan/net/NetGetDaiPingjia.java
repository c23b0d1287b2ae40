/*
 * Loads one page of orders waiting for review with s=User/getOrders&state=review&page=<page> and
 * turns each data entry into a DataDaiPingJia. On success it also stores the server's page count
 * in the shared Config.currentCityPageCount2 so callers can tell when paging ends. Failures pass a
 * code: FAIL_TO_GET for an empty result, 607 for a status other than 1, JSON_WRONG for a bad reply
 * and NET_CONNECT_WRONG when no body arrives.
 */
package com.brivavan.qingtuan.net;

import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.datautil.DataDaiPingJia;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询待评价
 * 
 * */
public class NetGetDaiPingjia {
	
	public interface SuccessCallBack {
		void onSuccess(List<DataDaiPingJia> list);
	}

	public interface FailCallBack {
		void onFail(int code);
	}

	public NetGetDaiPingjia(String page, final SuccessCallBack successCallBack,
			final FailCallBack failCallBack) {
		new NetConnection(Config.SERVICE_URL, HttpMethod.GET,
				new NetConnection.SuccessCallBack() {

					@Override
					public void onSuccess(String result) {

						try {
							JSONObject jsonRoot = new JSONObject(result);
							JSONObject json = null;
							JSONArray ja = null;
							JSONObject jo = null;
							switch (jsonRoot.getInt("status")) {
							case 1:
								json = jsonRoot.getJSONObject("result");
								JSONObject exitf = json.getJSONObject("exitf");
								// A count of 0 means there are no orders; it is reported as a
								// failure and the stored page count is left unchanged.
								if (exitf.getInt("count") == 0
										&& failCallBack != null) {
									failCallBack.onFail(Config.FAIL_TO_GET);
								} else {
									// Overwritten by each non-empty reply, so it reflects the most
									// recent request.
									Config.currentCityPageCount2 = exitf
											.getInt("page_count");
									ja = json.getJSONArray("data");
									if (ja != null) {
										List<DataDaiPingJia> list = new ArrayList<DataDaiPingJia>();
										for (int i = 0; i < ja.length(); i++) {
											jo = ja.getJSONObject(i);
											// Every one of the six keys must be present in each
											// entry; a missing one aborts the page with
											// JSON_WRONG.
											DataDaiPingJia dypj = new DataDaiPingJia(
													jo.getString("id"),
													jo.getString("product"),
													jo.getString("image"),
													jo.getString("order_id"),
													jo.getString("origin"),
													jo.getString("end_time"));
											list.add(dypj);
										}
										if (successCallBack != null)
											successCallBack.onSuccess(list);
									}
								}
								break;
							default:
								if (failCallBack != null) {
									// 607 marks a non-1 status from this request.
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

					// Called when NetConnection produced no body, for example on timeout.
					@Override
					public void onFail() {
						if (failCallBack != null)
							failCallBack.onFail(Config.NET_CONNECT_WRONG);
					}
				}, "s", "User", "getOrders", "state", "review", "page", page);

	}
}
