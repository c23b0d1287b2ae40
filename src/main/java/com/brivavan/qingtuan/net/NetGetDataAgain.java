/*
 * Fetches one group-buy deal by id with a GET to Config.SERVICE_URL and turns the JSON reply into
 * a DataGetAgain for the success callback. All work happens in the constructor: NetConnection is
 * given two anonymous listeners, one that parses the reply text and one that maps a transport
 * failure to Config.NET_CONNECT_WRONG. A status of 1 builds the object from the "result" object
 * and its nested "partner", then attaches any parsed comments. Any other status reports
 * Config.FAIL_TO_GET, and any JSONException reports Config.JSON_WRONG. Either callback may be
 * null, and then that outcome is dropped.
 */
package com.brivavan.qingtuan.net;

import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.datautil.DataGetAgain;
import com.brivavan.qingtuan.datautil.DataMoreArray;
import com.brivavan.qingtuan.photo.util.Pic;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetGetDataAgain {
	public interface SuccessCallBack {
		public void onSuccess(DataGetAgain data);
	}

	public interface FailCallBack {
		public void onFail(int error);
	}

	public NetGetDataAgain(String id, final SuccessCallBack successCallBack,
			final FailCallBack failCallBack) {
		new NetConnection(Config.SERVICE_URL, HttpMethod.GET,
				new NetConnection.SuccessCallBack() {
					@Override
					public void onSuccess(String result) {
						DataGetAgain dga;
						try {
							JSONObject json = new JSONObject(result);
							int status = json.getInt("status");
							switch (status) {
							case 1:
								JSONObject jb = json.getJSONObject("result");
								JSONObject partner = jb
										.getJSONObject("partner");
								 // Every field is read with getString or getDouble, which throw
								 // JSONException when a key is absent, so one missing field sends
								 // the whole reply to the JSON_WRONG path; the partner's
								 // coordinates are read as doubles while the deal's own _lat/_lng
								 // stay strings.
								 dga = new DataGetAgain(jb.getString("id"),
										jb.getString("title"),
										jb.getString("summary"),
										jb.getString("team_price"),
										jb.getString("market_price"),
										jb.getString("product"),
										jb.getString("now_number"),
										jb.getString("allowrefund"),
										jb.getString("tuan"),
										jb.getString("sel3"), jb.getString("_lat"),
										jb.getString("_lng"),
										jb.getString("_image_large"), 
										jb.getString("_image_small"),
										partner.getString("title"),
										partner.getString("phone"), 
										partner.getString("address"),
										jb.getString("detail"),
										jb.getString("notice"),
										partner.getDouble("_lng"),
										partner.getDouble("_lat"),
										jb.getString("team_type"),
										jb.getString("lottery_price"),jb.getString("interval_begin"),jb.getString("interval_end"),jb.getString("max_number"),jb.getString("per_number"));
								// Comments are parsed only when the key exists and its text is
								// neither empty nor "null", so a reply whose comment field is null
								// or blank yields a DataGetAgain on which setMorePinglun is never
								// called.
								if((jb.has("comment"))&&(jb.get("comment")!=null)&&(!jb.get("comment").toString().equals(""))){
									if((jb.get("comment")!=null)&&(!jb.get("comment").toString().equals("null"))){
										if(jb.get("comment").toString()!=null){
											JSONArray ja = jb.getJSONArray("comment");
											ArrayList<DataMoreArray> list = new ArrayList<DataMoreArray>();
											DataMoreArray dma;
											for (int i = 0; i < ja.length(); i++) {
												JSONObject pinglun = ja.getJSONObject(i);
												
												// Any is_pic value other than exactly "N" is treated
												// as having pictures, and then a "pic" array must be
												// present; each entry's "image" string becomes one
												// Pic, so is_pic "Y" with two entries gives a list
												// of two.
												if(!pinglun.getString("is_pic").equals("N")){
													JSONArray pic = pinglun.getJSONArray("pic");
													ArrayList<Pic> p = new ArrayList<Pic>();
													for(int z=0;z<pic.length();z++){
														JSONObject pics = pic.getJSONObject(z);
														String s = pics.getString("image");
														Pic pic2 = new Pic(s);
														p.add(pic2);
													}
													 dma = new DataMoreArray(pinglun.getString("id"),pinglun.getString("order_id"), pinglun.getString("content"),pinglun.getLong("create_time"),pinglun.getString("comment_num"),pinglun.getString("partner_content"),p,pinglun.getString("is_pic"));
												}else{
													 dma = new DataMoreArray(pinglun.getString("id"),pinglun.getString("order_id"), pinglun.getString("content"),pinglun.getLong("create_time"),pinglun.getString("comment_num"),pinglun.getString("partner_content"),pinglun.getString("is_pic"));
												}
												 list.add(dma);
											}
											 dga.setMorePinglun(list);
										}
									}
								}
								// The success callback runs only after the comments are attached,
								// so the receiver gets the complete object.
								if (successCallBack != null) {
									successCallBack.onSuccess(dga);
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
				}, "s", "Tuan", "goodById", "id", id);
	}
}
