/*
 * Submits a review for an order, given oid, content and comment_num, through NetConnection1 and
 * reduces the reply to success or an int failure code from Config. Status 1 calls onSuccess,
 * status -1 maps to Config.LOGIN_FAIL and any other status maps to Config.FAIL_TO_GET. A malformed
 * reply gives Config.JSON_WRONG, and a connection failure gives Config.NET_CONNECT_WRONG.
 */
package com.brivavan.qingtuan.net;

import com.brivavan.qingtuan.config.Config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价的联网提交。
 */
public class NetToPingjia
{
    /**
     * 评价的联网提交
     */
    public NetToPingjia(String oid, String content, String comment_num,
            final SuccessCallBack successCallBack, final FailCallBack failCallBack)
    {
        new NetConnection1(Config.SERVICE_URL, HttpMethod.GET, new NetConnection1.SuccessCallBack()
        {

            @Override
            public void onSuccess(String result)
            {
                try
                {

                    JSONObject json = new JSONObject(result);

                    switch (json.getInt("status"))
                    {
                        case 1:
                            if (successCallBack != null)
                                successCallBack.onSuccess();
                            break;
                        // Only -1 is mapped to LOGIN_FAIL; every other status except 1, including
                        // 0, gives FAIL_TO_GET.
                        case -1:
                            if (failCallBack != null)
                                failCallBack.onFail(Config.LOGIN_FAIL);

                            break;
                        default:
                            if (failCallBack != null)
                                failCallBack.onFail(Config.FAIL_TO_GET);
                            break;

                    }
                }
                catch (JSONException e)
                {
                    if (failCallBack != null)
                        failCallBack.onFail(Config.JSON_WRONG);
                    e.printStackTrace();
                }

            }
        }, new NetConnection1.FailCallBack()
        {
            @Override
            public void onFail()
            {

                if (failCallBack != null)
                    failCallBack.onFail(Config.NET_CONNECT_WRONG); // 通信错误码
            }
        }, "s", "User", "torate", "oid", oid, "content", content, "comment_num", comment_num);
    }

    /**
     * 联网成功回调。
     */
    public interface SuccessCallBack
    {
        void onSuccess();
    }

    /**
     * 联网失败回调。
     */
    public interface FailCallBack
    {
        void onFail(int backCode);
    }

}
