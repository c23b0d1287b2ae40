/*
 * Checks for an app upgrade: it builds GET parameters plat=android and the current version, turns
 * them into the query string with BaseActivity.encryptionString, and tells CustomUpDateListtener
 * whether is_upgrade is "Y", passing the UpgradeBean either way. The response goes through
 * CustomCallBack bound to MainActivity.mainActivity, so that static must be set, and its progress
 * dialog shows during the request.
 */
package com.brivavan.qingtuan.common;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.activity.MainActivity;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.UpgradeBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.listener.CustomUpDateListtener;
import com.brivavan.qingtuan.utils.PublicUtil;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.util.HashMap;

public class RequestUpDate {

    private CustomUpDateListtener customUpDateListtener;

    public RequestUpDate(Context context,CustomUpDateListtener customUpDateListtener){
        requestHttp(context);
        // The listener field is assigned after the request starts; the callback reads the field
        // when the response arrives.
        this.customUpDateListtener = customUpDateListtener;

    }

    private void requestHttp(final Context context) {

        String version = PublicUtil.getApplicationVersion(context,false);
        HttpUtils httpUtil = new HttpUtils();

        Type t = new TypeToken<BaseBean<UpgradeBean>>() {}.getType();
        HashMap<String,String> maps_t = new HashMap<String,String>();
        maps_t.put("plat","android");
        maps_t.put("ver",version);
        String nUrl = BaseActivity.encryptionString(maps_t, "http://api.groupdeals.example/Public/checkUpdate","GET");
        httpUtil.send(HttpRequest.HttpMethod.GET,
                "http://api.groupdeals.example/Public/checkUpdate?" + nUrl,
                new CustomCallBack(MainActivity.mainActivity, new CustomCallBackResult() {
                    @Override
                    public void customResult(Object object) {
                        UpgradeBean t = ((BaseBean<UpgradeBean>) object).getData();
                        // Only an exact "Y" counts as an upgrade; any other value, such as "N",
                        // reports false but still passes the bean.
                        if (t.getIs_upgrade().equals("Y")) {
                            customUpDateListtener.sendMsgStatus(true,t);
                        } else {
                            customUpDateListtener.sendMsgStatus(false,t);
                        }
                    }
                }, t));
    }
}
