/*
 * Runs a keyword search for deals through NetSearchConnection and parses the JSON reply into a
 * list of DataNewsUntil items. The keyword is sent first, followed by page and the city id saved
 * under "city_save_id". The reply's "result" holds an "exitf" block with the match count and page
 * count. It also holds a "data" array with one entry per deal, each with a nested "partner" object
 * giving the merchant's title, address and phone. Network errors and JSON errors both end in the
 * same no-argument failure callback.
 */
package com.brivavan.qingtuan.net;

import android.content.Context;

import com.brivavan.qingtuan.DataNewsUntil;
import com.brivavan.qingtuan.config.Config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 层次的搜索接口
 */
public class NetSearch
{
    /**
     * 层次的搜索接口
     */
    public NetSearch(final String keySearch, final String page, Context context,
            final SuccessCallBack successCallBack, final FailCallBack failCallBack)
    { new NetSearchConnection(Config.URL_SEARCH, HttpMethod.GET, new NetSearchConnection.SuccessCallBack()
        {
            @Override
            public void onSuccess(String result)
            {
                try
                {
                    JSONObject json = new JSONObject(result);
                    JSONObject jresult = json.getJSONObject("result");
                    JSONObject exitf = jresult.getJSONObject("exitf");
                
                    // 无结果且有失败回调时直接回调失败，否则继续解析
                    if( exitf.getInt("count")==0 && failCallBack != null ) {
                          failCallBack.onFail();
                      	return;
                    }
                  
                    
                    // The page count is written before the data array is read, so a later parse
                    // error still leaves the new value in Config.
                    Config.searchPageCount = exitf.getInt("page_count");
                    JSONArray data = jresult.getJSONArray("data");
                    List<DataNewsUntil> dataList = new ArrayList<DataNewsUntil>();// 总的类
                    DataNewsUntil item;
                    for (int i = 0; i < data.length(); i++)
                    {
                        JSONObject jb = data.getJSONObject(i);
                        // 网络爬出的所有信息
                        JSONObject jbPartner = jb.getJSONObject("partner");
                       // For search results the last constructor argument is always an empty
                       // string.
                       item = new DataNewsUntil(jb.getString("id"),
                                jb.getString("city_id"), jb.getString("group_id"),
                                jb.getString("product"), jb.getString("now_number"),
                                jb.getString("market_price"), jb.getString("team_price"),
                                jb.getString("title"), jb.getString("summary"),
                                jb.getString("_image_small"), jb.getString("_image_large"),
                                jbPartner.getString("title"), jbPartner.getString("address"),
                                jb.getString("notice"), jbPartner.getString("phone"),
                                jb.getString("partner_id"), jb.getString("sel3"),
                                jb.getString("allowrefund"), jb.getString("promotion"),
                                jb.getString("lottery_price"), "");
                        dataList.add(item);
                    }

                    // An empty list produces neither callback.
                    if (successCallBack != null && !dataList.isEmpty())
                        successCallBack.onSuccess(dataList);

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    if (failCallBack != null)
                        failCallBack.onFail();
                }
            }
        }, new NetSearchConnection.FailCallBack()
        {
            @Override
            public void onFail()
            {
                // A failed or null response reaches the same onFail as an empty or malformed
                // result, so callers cannot tell these cases apart.
                if (failCallBack != null)
                    failCallBack.onFail();
            }
        }, keySearch, 
        "page", page,"city_id",Config.getIntData("city_save_id")+"");
    }

    /**
     * 联网成功回调。
     */
    public interface SuccessCallBack
    {
        void onSuccess(List<DataNewsUntil> dataList);
    }

    /**
     * 联网失败回调。
     */
    public interface FailCallBack
    {
        void onFail();
    }

}
