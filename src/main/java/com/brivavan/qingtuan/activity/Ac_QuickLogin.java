/*
 * Drives login by phone number and one-time verification code. Tapping send checks the number,
 * posts an encrypted verify request through RequestMsg and, when its listener reports success,
 * starts a countdown on the handler that locks the send button for about a minute; the voice
 * button asks the same endpoint for a spoken code. The login button posts the number and code, and
 * requestHttp routes the parsed reply by its urlType argument: it stores the token, opens the main
 * screen and broadcasts an action named after Ac_Login plus "finish". allTime is the countdown
 * state shared by the click handler and the handler.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.common.RequestMsg;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.MsgBean;
import com.brivavan.qingtuan.entity.TokenBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.listener.CustomMsgListener;
import com.brivavan.qingtuan.utils.ValidationUtils;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.util.HashMap;

public class Ac_QuickLogin extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_register_ok_btn)
    private TextView tv_register_ok_btn;
    @ViewInject(R.id.et_phoneNum)
    private EditText et_phoneNum;
    @ViewInject(R.id.et_ver)
    private EditText et_ver;
    @ViewInject(R.id.tv_send)
    private TextView tv_send;
    @ViewInject(R.id.tv_voice)
    private TextView tv_voice;
    /**
     * Seconds left on the resend countdown; reset to 60 on each accepted send tap and decremented
     * once per handler message.
     */
    private long allTime = 60;
    private String urlType;
    /**
     * Message code for a countdown tick; as a compile-time constant it can serve as a case label,
     * so countdown + 0 matches what is 1.
     */
    private final int countdown = 1;
    /**
     * Delay in milliseconds between countdown ticks.
     */
    private long time = 1000;
    private EventHandler eventHandler;
    /**
     * Phone number prefilled from the launching intent and overwritten with the entered number on
     * each valid send tap.
     */
    private String phoneNum;

    // sms handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case countdown + 0:
                    allTime--;
                    if (allTime > 0) {
                        tv_send.setClickable(false);
                        tv_send.setBackgroundResource(R.drawable.commit_bt_del_selector);
                        tv_send.setText(getResString(R.string.sendBegin) + allTime
                                + getResString(R.string.sendEnd));
                        Message message = new Message();
                        message.what = countdown + 0;
                        // Schedules the next tick; once allTime reaches 0 nothing is queued, which
                        // ends the loop.
                        handler.sendMessageDelayed(message, time);
                    } else {
                        tv_send.setClickable(true);
                        tv_send.setText(getResString(R.string.sendAgain));
                        tv_send.setBackgroundResource(R.drawable.commit_bt_add_selector);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_quick_login);
        // The injected view fields stay null until this call, so initView must come after it.
        ViewUtils.inject(this);
        initView();

    }

    private void initView() {
        initActionBar();
        if (getIntent() != null) {
            phoneNum = getIntent().getStringExtra("phoneNum");
            // The field is prefilled only when the caller supplied a non-empty phoneNum extra.
            if (!TextUtils.isEmpty(phoneNum)) {
                et_phoneNum.setText(phoneNum);
            }
        }
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
        actionBarView.setTitleText(getResString(R.string.msgLogin));
        tv_register_ok_btn.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        tv_voice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_voice:
                // This local shadows the phoneNum field, so the voice path leaves the field
                // unchanged; only emptiness is checked here, not the mobile format.
                String phoneNum = et_phoneNum.getText().toString();
                if (TextUtils.isEmpty(phoneNum)) {
                    showToastShort(getResString(R.string.phoneNum_Error));
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("accessName", phoneNum);
                    map.put("action", "login");
                    // The voices flag is what sets this request apart from the send request, which
                    // otherwise carries the same two fields.
                    map.put("voices", "1");
                    RequestParams requestParams = encryption(map, "http://api.shop.example/user/mobileVerify?", com.brivavan.qingtuan.xutils.http.client.HttpRequest.HttpMethod.POST.name());

                    java.lang.reflect.Type type = new TypeToken<BaseBean<MsgBean>>() {
                    }.getType();
                    // An empty urlType makes the reply handler show the waitForVoice toast and
                    // nothing else.
                    requestHttp("http://api.shop.example/user/mobileVerify?", requestParams, type, "");
                }
                break;
            case R.id.tv_send:
                if (!ValidationUtils.isMobile(et_phoneNum.getText().toString())) {
                    showToastShort(getResString(R.string.phoneNum_Error));
                } else {
                    urlType = "send";
                    allTime = 60;

                    // Disabled before the request so repeated taps cannot start a second one; the
                    // listener re-enables it on failure, and the countdown re-enables it when it
                    // ends.
                    tv_send.setClickable(false);

                    this.phoneNum = et_phoneNum.getText().toString();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("accessName", this.phoneNum);
                    map.put("action", "login");

                    final RequestParams requestParams = encryption(map, "http://api.shop.example/user/mobileVerify?", HttpRequest.HttpMethod.POST.name());

                    // The RequestMsg instance is not kept; its listener's status callback is what
                    // drives the button.
                    RequestMsg requestMsg = new RequestMsg(Ac_QuickLogin.this, this.phoneNum,
                            "http://api.shop.example/user/mobileVerify?", requestParams, new CustomMsgListener() {
                        @Override
                        public void sendMsgStatus(boolean sendStatus) {
                            // Success starts the countdown with an undelayed first tick.
                            if (sendStatus) {
                                Message message = new Message();
                                message.what = countdown + 0;
                                handler.sendMessage(message);
                            } else {
                                tv_send.setClickable(true);
                            }
                        }
                    });
                }

                break;
            case R.id.tv_register_ok_btn:
                if (TextUtils.isEmpty(et_phoneNum.getText().toString())) {
                    showToastShort(getResString(R.string.phoneNum_Error));
                } else if (TextUtils.isEmpty(et_ver.getText().toString())) {
                    showToastShort(getResString(R.string.verError));
                } else {
                    // urlType login makes the reply handler treat the result as a token response.
                    urlType = "login";
                    HashMap<String, String> map = new HashMap<>();
                    map.put("accessName", et_phoneNum.getText().toString());
                    // The verification code travels in the password field, marked by loginType
                    // quicklogin.
                    map.put("password", et_ver.getText().toString());
                    map.put("loginType", "quicklogin");
                    map.put("jy", "Android");
                    // Requires a current city to be set, since its id is read here.
                    map.put("city_id", getCurrentCity().getCity_id());

                    RequestParams requestParams = encryption(map, "http://api.shop.example/user/login", com.brivavan.qingtuan.xutils.http.client.HttpRequest.HttpMethod.POST.name());
                    java.lang.reflect.Type type = new TypeToken<BaseBean<TokenBean>>() {
                    }.getType();
                    requestHttp("http://api.shop.example/user/login", requestParams, type, urlType);
                }

                break;
        }
    }

    /**
     * Shows the progress dialog, then posts the encrypted params to url; CustomCallBack is handed
     * type, and customResult casts what it receives to the matching BaseBean. The final urlType
     * parameter, not the field, selects the branch, so each reply is handled as the action it was
     * sent for; a null urlType is ignored.
     */
    private void requestHttp(String url, RequestParams params, java.lang.reflect.Type type, final String urlType) {
        HttpUtils httpUtils = new HttpUtils();
        showProgressDialog();
        httpUtils.send(com.brivavan.qingtuan.xutils.http.client.HttpRequest.HttpMethod.POST, url,
                params, new CustomCallBack(Ac_QuickLogin.this, new CustomCallBackResult() {

                    @Override
                    public void customResult(Object object) {
                        if (urlType != null) {
                            switch (urlType) {
                                // When the reply says the client must send the code, sendMsgForSdk
                                // gets the number and handler; otherwise the dialog is closed and
                                // the countdown starts here.
                                case "send":
                                    BaseBean<MsgBean> baseBean = (BaseBean<MsgBean>) object;
                                    if (baseBean.getData().is_client_send()) {
                                        sendMsgForSdk(et_phoneNum.getText().toString(), null, handler);
                                    } else {//不需要本地获取验证码
                                        closeProgressDialog();
                                        Message message = new Message();
                                        message.what = countdown + 0;
                                        handler.sendMessage(message);
                                    }
                                    break;
                                case "":
                                    showToastShort(getResString(R.string.waitForVoice));
                                    break;
                                case "login":
                                    BaseBean<TokenBean> tokenBeanBaseBean = (BaseBean<TokenBean>) object;
                                    // The token is stored before MainActivity opens; the broadcast
                                    // is limited to this app's package, and finish removes this
                                    // screen from the back stack.
                                    setToken(tokenBeanBaseBean.getData().getToken());
                                    openActivity(MainActivity.class);

                                    Intent intent = new Intent();
                                    intent.setPackage("com.brivavan.qingtuan");
                                    intent.setAction(Ac_Login.class.getSimpleName() + "finish");
                                    sendBroadcast(intent);

                                    finish();
                                    break;
                            }
                        }
                    }
                }, type, false));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
