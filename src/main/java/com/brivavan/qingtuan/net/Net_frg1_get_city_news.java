/*
 * Loads one page of deals for a city through NetConnection and parses the reply into a list of
 * DataNewsUntil items plus a list of category Types. The reply's "result" holds an "exitf" block
 * with the count and page count, a "type" array of name and imgUrl pairs, and a "data" array of
 * deals. The page count is stored in Config.currentCityPageCount. Each parsed item starts an
 * ImageService request for its small image. Both lists reach the caller only when at least one
 * deal was parsed.
 */
package com.brivavan.qingtuan.net;

import android.graphics.Bitmap;

import com.brivavan.qingtuan.DataNewsUntil;
import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.datautil.Type;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求网络获取。
 */
public class Net_frg1_get_city_news
{
    /**
     * 请求网络获取。
     */
    public Net_frg1_get_city_news(String url, HttpMethod httpMethod, int current_page,
            String city_id, String type, String typeSon, String orderby, String partnerid,
            String ignore, String lng, String lat, String zone_id,
            final SuccessCallBack successCallBack, final FailCallBack failCallBack)
    {
        // The request carries s=Tuan, the goodsList action, the page number as text, and the
        // filters; type and typeSon are sent as one value joined by '@', so type "3" with typeSon
        // "7" becomes "3@7".
        new NetConnection(url, httpMethod, new NetConnection.SuccessCallBack()
        {
            @Override
            public void onSuccess(String result)
            {
              
                try
                {
                    JSONObject json = new JSONObject(result).getJSONObject("result");
                    JSONObject exitf = json.getJSONObject("exitf");
                    // 无结果且有失败回调时直接回调失败，否则继续解析
                    if( exitf.getInt("count")==0 && failCallBack != null ) {
                      failCallBack.onFail(Config.NO_SHOP);
                    	return;
                    }
                    // Categories are read before the page count and the deals, so a malformed type
                    // entry makes the whole page fail with JSON_WRONG.
                    JSONArray type = json.getJSONArray("type");
                    List<Type> ty = new ArrayList<Type>();
                    JSONObject typejs;
                    for (int j = 0; j < type.length(); j++)
                    {
                        typejs = type.getJSONObject(j);
                        String name = typejs.getString("name");
                        String imgUrl = typejs.getString("imgUrl");
                        Type typeItem=new Type(name,imgUrl);
                        ty.add(typeItem);
                    }
                    
                    // The page count is stored as soon as the types parse and before any deal is
                    // read, so it changes even if a later entry fails.
                    Config.currentCityPageCount =exitf.getInt("page_count");
                    JSONArray data = json.getJSONArray("data");
                    List<DataNewsUntil> dataList = new ArrayList<DataNewsUntil>();// 总的类
                    DataNewsUntil item;
                    JSONObject jbPartner;
                    for (int i = 0; i < data.length(); i++)
                    {
                        JSONObject jb = data.optJSONObject(i);
                        // 网络爬出的所有信息

                        if (!jb.has("_lng"))
                            item = new DataNewsUntil(jb.getString("id"), jb.getString("city_id"),
                                    jb.getString("group_id"), jb.getString("product"),
                                    jb.getString("now_number"), jb.getString("market_price"),
                                    jb.getString("team_price"), jb.getString("title"),
                                    jb.getString("summary"), jb.getString("_image_small"),
                                    jb.getString("_image_large"), "", "", jb.getString("notice"),
                                    "", jb.getString("partner_id"), jb.getString("sel3"),
                                    jb.getString("allowrefund"), jb.getString("promotion"),
                                    jb.getString("lottery_price"), "");
                        else if ("".equals(lng) && "".equals(lat))
                        {
                            // 不按坐标查找
                            jbPartner = jb.getJSONObject("partner");
                            // Partner title, address and phone are filled only for entries that
                            // have "_lng" when the caller passed empty lng and lat; an entry
                            // without "_lng" gets empty strings for those three fields.
                            item = new DataNewsUntil(jb.getString("id"), jb.getString("city_id"),
                                    jb.getString("group_id"), jb.getString("product"),
                                    jb.getString("now_number"), jb.getString("market_price"),
                                    jb.getString("team_price"), jb.getString("title"),
                                    jb.getString("summary"), jb.getString("_image_small"),
                                    jb.getString("_image_large"), jbPartner.getString("title"),
                                    jbPartner.getString("address"), jb.getString("notice"),
                                    jbPartner.getString("phone"), jb.getString("partner_id"),
                                    jb.getString("sel3"), jb.getString("allowrefund"),
                                    jb.getString("promotion"), jb.getString("lottery_price"), "");
                        }
                        else
                        {
                            // In a coordinate search, where lng or lat is non-empty, the partner
                            // object is not read and its three fields stay empty.
                            item = new DataNewsUntil(jb.getString("id"), jb.getString("city_id"),
                                    jb.getString("group_id"), jb.getString("product"),
                                    jb.getString("now_number"), jb.getString("market_price"),
                                    jb.getString("team_price"), jb.getString("title"),
                                    jb.getString("summary"), jb.getString("_image_small"),
                                    jb.getString("_image_large"), "", "", jb.getString("notice"),
                                    "", jb.getString("partner_id"), jb.getString("sel3"),
                                    jb.getString("allowrefund"), jb.getString("promotion"),
                                    jb.getString("lottery_price"), "");
                        }
                        // The item is added to the list right after its image request is made; its
                        // bitmap is set only from the ImageService success callback.
                        getNetBitmap(item.get_image_small(),item);
                        dataList.add(item);

                    }
                   
                    // An empty list produces neither callback, the same as in NetSearch.
                    if (successCallBack != null && !dataList.isEmpty())
                        successCallBack.onSuccess(dataList,ty);
                    
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    if (failCallBack != null)
                        failCallBack.onFail(Config.JSON_WRONG);
                }
            }

        }, new NetConnection.FailCallBack()
        {
            @Override
            public void onFail()
            {
                // Connection failures map to Config.NET_CONNECT_WRONG, which differs from NO_SHOP
                // and JSON_WRONG, so the caller can tell the three cases apart.
                if (failCallBack != null)
                    failCallBack.onFail(Config.NET_CONNECT_WRONG); // 通信错误码
            }
        }, "s", "Tuan", "goodsList", "page", "" + current_page, "city_id", city_id, "zone_id",
                zone_id, "type", type + "@" + typeSon, "orderby", orderby, "partnerid", partnerid,
                "ignore", ignore, "lng", lng, "lat", lat);

    }

    /**
     * Starts an ImageService request for one URL and stores the resulting Bitmap on the given
     * item; a failed image load leaves the item's bitmap unchanged.
     */
    private void getNetBitmap(final String url,final DataNewsUntil item)
    {
           new ImageService(url, new ImageService.SuccessImageCallBack()
            {
                        
                @Override
                public void onSuccess(Bitmap bitmap)
                {
                    item.setBitmap(bitmap);
                } 
                        
            }, new ImageService.FailImageCallBack()
            {
                       
                @Override
                public void onFail()
                {             
                 }   					
            }); 
    }

    /**
     * 联网成功回调。
     */
    public interface SuccessCallBack
    {
        void onSuccess(List<DataNewsUntil> dataList,List<Type> typeList);
    }

    /**
     * 联网失败回调。
     */
    public interface FailCallBack
    {
        void onFail(int backCode);
    }
}
