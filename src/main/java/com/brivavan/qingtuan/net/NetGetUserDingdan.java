/*
 * Requests one page of the user's orders, five per page, through User/getOrders and maps each
 * order's team and partner fields to a DataNewsUntil with its quantity. page_count from "exitf"
 * goes into the shared static Config.user_dingdan_pageCount before anything else is checked, so
 * callers paging through results can read it once a reply arrives. Status 1 yields a list, -1
 * Config.NEED_TO_LOGIN, 0 Config.FAIL_TO_GET, parse errors Config.JSON_WRONG and transport errors
 * Config.NET_CONNECT_WRONG. Any other status reaches neither callback.
 */
package com.brivavan.qingtuan.net;

import com.brivavan.qingtuan.DataNewsUntil;
import com.brivavan.qingtuan.config.Config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetGetUserDingdan {
	public interface SuccessCallBack {
		public void onSuccess(List<DataNewsUntil> listData);
	}

	public interface FailCallBack {
		public void onFail(int error);
	}

	public NetGetUserDingdan(int now_page, String _state,
			final SuccessCallBack successCallBack, final FailCallBack failCallBack) {
		new NetConnection(Config.SERVICE_URL, HttpMethod.GET,
				new NetConnection.SuccessCallBack() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject json = new JSONObject(result);
							switch (json.getInt("status")) {
							case 1:
								JSONObject jresult = json.getJSONObject("result");
								JSONObject exitf = jresult.getJSONObject("exitf");
								// Stored before the zero check, so a reply with no pages still
								// sets the shared count to 0.
								Config.user_dingdan_pageCount = exitf.getInt("page_count");
								// Zero pages reports code 607; the return is inside the null
								// check, so without a fail callback parsing goes on to the data
								// array.
								if (exitf.getInt("page_count") == 0) {
									if (failCallBack != null) {
										failCallBack.onFail(607);
										return;
									}
								}

								JSONArray ja = jresult.getJSONArray("data");
								JSONObject jb;
								JSONObject jteam;
								JSONObject jbPartner;

								List<DataNewsUntil> list = new ArrayList<DataNewsUntil>();
								DataNewsUntil item;
								for (int i = 0; i < ja.length(); i++) {
									jb = ja.getJSONObject(i);
									jteam = jb.getJSONObject("team");
									// Every order must have team.partner; one missing field fails
									// the whole page with JSON_WRONG, since there is no per-order
									// fallback.
									jbPartner = jteam.getJSONObject("partner");
									// city_id, allowrefund, promotion and lottery_price come from
									// the order object itself, the rest from its team and partner,
									// and the last argument is an empty string.
									item = new DataNewsUntil(jteam.getString("id"),
											jb.getString("city_id"),
											jteam.getString("group_id"),
											jteam.getString("product"),
											jteam.getString("now_number"),
											jteam.getString("market_price"),
											jteam.getString("team_price"),
											jteam.getString("title"),
											jteam.getString("summary"),
											jteam.getString("_image_small"),
											jteam.getString("_image_large"),
											jbPartner.getString("title"),
											jbPartner.getString("address"),
											jteam.getString("notice"),
											jbPartner.getString("phone"),
											jteam.getString("partner_id"),
											jteam.getString("sel3"),
											jb.getString("allowrefund"),
											jb.getString("promotion"),
											jb.getString("lottery_price"),
											"");
									item.setQuantity(jb.getString("quantity"));
									list.add(item);
								}
								if (successCallBack != null) {
									successCallBack.onSuccess(list);
								}
								break;
							case -1:
								if (failCallBack != null)
									failCallBack.onFail(Config.NEED_TO_LOGIN);
								break;
							case 0:
								if (failCallBack != null) {
									failCallBack.onFail(Config.FAIL_TO_GET);
								}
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
						if (failCallBack != null)
							failCallBack.onFail(Config.NET_CONNECT_WRONG);
					}
				}, "s", "User", "getOrders", "page", now_page + "","count","5",
				"state", _state);
	}
}
