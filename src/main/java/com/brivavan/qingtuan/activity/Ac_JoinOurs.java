/*
 * Collects a join application (name, phone, city, QQ and a texted verification code) and submits
 * it to the server in two steps. Tapping the get-code view checks the phone format, starts a
 * one-second Handler countdown that disables that view until it reaches zero, and asks the server
 * to send a code. Tapping submit checks that all five fields are non-empty and posts the code for
 * verification. Only on a "0" reply does it re-read the form and post the application, closing the
 * screen when that reply is also "0".
 */
package com.brivavan.qingtuan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.MsgBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.utils.NotProguard;
import com.brivavan.qingtuan.utils.ValidationUtils;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;
import com.brivavan.qingtuan.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Type;
import java.util.HashMap;

public class Ac_JoinOurs extends BaseActivity {

    @ViewInject(R.id.et_userName)
    private EditText et_userName;

    @ViewInject(R.id.et_phoneNum)
    private EditText et_phoneNum;

    @ViewInject(R.id.et_city)
    private EditText et_city;

    @ViewInject(R.id.et_qqNum)
    private EditText et_qqNum;

    @ViewInject(R.id.et_vCode)
    private EditText et_vCode; //验证码

    private String phoneNum;

    /**
     * Handles both the get-code and submit taps; the ids are bound by the OnClick annotation, so
     * adding a button means adding its id there and a case here.
     */
    @OnClick({R.id.tv_getVer, R.id.tv_submit})
    @NotProguard
    public void OnClick(View v) {

        switch (v.getId()) {

            case R.id.tv_submit:

                // replaceAll removes every space, not only those at the ends, so "13 800" becomes
                // "13800" and a field holding only spaces counts as empty below.
                String v_code = et_vCode.getText().toString().replaceAll(" ", "");
                String yours_name = et_userName.getText().toString().replaceAll(" ", "");
                String phone_number = et_phoneNum.getText().toString().replaceAll(" ", "");
                String QQnumber = et_qqNum.getText().toString().replaceAll(" ", "");
                String leave_message = et_city.getText().toString().replaceAll(" ", "");

                // The checks run in a fixed order and only the first empty field is reported; the
                // server call starts only when all five fields are filled.
                if(TextUtils.isEmpty(yours_name)){
                    showToastShort(getResources().getString(R.string.nuyours_name));
                }else if(TextUtils.isEmpty(phone_number)){
                    showToastShort(getResources().getString(R.string.nuphone_number));
                }else if(TextUtils.isEmpty(QQnumber)){
                    showToastShort(getResources().getString(R.string.nuQQnumber));
                }else if(TextUtils.isEmpty(leave_message)){
                    showToastShort("请输入代理城市");
                }else if(TextUtils.isEmpty(v_code)){
                    showToastShort(getResources().getString(R.string.no_code));
                }else{
                    checkMobile();
                }

                break;
            case R.id.tv_getVer:

                // Kept in a field because the reply handler for the send-code request reads the
                // same number later.
                phoneNum = et_phoneNum.getText().toString();

                if(!ValidationUtils.isMobile(phoneNum)){
                    showToastShort(getResString(R.string.phoneNum_Error));
                    return;
                }

                // The countdown starts before the send request has answered; the first tick
                // arrives after time milliseconds.
                Message msgsend = new Message(); //短信验证
                msgsend.what = countdown;
                handler.sendMessageDelayed(msgsend, time);
                HashMap<String, String> map = new HashMap<>();
                map.put("accessName", phoneNum);
                map.put("action", "other");
                // The "1" tag selects the send-code branch in the reply handler.
                requestHttp(map, "http://api.dealsite.example/user/mobileVerify?", "1");//发送短信验证码

                break;

        }
    }

    /**
     * time is the tick interval in milliseconds, allTime the remaining seconds, and countdown the
     * message id the handler matches.
     */
    private long time = 1000;
    private long allTime = 60;
    private final int countdown = 1;


