/*
 * Runs a mobile-binding request off the main thread and reacts to its status on the UI thread. The
 * caller's parameter map goes through PersonService.getHeros6 to the endpoint in Constant.HOST6,
 * and the raw JSON comes back to onPostExecute. There parseJsonFromList4 reduces the JSON to a
 * status string that picks the user feedback. On status 1 a progress dialog is shown and a
 * NetQQLogin is built with callbacks that dismiss it and, on success, finish the hosting Activity.
 */
package com.brivavan.qingtuan.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.datautil.DataLoginReturnNews;
import com.brivavan.qingtuan.net.NetQQLogin;

import java.util.HashMap;
import java.util.Map;

public class BindMobileTask extends AsyncTask<String, Void, String> {
    Context context;
    /**
     * The empty map is replaced by the constructor argument, so the request uses whatever map the
     * caller passes.
     */
    Map<String,String> requestParams = new HashMap<>();
    public BindMobileTask( Context context, Map<String,String> requestParams ) {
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
            // Any exception is printed and swallowed, leaving jsonstr null for onPostExecute.
            jsonstr = PersonService.getHeros6(requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonstr;
    }

    @Override
    protected void onPostExecute(String result) {
        String s = PersonService.parseJsonFromList4(result);
        // parseJsonFromList4 yields "2" when the JSON cannot be read, so a malformed reply lands
        // in the generic error case below.
        int statue = Integer.parseInt(s);
        switch (statue){
            case -1:
                Toast.makeText(context,"请登录！",Toast.LENGTH_SHORT).show();
                break;
            case 0:
                Toast.makeText(context,"验证码错误！",Toast.LENGTH_SHORT).show();
                break;
            case 1:
                final ProgressDialog pd = ProgressDialog.show(context,"","正在绑定手机号");
                NetQQLogin netQQLogin = new NetQQLogin(new NetQQLogin.SuccessCallBack() {
                    @Override
                    public void onSuccess(DataLoginReturnNews result) {
                        pd.dismiss();
                        Toast.makeText(context,R.string.load_success,Toast.LENGTH_SHORT).show();
                        // The cast requires the context given to the constructor to be an
                        // Activity.
                        Activity act = (Activity) context;
                        act.finish();
                    }
                }, new NetQQLogin.FailCallBack() {
                    @Override
                    public void onFail(int statue) {
                        pd.dismiss();
                    }
                });
                break;
            case 2:
                Toast.makeText(context,"出错了！",Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
