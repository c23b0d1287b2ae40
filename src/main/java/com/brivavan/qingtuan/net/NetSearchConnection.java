/*
 * Performs one HTTP request on an AsyncTask and delivers the raw response text to callbacks on the
 * main thread. The varargs build the query string: the first value is URL-encoded on its own, and
 * the rest are name/value pairs joined as name=value, each followed by '&'. GET appends this
 * string directly to the URL, so the URL must already end where the query begins. POST writes the
 * string as the request body. A bad URL or an I/O error returns null, which leads to the fail
 * callback.
 */
package com.brivavan.qingtuan.net;

import android.os.AsyncTask;

import com.brivavan.qingtuan.config.Config;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class NetSearchConnection
{
    /**
     * Holds the last response text read in the background; it is written from the worker thread.
     */
    String string_news;

    /**
     * 网络连接处理。
     */
    public NetSearchConnection(final String url, final HttpMethod method,
            final SuccessCallBack successCallBack, final FailCallBack faillCallBack,
            final String... keyValues)
    {
        new AsyncTask<Void, Void, String>()
        {
            @Override
            protected String doInBackground(Void... params)
            {
                // 整理get/post传给服务器的参数
                StringBuffer paramSB = new StringBuffer();
                try
                {
                    // For keyValues {"tea", "page", "2", "city_id", "5"} the built string is
                    // "tea&page=2&city_id=5&", and only "tea" is encoded with Config.CHARSET.
                    String endStr = URLEncoder.encode(keyValues[0], Config.CHARSET);
                    paramSB.append(endStr).append("&");
                }
                catch (UnsupportedEncodingException e1)
                {
                    // If the charset is unsupported, the keyword is left out entirely but the
                    // pairs are still appended.
                    e1.printStackTrace();
                }
                // i starts at 1 and steps by 2, so the values after the keyword are expected to
                // come in an even count.
                for (int i = 1; i < keyValues.length; i += 2)
                {
                    paramSB.append(keyValues[i]).append("=").append(keyValues[i + 1]).append("&");
                }
                try
                {
                    URLConnection uc = null;
                    switch (method)
                    {
                        case POST:
                            uc = new URL(url).openConnection();
                            uc.setDoOutput(true);
                            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
                                    uc.getOutputStream(), Config.CHARSET));
                            bw.write(paramSB.toString());
                            // Flushing sends the whole body before getInputStream below starts
                            // reading the response.
                            bw.flush();
                            break;
                        case GET:
                        default:

                            String allAddress = url + paramSB.toString();
                            uc = new URL(allAddress).openConnection();
                            break;
                    }

                    BufferedReader br = new BufferedReader(new InputStreamReader(
                            uc.getInputStream()));
                    StringBuffer result = new StringBuffer();
                    for (;;)
                    {
                        String line = br.readLine();
                        // Lines are joined without separators, so line breaks in the body are
                        // dropped.
                        if (line == null)
                            break;
                        result.append(line);
                    }
                    string_news = result.toString();
                    return result.toString();
                }
                catch (MalformedURLException e)
                {
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result)
            {
                if (result != null)
                {
                    if (successCallBack != null)
                    {
                        System.out.println("Get Result--------->Send-Result");
                        successCallBack.onSuccess(result);
                    }
                }
                else
                {
                    if (faillCallBack != null)
                        faillCallBack.onFail();
                }
                super.onPostExecute(result);
            }
        }.execute();

    }

    /**
     * 联网成功回调。
     */
    public interface SuccessCallBack
    {
        void onSuccess(String result);
    }

    /**
     * 联网失败回调。
     */
    public interface FailCallBack
    {
        void onFail();
    }
}