    @ViewInject(R.id.tv_getVer)
    private TextView tv_getVer;   // 获取验证码


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_sutstation);
        ViewUtils.inject(this);
        initActionBar();
        actionBarView.setTitleText("加入我们");
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
    }

    /**
     * Each countdown message decrements allTime and, while it is still positive, shows it and
     * schedules the next tick. Starting from 60, the ticks show 59s down to 1s, and the sixtieth
     * tick restores the label and makes the view clickable again. The handler is created while the
     * activity is being built, on the UI thread, so it can update the view.
     */
    private Handler handler = new Handler() {


        @Override

        public void handleMessage(Message msg) { //倒计时

            switch (msg.what) {
                case countdown:
                    allTime--;

                    if (allTime > 0) {

                        tv_getVer.setClickable(false);

                        tv_getVer.setText(allTime + "s");

                        Message msg2 = new Message();
                        msg2.what = countdown;
                        sendMessageDelayed(msg2, time);
                    } else {

                        tv_getVer.setClickable(true);

                        tv_getVer.setText(getResString(R.string.sendSecurityCode));
                    }
                    break;

                default:
                    break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * Posts the assembled application. A "0" code shows the server message and closes the screen;
     * any other code shows the message and leaves the form open for another try.
     */
    public void commitSubstation(HashMap<String, String> map) {
        HttpUtils httpUtils = new HttpUtils();
        Type type = new TypeToken<BaseBean>() {
        }.getType();

        RequestParams params = BaseActivity.encryption(map, "http://api.dealsite.example/Public/Station", "POST");
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.dealsite.example/Public/Station", params, new CustomCallBack(MainActivity.mainActivity, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                BaseBean dataBean = (BaseBean) object;
                if (dataBean.getCode().equals("0")) {
                    showToastShort(dataBean.getMsg());
                    finish();

                } else {
                    showToastShort(dataBean.getMsg());

                }
            }
        }, type));

    }

    /**
     * 网络请求
     *
     * @param map
     */
    private void requestHttp(HashMap<String, String> map, String url, final String urlType) {
        // Replies are parsed as a BaseBean wrapping a MsgBean; a non-"0" reply gets no handling
        // here.
        Type type = new TypeToken<BaseBean<MsgBean>>() {
        }.getType();
        RequestParams params = encryption(map, url, "POST");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                BaseBean<MsgBean> dataBean = (BaseBean<MsgBean>) object;
                if (dataBean.getCode().equals("0")) {
                    switch (urlType) {
                        case "1":  //发送短信返回的处理结果

                            // This runs while the countdown may already be ticking, so if it has
                            // reached 58, the next tick shows 59s.
                            allTime = 60;
                            // When the reply's is_client_send flag is set, the number is handed to
                            // sendMsgForSdk; otherwise the user is told the text is on its way.
                            if (dataBean.getData().is_client_send()) {
                                sendMsgForSdk(phoneNum, null, null);
                            } else {
                                showToastShort("短信已发送,请稍等");
                            }
                            break;
                        case "2":

                            break;
                        case "3":   //语音验证
                            showToastShort(getResString(R.string.waitForVoice));

                            break;
                        default:
                            break;
                    }

                }
            }
        }, type));

    }

    /**
     * 检验手机号码
     */
    private void checkMobile() {

        // The code and number are read again from the fields here rather than passed in from the
        // click handler.
        HashMap<String, String> map = new HashMap<>();
        map.put("vCode", et_vCode.getText().toString());
        map.put("action", "other");
        map.put("accessName", et_phoneNum.getText().toString());
        requestHttp(map, "http://api.dealsite.example/user/checkMobileVcode");

    }


    /**
     * 网络请求
     *
     * @param map
     */
    private void requestHttp(HashMap<String, String> map, String url) {
        // Verifies the code. On a "0" reply the form is read again, so any edits made while the
        // request was pending are what gets submitted.
        Type type = new TypeToken<BaseBean<MsgBean>>() {
        }.getType();
        RequestParams params = encryption(map, url, "POST");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {

                BaseBean<MsgBean> dataBean = (BaseBean<MsgBean>) object;
                if (dataBean.getCode().equals("0")) {



                    String yours_name = et_userName.getText().toString().replaceAll(" ", "");
                    String phone_number = et_phoneNum.getText().toString().replaceAll(" ", "");
                    String QQnumber = et_qqNum.getText().toString().replaceAll(" ", "");
                    String leave_message = et_city.getText().toString().replaceAll(" ", "");

                    HashMap<String, String> map = new HashMap<>();
                    // The city field goes into address and the QQ number into content with a
                    // prefix, so QQ 12345 becomes "QQ:12345"; the name becomes title and the phone
                    // becomes contact.
                    map.put("category", "zhaoshang");
                    map.put("title", yours_name);
                    map.put("contact", phone_number);
                    map.put("address", leave_message);
                    map.put("content", "QQ:" + QQnumber);

                    commitSubstation(map);
                }
            }
        }, type));

    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
