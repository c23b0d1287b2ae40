/*
 * Requests a verification code for a mobile number in the background and reports the outcome as a
 * toast. It sends the caller's parameters through PersonService.getHeros6, the same endpoint
 * BindMobileTask uses. onPostExecute maps the parseJsonFromList4 status: -1 asks for login, 0
 * means the number is already bound, 1 confirms the code was sent, and 2 covers errors, including
 * unreadable replies.
 */
package com.brivavan.qingtuan.async;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class SendMobileCodeTask extends AsyncTask<String, Void, String> {
    Context context;
    Map<String,String> requestParams = new HashMap<>();
    public SendMobileCodeTask( Context context, Map<String,String> requestParams ) {
        this.context = context;
        this.requestParams = requestParams;
    }
    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... arg0) {
        String jsonstr = null;
        try {
            jsonstr = PersonService.getHeros6(requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonstr;
    }

    @Override
    protected void onPostExecute(String result) {
        String s = PersonService.parseJsonFromList4(result);
        int statue = Integer.parseInt(s);
        // Statuses outside -1 to 2 match no case and show nothing.
        switch (statue){
            case -1:
                Toast.makeText(context,"请登录！",Toast.LENGTH_SHORT).show();
                break;
            case 0:
                Toast.makeText(context,"手机号已绑定！",Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(context,"发送成功！",Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(context,"出错了！",Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
