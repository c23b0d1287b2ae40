/*
 * Loads one page of the user's orders filtered by state through the User/getOrders request and
 * turns each entry into a DataDingDan with its coupon list. The reply's "exitf" block supplies the
 * total count and page_count. page_count is stored in the shared static
 * Config.currentCityPageCount, so whichever request parsed a reply last decides its value. Each
 * order is built inside its own try block: when the version that reads the partner throws, the
 * entry is rebuilt with empty partner strings and the team's team_price in place of the order
 * price. Status 1 yields the list, -1 reports Config.LOGIN_FAIL, other statuses
 * Config.FAIL_TO_GET, and parse errors Config.JSON_WRONG.
 */
package com.brivavan.qingtuan.net;

import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.datautil.DataArray;
import com.brivavan.qingtuan.datautil.DataDingDan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetGetDingDan {
	public interface SuccessCallBack {
		public void onSuccess(List<DataDingDan> listData);
	}

	public interface FailCallBack {
		public void onFail(int error);
	}

	public NetGetDingDan(String state, String page, final SuccessCallBack successCallBack,
			final FailCallBack failCallBack) {
		// The request is selected by the trailing strings User and getOrders plus the state and
		// page values; page is passed as given, with no count.
		new NetConnection(Config.SERVICE_URL, HttpMethod.GET,
				new NetConnection.SuccessCallBack() {
					@Override
					public void onSuccess(String result) {
						List<DataDingDan> lddd;
						try {
							JSONObject jsonRoot = new JSONObject(result);
							switch (jsonRoot.getInt("status")) {
							case 1:
								JSONObject json = jsonRoot.getJSONObject("result");
								JSONObject exitf = json.getJSONObject("exitf");
								// A count of zero reports FAIL_TO_GET; the return sits inside the
								// null check, so without a fail callback parsing goes on into the
								// data array.
								if (exitf.getInt("count") == 0) {
									if (failCallBack != null) {
										failCallBack.onFail(Config.FAIL_TO_GET);
										return;
									}
								}
								// Written before the data array is read, so the shared page count
								// is updated even when the entries later fail to parse.
								Config.currentCityPageCount = exitf.getInt("page_count");
								JSONArray ja = json.getJSONArray("data");
								// isNull(0) is true both when the first slot holds JSON null and
								// when the array is empty, and then code 607 is reported in place
								// of an empty list; as above, parsing stops here only when a fail
								// callback is set.
								if(ja.isNull(0)){
									if(failCallBack!=null){
										failCallBack.onFail(607);
										return;
									}
								}
								JSONObject jb;
								JSONObject team;
								JSONObject partner;
								lddd = new ArrayList<DataDingDan>();
								for (int i = 0; i < ja.length(); i++) {
									 jb = ja.getJSONObject(i);
									 // "team" is read outside the per-order try, so an order
									 // without it fails the whole page with JSON_WRONG instead of
									 // taking the fallback.
									 team = jb.getJSONObject("team");
									// Any exception in this block, whether from a missing
									// "partner" object or any other missing field, falls to the
									// catch, where the order is rebuilt without partner data; an
									// entry that fails again there aborts the whole page with
									// JSON_WRONG.
									try {
										 partner = team.getJSONObject("partner");
										DataDingDan ddd = new DataDingDan(
												jb.getString("id"),
												jb.getString("state"),
												jb.getString("comment_content"),
												team.getString("id"),
												team.getString("title"),
												team.getString("summary"),
												team.getString("product"),
												team.getString("notice"),
												team.getLong("create_time"),
												team.getLong("expire_time"),
												team.getString("sel3"),
												team.getString("_image_large"),
												team.getString("_image_small"),
												partner.getString("id"),
												partner.getString("username"),
												partner.getString("title"),
												partner.getString("phone"),
												partner.getString("address"),
												jb.getString("price"),
												team.getString("market_price"),
												team.getString("now_number"),
												jb.getString("mobile") ,
												jb.getString("quantity"),
												jb.getString("team_id"),
												jb.getLong("pay_time"),
												jb.getString("team_type")
												);
										// Every order must carry a "coupon" key, because jb.get
										// throws when it is absent, and that happens before the
										// has() test below.
										System.out.println(jb.get("coupon")+"  "+(jb.get("coupon").toString()==null));
										// A coupon value of JSON null (text "null") gives an empty
										// list in place of parsing, so setErweimaList is called on
										// every path that reaches lddd.add.
										if (jb.has("coupon") && (jb.get("coupon") != null) && (!jb.get("coupon").toString().equals("null"))) {
											if (jb.get("coupon").toString() != null) {
												JSONArray coupon = jb.getJSONArray("coupon");
												JSONObject pinglun;
												DataArray da;
												List<DataArray> lda = new ArrayList<DataArray>();
												for (int j = 0; j < coupon.length(); j++) {
													pinglun = coupon.getJSONObject(j);
													// Each coupon needs all nine keys, with the three
													// times read as longs; one missing key throws and,
													// in this branch, sends the order to the fallback,
													// which parses the coupons again the same way.
													da = new DataArray(
																pinglun.getString("id"),
																pinglun.getString("type"),
																pinglun.getString("consume"),
																pinglun.getString("ip"), 
																pinglun.getLong("create_time"),
																pinglun.getLong("expire_time"),
																pinglun.getLong("consume_time"), 
																pinglun.getString("order_id"),
																pinglun.getString("url"));
															lda.add(da);
												}
												ddd.setErweimaList(lda);
											}
										}else{
											List<DataArray> lda = new ArrayList<DataArray>();
											ddd.setErweimaList(lda);
										}
										lddd.add(ddd);
									} catch (Exception e) {
										// order without partner data: fall back to empty partner fields
										DataDingDan ddd = new DataDingDan(
												jb.getString("id"),
												jb.getString("state"),
												jb.getString("comment_content"),
												team.getString("id"),
												team.getString("title"),
												team.getString("summary"),
												team.getString("product"),
												team.getString("notice"),
												team.getLong("create_time"),
												team.getLong("expire_time"),
												team.getString("sel3"),
												team.getString("_image_large"),
												team.getString("_image_small"),
												"",
												"",
												"",
												"",
												"",
												team.getString("team_price"),
												team.getString("market_price"),
												team.getString("now_number"),
												jb.getString("mobile"),
												jb.getString("quantity"),
												jb.getString("team_id"),
												jb.getLong("pay_time"),
												jb.getString("team_type")
												);
										// Same coupon handling as the partner branch, but a
										// missing coupon key or a malformed coupon here is no
										// longer caught per order and fails the whole page with
										// JSON_WRONG.
										System.out.println(jb.get("coupon")+"  "+(jb.get("coupon").toString()==null));
										if (jb.has("coupon") && (jb.get("coupon") != null) && (!jb.get("coupon").toString().equals("null"))) {
											if (jb.get("coupon").toString() != null) {
												JSONArray coupon = jb.getJSONArray("coupon");
												JSONObject pinglun;
												DataArray da;
												List<DataArray> lda = new ArrayList<DataArray>();
												for (int j = 0; j < coupon.length(); j++) {
													pinglun = coupon.getJSONObject(j);
													da = new DataArray(
																pinglun.getString("id"),
																pinglun.getString("type"),
																pinglun.getString("consume"),
																pinglun.getString("ip"), 
																pinglun.getLong("create_time"),
																pinglun.getLong("expire_time"),
																pinglun.getLong("consume_time"), 
																pinglun.getString("order_id"),
																pinglun.getString("url"));
															lda.add(da);
												}
												ddd.setErweimaList(lda);
												
											}
										}else{
											List<DataArray> lda = new ArrayList<DataArray>();
											ddd.setErweimaList(lda);
										}
										// Each entry of the data array adds exactly one order,
										// from whichever branch completed, so the list keeps the
										// server's order.
										lddd.add(ddd);
									}
								}
								if (successCallBack != null) {
									successCallBack.onSuccess(lddd);
								}
								break;
							case -1:
								if (failCallBack != null) {
									failCallBack.onFail(Config.LOGIN_FAIL);
								}
								break;
							default:
								if (failCallBack != null) {
									failCallBack.onFail(Config.FAIL_TO_GET);
								}
								break;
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
				}, "s", "User", "getOrders", "state", state,"page",page);
	}

}
