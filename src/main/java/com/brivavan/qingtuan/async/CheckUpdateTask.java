/*
 * Fetches the version-check reply from Constant.HOST7 in the background and parses it on the UI
 * thread with parseJsonFromList7, which also stores the parsed GengXin in Tools.gengXin.
 */
package com.brivavan.qingtuan.async;

import android.content.Context;
import android.os.AsyncTask;

public class CheckUpdateTask extends AsyncTask<String, Void, String> {
    Context context;

    public CheckUpdateTask( Context context ) {
        this.context = context;
    }
    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... arg0) {
        String jsonstr = null;
        try {
            jsonstr = PersonService.getHeros7();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonstr;
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            GengXin gengxin = new GengXin();
            // When the JSON is unreadable the parser returns null, so getUpdate throws and the
            // empty catch absorbs it.
            gengxin = PersonService.parseJsonFromList7(result);
            boolean s = gengxin.getUpdate();
        }catch (Exception e){

        }

    }
}
