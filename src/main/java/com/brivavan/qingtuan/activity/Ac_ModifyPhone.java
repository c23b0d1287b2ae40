/*
 * Binds or changes the user's phone number using an SMS or voice captcha. bind_action is chosen
 * once from the launching intent ("bindmobile" or "changemobile") and goes into every verification
 * and update request. Sending an SMS code disables the send button and starts a 60-second
 * countdown: the handler receives a what=1 message each second, and what=2 re-enables the button
 * if sending failed. The confirm button only gets a click listener after the captcha field has
 * text, through mTextWatcher. A successful update broadcasts "data_update", stores the new mobile
 * and then either opens the info screen or just finishes, depending on isCommitOrder.
 */
package com.brivavan.qingtuan.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.common.RequestMsg;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.MsgBean;
import com.brivavan.qingtuan.entity.UserBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.listener.CustomMsgListener;
import com.brivavan.qingtuan.utils.ValidationUtils;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 更改、绑定手机号
 * 参数： mobile、captcha（验证码）、jy
 */
public class Ac_ModifyPhone extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.et_inputPhone)
    EditText et_inputPhone;
    @ViewInject(R.id.et_verificationCode)
    EditText et_verificationCode;
    @ViewInject(R.id.tv_send)
    TextView tv_send;
    @ViewInject(R.id.tv_yesModify)
    TextView tv_yesModify;
    //语音验证
    @ViewInject(R.id.tv_voice)
    private TextView tv_voice;
    /**
     * Seconds left in the SMS countdown. send resets it to 60 and each what=1 message lowers it by
     * one.
     */
    private long Time = 60;

    /**
     * Assigned in onCreate and used by the handler and the text watcher to load drawables and
     * strings, so neither may run before onCreate.
     */
    Resources res;

    /**
     * Holds "bindmobile" or "changemobile" after onCreate and is sent as "action" in the code and
     * update requests.
     */
    private String bind_action = "";

    private boolean isCommitOrder = false; //是否从提交订单跳转过来的

    /**
     * Created with no Looper argument while the activity is built, so its messages run on the
     * thread that built the activity and are shown in order with the click handlers.
     */
    Handler handler = new Handler() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Countdown trace: Time starts at 60, the first tick arrives after one second
                    // and shows "59 S", and each tick posts the next one. When Time drops to 0,
                    // the else branch restores the button and its label, so the visible count runs
                    // from 59 down to 1.
                    Time--;
                    if (Time > 0) {
                        tv_send.setText(Time + " S");
                        tv_send.setClickable(false);
                        tv_send.setBackground(res.getDrawable(R.drawable.commit_bt_press_shape));
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000);

                    } else {
                        tv_send.setClickable(true);
                        tv_send.setBackground(res.getDrawable(R.drawable.commit_bt_add_selector));
                        tv_send.setText(getResString(R.string.sendSecurityCode));
                    }
                    break;
                // The failure path only makes the button clickable again and restores its
                // background. The label and Time are left unchanged.
                case 2:
                    tv_send.setClickable(true);
                    tv_send.setBackground(res.getDrawable(R.drawable.commit_bt_add_selector));
                    break;
            }
            super.handleMessage(msg);

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_modify_phone);
        ViewUtils.inject(this);
        initActionBar();
        // Only an "action" extra equal to the bindingIphoneNum string selects "bindmobile". A
        // missing extra or any other value selects "changemobile".
        String action = getIntent().getStringExtra("action");
        //判断是否是绑定手机号跳转过来的
        if (action != null && getResString(R.string.bindingIphoneNum).equals(action))
            bind_action = "bindmobile";
        else bind_action = "changemobile";
        //判断是否是提交订单跳转过来的
        if(getIntent().getStringExtra("commitOrder") != null){
            // Any non-null "commitOrder" extra sets this flag, and a successful update then
            // finishes without opening the info screen.
            isCommitOrder = true;
        }
        // The title is set to the binding string whatever bind_action turned out to be.
        actionBarView.setTitleText(getResString(R.string.bindingIphoneNum));
        res = getResources();
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
        // tv_yesModify gets no listener here. Until text is typed into the captcha field the
        // watcher has not attached one, so taps on it do nothing.
        et_verificationCode.addTextChangedListener(mTextWatcher);
        tv_send.setOnClickListener(this);

        tv_voice.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        String phonenum;
        switch (v.getId()) {
            case R.id.tv_send:
                phonenum = et_inputPhone.getText().toString();
                if (!ValidationUtils.isMobile(phonenum)) {
                    showToastShort(getResString(R.string.phoneNum_Error));

                } else {
                    // The button is disabled before the request so it cannot be tapped again. The
                    // handler re-enables it, either when the countdown reaches zero or through
                    // message 2 on failure.
                    tv_send.setClickable(false);
                    tv_send.setBackground(res.getDrawable(R.drawable.commit_bt_press_shape));
                    send(phonenum);
                }
                break;
            // Checks run in order: phone format first, then an empty captcha. Only when both pass
            // is the update request sent.
            case R.id.tv_yesModify:
                phonenum = et_inputPhone.getText().toString();
                String captcha = et_verificationCode.getText().toString();
                if (!ValidationUtils.isMobile(phonenum)) {
                    showToastShort(getResources().getString(R.string.phoneNum_Error));
                } else if (TextUtils.isEmpty(captcha)) {
                    showToastShort(getResources().getString(R.string.verError));
                } else requestHttp(phonenum, captcha);
                break;
            case R.id.tv_voice:
                //添加语音验证码
                String phoneNum = et_inputPhone.getText().toString();
                // The voice path checks the number the same way but does not touch the countdown
                // or the send button.
                if (!ValidationUtils.isMobile(phoneNum)) {
                    showToastShort(getResString(R.string.phoneNum_Error));
                    return;
                }

                //请求参数
                HashMap<String, String> map = new HashMap<>();
                map.put("accessName", phoneNum);
                map.put("action", bind_action);
                // "1" marks the request as a voice code.
                map.put("voices", "1");

                // Uses the verification endpoint with the map built here; the response only
                // produces a toast.
                requestHttp(map, "http://api.tuangou.example/user/mobileVerify?", "3");
                break;
        }

    }

    // 获取验证码
    public void send(String phonenum) {
        // Reset before each request, so a new countdown always starts from 60 even if an earlier
        // one stopped partway.
        Time = 60;
        HashMap<String, String> map = new HashMap<>();
        map.put("accessName", phonenum);
        map.put("action", bind_action);
        map.put("coices", "0");
        RequestParams params = encryption(map, "http://api.tuangou.example/user/mobileVerify?", "POST");
        // RequestMsg performs the request and reports the result through sendMsgStatus. Both
        // branches close the progress dialog before queueing a handler message.
        new RequestMsg(this, phonenum, "http://api.tuangou.example/user/mobileVerify?", params, new CustomMsgListener() {

            @Override
            public void sendMsgStatus(boolean isSend) {
                if (isSend) {
                    closeProgressDialog();
                    // The first tick is delayed one second, matching the spacing of the later
                    // ticks.
                    Message message = handler.obtainMessage(1);
                    handler.sendMessageDelayed(message, 1 * 1000);
                } else {
                    closeProgressDialog();
                    // A delay of 1 ms means message 2 runs after this callback returns rather than
                    // inside it.
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessageDelayed(message, 1);
                }
            }
        });
    }

    //语音验证码请求
    private void requestHttp(HashMap<String, String> map, String url, String urlType) {
        // The parsed response is not inspected; every response delivered here shows the
        // waitForVoice toast.
        Type type = new TypeToken<BaseBean<MsgBean>>() {
        }.getType();
        RequestParams params = encryption(map, url, "POST");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                BaseBean<MsgBean> baseBeans = (BaseBean<MsgBean>) object;
                showToastShort(getResString(R.string.waitForVoice));
            }
        }, type));
    }

    /**
     * Sends the token, the mobile, the captcha, bind_action and a fixed "jy" value of "Android" to
     * the mobile update endpoint.
     */
    private void requestHttp(final String mobile, String captcha) {
        HttpUtils httpUtils = new HttpUtils();
        Type type = new TypeToken<BaseBean<UserBean>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", getToken());
        map.put("mobile", mobile);
        map.put("captcha", captcha);
        map.put("action", bind_action);
        map.put("jy", "Android");

        RequestParams params = encryption(map, "http://api.tuangou.example/member/putupdatemobile", "POST");

        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.tuangou.example/member/putupdatemobile", params, new CustomCallBack(this, new CustomCallBackResult() {

            @Override
            public void customResult(Object object) {
                BaseBean baseBean = (BaseBean) object;
                //绑定或更改成功，更新本地存储的用户信息Mobile
                if ("0".equals(baseBean.getCode())) {
                    // On code "0", a success toast and the "data_update" broadcast come first,
                    // then the stored UserBean gets the new mobile. Any other code shows the
                    // server's message instead.
                    showToastLong(res.getString(R.string.bindsonsess));
                    Intent intent = new Intent();
                    intent.setAction("data_update");
                    intent.setPackage("com.brivavan.qingtuan");
                    sendBroadcast(intent);
                    UserBean us = getUserData();
                    us.setMobile(mobile);
                    setUserData(us);
                    // When opened from order submission, finish alone returns to the previous
                    // screen. Otherwise a new info screen is opened and this one is still
                    // finished.
                    if(!isCommitOrder)
                        openActivity(Ac_ModifyInfo.class);
                    finish();
                } else showToastShort(baseBean.getMsg());
            }
        }, type));
    }

    //请求用户信息，用于更新用户信息
    private void requestUserInfo(final String mobile) {
        HttpUtils httpUtils = new HttpUtils();
        Type type = new TypeToken<BaseBean<UserBean>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", getToken());

        RequestParams params = encryption(map, "http://api.tuangou.example/member/getuserinfo?", "POST");
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.tuangou.example/member/getuserinfo?", params, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                BaseBean<UserBean> baseBean = (BaseBean<UserBean>) object;
                UserBean userBean = baseBean.getData();
                setUserData(userBean);
                if (getIntent().getStringExtra("action") != null) {
                    Intent intent = new Intent();
                    intent.putExtra("mobile", mobile);
                    finish();
                } else {
                    showToastLong(res.getString(R.string.bindsonsess));
                    openActivity(Ac_ModifyInfo.class);

                }
            }
        }, type, false));
    }

    /**
     * Watches the captcha field to switch the confirm button on and off.
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void afterTextChanged(Editable s) {

            // An empty field gives the pressed-grey background and removes the listener. Any text
            // gives the orange background and sets this activity as the listener again, so clicks
            // reach onClick only while a captcha is present.
            if (et_verificationCode.getText().length() == 0) {
                tv_yesModify.setBackground(res.getDrawable(R.drawable.commit_bt_press_shape));
                tv_yesModify.setOnClickListener(null);
            } else {
                tv_yesModify.setBackground(res.getDrawable(R.drawable.orange_bt_selector));
                tv_yesModify.setOnClickListener(Ac_ModifyPhone.this);
            }
        }
    };


}
