/*
 * Lets the user bind or unbind a WeChat account and a QQ account to their member account with two
 * switches. onResume reads the stored user data and sets each switch, label and bound flag from
 * whether unid (WeChat) or sns (QQ) is non-empty. Pressing a bound switch posts an unbind request.
 * Pressing an unbound WeChat switch asks ShareSDK for the user's info, and the listener callbacks
 * are relayed through handler. Pressing an unbound QQ switch starts Ac_QQLogin for a result, which
 * comes back in onActivityResult. Both bind paths end in putbindaccount, which saves the value on
 * success; putunbindaccount clears it.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.common.SwitchButton;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.UserBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.HashMap;

public class Ac_Synchronous extends BaseActivity implements PlatformActionListener {

    // 同步设置
    private Platform wechat;
    private Platform qzone;
    /**
     * Message codes that handler switches on; onComplete, onError and onCancel post them only for
     * Platform.ACTION_USER_INFOR, so results of other platform actions are ignored.
     */
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;
    /**
     * Set to "weixin" or "qzone" just before a bind starts; handler runs the WeChat bind only
     * while it reads "weixin".
     */
    private String loginType = "default";
    private UserBean userBean;
    @ViewInject(R.id.switchbutton1)
    private SwitchButton switchbutton1;
    @ViewInject(R.id.switchbutton2)
    private SwitchButton switchbutton2;
    @ViewInject(R.id.tv_weixin)
    TextView tv_weixin;
    @ViewInject(R.id.tv_qzone)
    TextView tv_qzone;
    /**
     * WeChat value in the form token|userId, refreshed from stored user data in onResume and sent
     * as "val" when unbinding WeChat.
     */
    String unid;
    /**
     * QQ sns value, refreshed in onResume and sent as "val" when unbinding QQ.
     */
    private String code;
    /**
     * These two flags decide whether a press unbinds or starts a bind; they are set in onResume
     * and in the request callbacks.
     */
    private boolean QQ_isBunind = false;
    private boolean WX_isBunind = false;
    public Object obj;
    public int what;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned Intent, whatever the request or result code, is treated as a QQ bind
        // result, and its "sns" extra is sent as the bound value.
        if (data != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("token", getToken());
            map.put("type", "qq");
            map.put("val", data.getStringExtra("sns"));
            Log.e("sns", data.getStringExtra("sns"));

            loginType = "qzone";
            putbindaccount(map, switchbutton2, loginType, data.getStringExtra("sns"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_synchronous);
        ViewUtils.inject(this);
        ShareSDK.initSDK(this);
        initActionBar();
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
        actionBarView.setTitleText(getResString(R.string.Synchronous));


        // Returning true consumes every touch, so the SwitchButton never toggles itself; its
        // checked state changes only in onResume, handler and the request callbacks.
        switchbutton1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(WX_isBunind){
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("token", getToken());
                        map.put("type", "wx");
                        map.put("val", unid);
                        putunbindaccount(map, switchbutton1, "weixin");
                    }

                    if (!WX_isBunind) {
                        loginType = "weixin";
                        // Kept in a field because handler later reads the token and user id from
                        // this platform's db to build unid.
                        wechat = ShareSDK.getPlatform(Wechat.NAME);
                        authorize(wechat);
                    }
                }
                return true;
            }
        });
        switchbutton2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(QQ_isBunind){
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("token", getToken());
                        map.put("type", "qq");
                        map.put("val", code);
                        putunbindaccount(map, switchbutton2, "QQ");
                    }
                    if (!QQ_isBunind) {
                        loginType = "qzone";
                        Intent intent = new Intent();
                        intent.putExtra("type", "bind");
                        // Request code 1; the login screen's result comes back through
                        // onActivityResult.
                        openActivityForResult(Ac_QQLogin.class, 1, intent);
                    }

                }
                return true;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onActivityResult, so the switches show the stored values and
        // not a bind request that is still in flight.
        userBean = getUserData();
        unid = userBean.getUnid();
        code = userBean.getSns();
        if (!TextUtils.isEmpty(unid)) {
            switchbutton1.setSelected(true);
            switchbutton1.setChecked(true);
            WX_isBunind = true;
            tv_weixin.setText(getResources().getString(R.string.binding));
        } else {
            switchbutton1.setSelected(false);
            switchbutton1.setChecked(false);
            WX_isBunind = false;
            tv_weixin.setText(getResources().getString(R.string.unbinding));
        }
        if(!TextUtils.isEmpty(code)){
            switchbutton2.setSelected(true);
            switchbutton2.setChecked(true);
            QQ_isBunind = true;
            tv_qzone.setText(getResources().getString(R.string.binding));
        }else {
            switchbutton2.setSelected(false);
            switchbutton2.setChecked(false);
            QQ_isBunind = false;
            tv_qzone.setText(getResources().getString(R.string.unbinding));
        }
    }

    /**
     * showUser(null) asks for the authorised user's own info; its outcome reaches onComplete,
     * onError or onCancel with ACTION_USER_INFOR. A null platform does nothing.
     */
    private void authorize(Platform plat) {
        if (plat != null) {
            // 使用SSO授权，通过客户单授权
            plat.setPlatformActionListener(this);
            plat.SSOSetting(false);
            plat.showUser(null);
        }
    }

    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {

        if (action == Platform.ACTION_USER_INFOR) {

            // The result is not handled here; the platform name and result map are packed into the
            // message so handler works on the views and starts the request.
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = new Object[]{plat.getName(), res};
            handler.sendMessage(msg);
        }
    }

    public void onError(Platform plat, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
        // The stack trace is printed for every action, but the switch is reset only for the
        // user-info action.
        t.printStackTrace();
    }

    public void onCancel(Platform plat, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_AUTH_COMPLETE: {

                    // objs[0] and objs[1] follow the order set in onComplete; only the wechat db
                    // values are used below.
                    Object[] objs = (Object[]) msg.obj;
                    String name = (String) objs[0];
                    HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
                    if (loginType.equals("weixin")) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        // For example, a token "abc" and a user id "u1" give "abc|u1", which is
                        // stored as unid once the server accepts it.
                        unid = wechat.getDb().getToken() + "|" + wechat.getDb().getUserId();

                        map.put("token", getToken());
                        map.put("type", "wx");
                        map.put("val", unid);
                        putbindaccount(map, switchbutton1, loginType, unid);
                    }

                }
                break;
                // only the WeChat switch goes through platform authorization
                case MSG_AUTH_ERROR: {
                    switchbutton1.setChecked(false);
                }
                break;
                case MSG_AUTH_CANCEL: {
                    // Error and cancel only uncheck the switch; WX_isBunind is unchanged, so the
                    // next press tries to bind again.
                    switchbutton1.setChecked(false);
                }
                break;

            }
        }
    };


    /**
     * POSTs the map, encoded by encryption, to the bind endpoint. The loginType parameter shadows
     * the field and picks which user bean value, label and flag to update. sns is the value saved:
     * the QQ sns or the WeChat unid. Nothing here changes on a failed request.
     */
    public void putbindaccount(HashMap map, final SwitchButton switchButton, final String loginType, final String sns) {

        com.brivavan.qingtuan.xutils.HttpUtils httpUtils = new com.brivavan.qingtuan.xutils.HttpUtils();
        Type type = new TypeToken<BaseBean>() {
        }.getType();
        String url = "http://api.groupdeals.example/member/putbindaccount";
        RequestParams params = encryption(map, url, "POST");

        httpUtils.send(HttpRequest.HttpMethod.POST,
                url,
                params,
                new CustomCallBack(Ac_Synchronous.this, new CustomCallBackResult() {
                    @Override
                    public void customResult(Object object) {
                        showToastShort(getResources().getString(R.string.bindsonsess));
                        if (loginType.equals("qzone")) {

                            userBean.setSns(sns);
                            setUserData(userBean);
                            tv_qzone.setText(getResources().getString(R.string.binding));
                            // Labels turn red on bind; putunbindaccount changes only the text, so
                            // the colour stays until the screen is rebuilt.
                            tv_qzone.setTextColor(getResources().getColor(R.color.style_red));
                            QQ_isBunind = true;
                        }
                        if (loginType.equals("weixin")) {
                            userBean.setUnid(sns);
                            setUserData(userBean);
                            tv_weixin.setText(getResources().getString(R.string.binding));
                            tv_weixin.setTextColor(getResources().getColor(R.color.style_red));
                            WX_isBunind = true;
                        }
                        // Only checked is set here, while onResume also sets selected.
                        switchButton.setChecked(true);
                    }


                }, type));
    }

    /**
     * POSTs the map to the unbind endpoint. flag is "QQ" or "weixin" and chooses which stored
     * value to clear on success; both switches end up unchecked and unselected.
     */
    public void putunbindaccount(HashMap map, final SwitchButton switchButton, final String flag) {

        com.brivavan.qingtuan.xutils.HttpUtils httpUtils = new com.brivavan.qingtuan.xutils.HttpUtils();
        Type type = new TypeToken<BaseBean>() {
        }.getType();
        String url = "http://api.groupdeals.example/member/putunbindaccount";
        RequestParams params = encryption(map, url, "POST");

        httpUtils.send(HttpRequest.HttpMethod.POST,
                url,
                params,
                new CustomCallBack(Ac_Synchronous.this, new CustomCallBackResult() {
                    @Override
                    public void customResult(Object object) {
                        Log.e("sns++++++",userBean.getSns());
                        showToastShort(getResources().getString(R.string.unbindsonsess));
                        if (flag.equals("QQ")) {
                            // An empty string makes onResume's isEmpty check show QQ as unbound
                            // next time.
                            userBean.setSns("");
                            setUserData(userBean);
                            QQ_isBunind = false;
                            tv_qzone.setText(getResources().getString(R.string.unbinding));
                        }
                        if (flag.equals("weixin")) {
                            // An empty string makes onResume show WeChat as unbound on the next
                            // resume.
                            userBean.setUnid("");
                            setUserData(userBean);
                            WX_isBunind = false;
                            tv_weixin.setText(getResources().getString(R.string.unbinding));
                        }
                        switchButton.setChecked(false);
                        switchButton.setSelected(false);
                    }


                }, type));
    }

    /**
     * GETs the current user's info with the token from MainActivity.mainActivity. The encoded
     * parameters go directly after the "?" already in the URL, and the returned UserBean replaces
     * the stored user data.
     */
    public void requestUserInfo() {
        com.brivavan.qingtuan.xutils.HttpUtils httpUtils = new com.brivavan.qingtuan.xutils.HttpUtils();
        Type type = new TypeToken<BaseBean<UserBean>>() {
        }.getType();


        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", MainActivity.mainActivity.getToken());

        String url = "http://api.groupdeals.example/member/getuserinfo?";
        String param = BaseActivity.encryptionString(map, url, "GET");
        url = url + param;

        httpUtils.send(HttpRequest.HttpMethod.GET, url,
                new CustomCallBack(MainActivity.mainActivity, new CustomCallBackResult() {
                    @Override
                    public void customResult(Object object) {
                        BaseBean<UserBean> beanBaseBean = (BaseBean<UserBean>) object;
                        UserBean userBean = beanBaseBean.getData();
                        setUserData(userBean);
                        Log.e("sns",userBean.getSns());
                    }
                }, type, false));
    }
}
