/*
 * Fetches one page of comments for a group-buy item from a fixed API address and turns each entry
 * into a PinJia, with a list of Pic objects when the entry has pictures. The constructor starts
 * the request; NetConnection calls back with the reply text or a connection failure.
 * exitf.page_count is stored in Config.currentCityPageCount3 before data is checked, so paging
 * state is updated even when the page has no comments.
 */
package com.brivavan.qingtuan.net;

import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.datautil.PinJia;
import com.brivavan.qingtuan.photo.util.Pic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取团购评论
 * 服务端返回JSON中的json数组，生成的对象封装后返回
 */
public class Pingjia {

	public Pingjia(String id,String page,  final SuccessCallBack successCallBack, final FailCallBack failCallBack) {
		
		String url="http://www.shop.example/newapp/api.php";
		new NetConnection(url, HttpMethod.GET, new NetConnection.SuccessCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject j = new JSONObject(result).getJSONObject("result");
					int page_count=j.getJSONObject("exitf").getInt("page_count");
					Config.currentCityPageCount3=page_count;
					// An empty data value, or the literal text "null", is treated as no comments
					// and reported as code 1.
					if(j.getString("data").equals("")||j.getString("data").equals("null")){
						if (failCallBack != null) {
							failCallBack.onFail(1);
						}	
					}else{
					JSONArray ja = j.getJSONArray("data");	
					
					List<PinJia> list=new ArrayList<PinJia>();
					
					for (int i = 0; i < ja.length(); i++) {						
						JSONObject pinglun = ja.getJSONObject(i);
						// Any is_pic value other than exactly "N" makes the pic array required;
						// each element's image string becomes one Pic.
						if(!pinglun.getString("is_pic").equals("N")){
							JSONArray pic=pinglun.getJSONArray("pic");
							ArrayList<Pic> p=new ArrayList<Pic>();
							for (int z = 0; z < pic.length(); z++) {
								JSONObject pics=pic.getJSONObject(z);
								String image=pics.getString("image");
								Pic pi=new Pic(image);
								p.add(pi);
							}
							PinJia pj=new PinJia(pinglun.getString("content"), pinglun.getString("create_time"), pinglun.getString("partner_content"),pinglun.getString("comment_num"),pinglun.getString("is_pic"),p);
							list.add(pj);
						}else{
							PinJia pj=new PinJia(pinglun.getString("content"), pinglun.getString("create_time"), pinglun.getString("partner_content"),pinglun.getString("comment_num"),pinglun.getString("is_pic"));
							list.add(pj);
						}
					}
					// 回调
					if (successCallBack != null) {
						// Unlike the goods list fetches, an empty array still reaches
						// SuccessCallBack as an empty list.
						successCallBack.onSuccess(list);
					}
					
				} } catch (JSONException e) {
					e.printStackTrace();
					if (failCallBack != null) {
						failCallBack.onFail(1);
					}
				}
			}
		}, new NetConnection.FailCallBack() {
			@Override
			public void onFail() {
				if (failCallBack != null) {
					// Code 0 means the connection failed; parse errors share code 1 with the
					// no-data case.
					failCallBack.onFail(0);
				}
			}
		}, "s", "Tuan","teamComment","id",id,"page",page);

	}

	public interface SuccessCallBack {
		public void onSuccess(List<PinJia> list);
	}

	public interface FailCallBack {
		/**
		 * 0 连接错误 1 无数据或JSON解析异常
		 * 
		 * @param err
		 */
		public void onFail(int err);
	}
}
