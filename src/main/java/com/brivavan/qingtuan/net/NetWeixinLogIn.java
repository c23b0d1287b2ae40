/*
 * Sends a WeChat profile (nickname, openid, unionid, sex, language, city, province, country and
 * headimgurl) through NetConnection under "s", "User", "wxReg", and reads back a login record. A
 * status of 1 produces a DataLoginReturnNews built from the "result" object. Any other status is
 * passed back unchanged as the failure code. JSON errors give Config.JSON_WRONG and connection
 * failures give Config.NET_CONNECT_WRONG, the same codes NetQQLogin uses.
 */
package com.brivavan.qingtuan.net;

import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.datautil.DataLoginReturnNews;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登入的联网获取。
 */
public class NetWeixinLogIn
{
    /**
     * 登入的联网获取
     */
    public NetWeixinLogIn(String nickname, String openid,String unionid,
        String sex, String language,String city,String province,
        String country, String headimgurl,
            final SuccessCallBack successCallBack, final FailCallBack failCallBack)
    {

        new NetConnection(Config.SERVICE_URL, HttpMethod.GET, new NetConnection.SuccessCallBack()
        {

            @Override
            public void onSuccess(String result)
            {
                try
                {

                    JSONObject json = new JSONObject(result);

                    switch (json.getInt("status"))
                    {
                        case 1:// 成功
                            JSONObject jb = json.getJSONObject("result");
                            // All eight fields must be present and readable by getString; a
                            // missing key throws and is reported as JSON_WRONG rather than as a
                            // partial record.
                            DataLoginReturnNews data = new DataLoginReturnNews(jb.getString("id"),
                                    jb.getString("username"), jb.getString("email"),
                                    jb.getString("city_id"), jb.getString("money"),
                                    jb.getString("mobile"), jb.getString("gender"),
                                    jb.getString("score"));
                            if (successCallBack != null)
                                successCallBack.onSuccess(data);

                            break;
                        default:
                            if (failCallBack != null)
                            {
                                // The raw server status becomes the failure code, so a value such
                                // as 0 or -1 reaches the caller as is; the console line is printed
                                // only when a fail callback exists.
                                failCallBack.onFail(json.getInt("status"));
                                System.out.println("login  status不为1");
                            }
                            break;
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    if (failCallBack != null)
                    {
                        failCallBack.onFail(Config.JSON_WRONG); // Json解析错误码
                        System.out.println("login  json解析出错");
                    }
                }
            }
        }, new NetConnection.FailCallBack()
        {
            @Override
            public void onFail()
            {
                // With no fail callback, a connection failure leaves no trace, not even the log
                // line.
                if (failCallBack != null)
                {
                    failCallBack.onFail(Config.NET_CONNECT_WRONG); // 通信错误码
                    System.out.println("login  通信出错");
                }
            }
        }, "s", "User", "wxReg",
        
                "nickname", nickname, "openid", openid,
        		"unionid",unionid,
        				
                "sex",sex,"language",language,	"city", city, "province",
                 province, "country", country,"headimgurl",headimgurl
        		
        );
    }

    /**
     * 联网成功回调。
     */
    public interface SuccessCallBack
    {
        void onSuccess(DataLoginReturnNews DataLoginReturnNews);
    }

    /**
     * 联网失败回调。
     */
    public interface FailCallBack
    {
        void onFail(int backCode);
    }
}
