/*
 * Sends a registration request with the password, mobile number and verification code through
 * NetConnection, and maps the reply's "status" to one of two callbacks. Status 1 calls onSuccess
 * with no data. Status 0 reports code 0 with a registration-failed message. Any other status, or
 * JSON that cannot be parsed, reports code 2 with an unknown-error message.
 */
package com.brivavan.qingtuan.net;

import com.brivavan.qingtuan.config.Config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册接口的联网获取。
 */
public class NetRegister
{
    /**
     * 注册接口的联网获取
     */
    public NetRegister(final String pwd, final String mobile, final String vcode,
            final SuccessCallBack successCallBack, final FailCallBack failCallBack)
    {
        // The trailing strings are passed as alternating names and values: s with User, the action
        // register, then pwd, mobile and vcode as given by the caller.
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
                        // Code 0 here repeats the server's own status, while code 2 covers every
                        // status the server did not define.
                        case 0:
                            if (failCallBack != null)
                                failCallBack.onFail(0, "注册失败！");
                            break;
                        case 1:
                            if (successCallBack != null)
                                successCallBack.onSuccess();
                            break;
                        default:
                            if (failCallBack != null)
                                failCallBack.onFail(2, "未知错误");
                            break;

                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    if (failCallBack != null)
                        failCallBack.onFail(2, "未知错误");
                }

            }
        }, new NetConnection.FailCallBack()
        {
            @Override
            public void onFail()
            {
            }
        }, "s", "User", "register", "pwd", pwd, "mobile", mobile, "vcode", vcode);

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
        void onFail(int failCode, String message);
    }

}
