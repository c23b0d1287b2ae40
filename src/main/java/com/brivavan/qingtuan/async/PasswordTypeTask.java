/*
 * Asks PersonService for a status in the background. On the UI thread it then shows or hides
 * et_ymm, or toasts a prompt, depending on the integer parsed from the reply.
 */
package com.brivavan.qingtuan.async;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class PasswordTypeTask extends AsyncTask<String, Void, String> {
    Context context;
    private EditText et_ymm;
    public PasswordTypeTask( Context context,EditText et_ymm ) {
        this.context = context;
        this.et_ymm = et_ymm;
    }
    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... arg0) {
        String jsonstr = null;
        try {
            // Any exception is printed and swallowed, so onPostExecute then receives null.
            jsonstr = PersonService.getHeros5();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonstr;
    }

    @Override
    protected void onPostExecute(String result) {
        String s = PersonService.parseJsonFromList(result);
        int statue = Integer.parseInt(s);
        // 0 hides et_ymm, 1 shows it, -1 asks the user to log in, and 3 reports an error. Any
        // other value does nothing.
        switch (statue){
            case 0:
                et_ymm.setVisibility(View.GONE);
                break;
            case 1:
                et_ymm.setVisibility(View.VISIBLE);
                break;
            case -1:
                Toast.makeText(context,"请登录！",Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(context,"出错了！",Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
