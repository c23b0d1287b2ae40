/*
 * Requests one page of the goods list around a point (lng, lat) within a range for a city, and
 * turns each entry of result.data into a DataNewsUntil using the constructor form that also takes
 * range. NetConnection delivers the reply text; the parser stores exitf.page_count in the shared
 * Config.currentCityPageCount, builds the list, starts an ImageService load per item and calls
 * SuccessCallBack only with a non-empty list.
 */
package com.brivavan.qingtuan.net;

import android.graphics.Bitmap;

import com.brivavan.qingtuan.DataNewsUntil;
import com.brivavan.qingtuan.config.Config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取选中城市新闻信息
 * 服务端返回JSON中的json数组，生成的对象封装后返回
 */
public class Net_frg1_get_city_news2 {

	/**
	 * Only starts the request; current_page is sent as text, so 3 becomes "3", and the other
	 * values follow in the order written.
	 */
	public Net_frg1_get_city_news2(String url, HttpMethod httpMethod,int current_page,String orderby,String lng,String lat,String city_id,String range, final SuccessCallBack successCallBack, final FailCallBack failCallBack) {
		
		new NetConnection(url, httpMethod, new NetConnection.SuccessCallBack() {
			
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result).getJSONObject("result");
					JSONObject exitf = json.getJSONObject("exitf");
					
					// A count of 0 is reported as Config.NO_SHOP when a fail callback exists; with
					// no fail callback the data is parsed anyway.
					if(exitf.getInt("count")!=0||failCallBack==null){					
					
					Config.currentCityPageCount=exitf.getInt("page_count");
					
					JSONArray data = json.getJSONArray("data");
					
					List<DataNewsUntil> dataList = new ArrayList<DataNewsUntil>();
					for (int i = 0; i < data.length(); i++) {//解析json的数组
						
						JSONObject jb = data.optJSONObject(i);	
						DataNewsUntil item = null;
						
						//返回的数据结构不一致，但是返回的实体类保持一致
						if(!jb.has("_lng")) {   //返回数据中不含经纬度时
							// Both branches read the same keys, including range, and leave the
							// merchant name, address and phone empty, so entries with and without
							// _lng end up with the same content.
							item = new DataNewsUntil(jb.getString("id"), 
									jb.getString("city_id"), 
									jb.getString("group_id"), 
									jb.getString("product"), 
									jb.getString("now_number"), 
									jb.getString("market_price"), 
									jb.getString("team_price"), 
									jb.getString("title"), 
									jb.getString("summary"), 
									jb.getString("_image_small"),
									jb.getString("_image_large"), 									
									"",
									"", 
									jb.getString("notice"),
									"",
									jb.getString("partner_id"),
									jb.getString("sel3"),
									jb.getString("allowrefund"),
									jb.getString("range"),
									jb.getString("promotion"),
									jb.getString("lottery_price"),
									"",
									""); //返回新闻主页新闻集
						} else {		
							item = new DataNewsUntil(jb.getString("id"), 
									jb.getString("city_id"), 
									jb.getString("group_id"), 
									jb.getString("product"), 
									jb.getString("now_number"), 
									jb.getString("market_price"), 
									jb.getString("team_price"), 
									jb.getString("title"), 
									jb.getString("summary"), 
									jb.getString("_image_small"),
									jb.getString("_image_large"), 									
									"",
									"",
									jb.getString("notice"),
									"",
									jb.getString("partner_id"),
									jb.getString("sel3"),
									jb.getString("allowrefund"),
									jb.getString("range"),
									jb.getString("promotion"),
									jb.getString("lottery_price"),
									"",
									""); //返回新闻主页新闻集。不包含位置
						}
						
						//在这里直接为其加载异步图片
						getNetBitmap(item.get_image_small(), item);
						// 把对象加入集合
						dataList.add(item);
						
					}
					// 回调
					if (successCallBack != null&&!dataList.isEmpty()) {
						// If data is empty, neither callback fires.
						successCallBack.onSuccess(dataList);
					}
					}else
						failCallBack.onFail(Config.NO_SHOP);
				} catch (JSONException e) {
					// One bad entry discards the whole page and reports Config.JSON_WRONG.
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
		}, "s", "Tuan", "goodsList","page",current_page+"","range",range,"orderby",orderby,"lng",lng,"lat",lat,"city_id",city_id);
	}
	
	/**
	 * 异步加载图片集的方法
	 * @param url
	 * @param item
	 */
	private void getNetBitmap(final String url,final DataNewsUntil item) {
		
		// The list does not wait for this load; the bitmap is attached only when ImageService
		// succeeds, and failures are ignored.
		new ImageService(url, new ImageService.SuccessImageCallBack() {
			@Override
			public void onSuccess(Bitmap bitmap) {
				        item.setBitmap(bitmap);
				      } },new ImageService.FailImageCallBack(){

						@Override
						public void onFail() {
						}
				    	  
				      });	
		
	}

	public interface SuccessCallBack {
		public void onSuccess(List<DataNewsUntil> dataList);
	}

	public interface FailCallBack {
		/**
		 * 606 无数据
		 * 601 JSON解析异常
		 * 602 连接错误
		 * 
		 * @param err
		 */
		public void onFail(int err);
	}
}
