/*
 * Runs the first step of password recovery. The user enters a phone number and asks for a
 * verification code, either by SMS (tv_sendBtn) or by voice call (tv_voice), then submits the code
 * (tv_next). All three buttons go through onClick, which validates the number and builds a
 * parameter map for requestHttp. requestHttp posts the map, and its callback branches on a type
 * string "1", "2" or "3" to decide what happens after the reply. phoneNum and vCode are kept in
 * fields so the callback and the next screen can read them, and the handler counts down on the
 * send button through the shared allTime counter.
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

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.MsgBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.utils.ValidationUtils;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.HashMap;

public class Ac_ForgetPassword extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_sendBtn)
    TextView tv_sendBtn;
    @ViewInject(R.id.tv_next)
    TextView tv_next;
    @ViewInject(R.id.et_phoneNum)
    EditText et_phoneNum;
    @ViewInject(R.id.et_ver)
    EditText et_ver;
    @ViewInject(R.id.tv_voice)
    private TextView tv_voice;
    private String phoneNum;
    private String vCode;
    /**
     * Delay in milliseconds between countdown ticks; 1000 gives one tick per second.
     */
    private long time = 1000;
    /**
     * Seconds left on the send button. The handler decrements it before showing it, so when it
     * starts from 60 the first label reads "59s".
     */
    private long allTime = 60;
    /**
     * Message.what code that the handler recognises as a countdown tick.
     */
    private final int countdown = 1;
    /**
     * Type string of the last send or verify request. requestHttp switches on its own final
     * parameter, not on this field.
     */
    private String urlType="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_forgetpwd);
        ViewUtils.inject(this);
        initView();

    }

    private void initView() {
        initActionBar();
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
        actionBarView.setTitleText(getResString(R.string.findPwd));
        tv_sendBtn.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_voice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_sendBtn:
                //倒计时
                phoneNum=et_phoneNum.getText().toString();
                if (!ValidationUtils.isMobile(phoneNum)) {
                    showToastShort(getResString(R.string.phoneNum_Error));
                    return;
                }

                // The first tick is posted one second after the click, while the request goes out
                // at once. The button is made unclickable only at that first tick, inside the
                // handler.
                Message message = new Message();
                message.what = countdown;
                handler.sendMessageDelayed(message, time);
                urlType="1";
                HashMap<String, String> map = new HashMap<>();
                map.put("accessName",phoneNum);
                map.put("action","npwd");
                map.put("jy","Android");
                // The accessName/action pair is reused by the verify and voice requests below.
                requestHttp(map,"http://api.tuangou.example/user/mobileVerify?",urlType);


                break;
            case R.id.tv_next:
                //下一步
                if (!ValidationUtils.isMobile(et_phoneNum.getText().toString())) {
                    showToastShort(getResString(R.string.phoneNum_Error));
                    return;
                }
                if(TextUtils.isEmpty(et_ver.getText().toString())){
                    showToastShort(getResString(R.string.verError));
                    return;
                }
                urlType="2";

                // Reuses the number captured when a code was sent from this screen. The field is
                // read only if no code was requested yet.
                if(TextUtils.isEmpty(phoneNum)){
                    phoneNum=et_phoneNum.getText().toString();
                }
                // The stored number is validated again because it can differ from the field text
                // checked above.
                if (!ValidationUtils.isMobile(phoneNum)) {
                    showToastShort(getResString(R.string.phoneNum_Error));
                    return;
                }
                vCode=et_ver.getText().toString();
                HashMap<String, String> params = new HashMap<>();
                params.put("accessName",phoneNum);
                params.put("action","npwd");
                params.put("vCode",vCode);
                // A reply leads, through case "2" in requestHttp, to Ac_ForgetPasswordTwo with
                // this number and code.
                requestHttp(params, "http://api.tuangou.example/user/checkMobileVcode", urlType);

                break;
            case R.id.tv_voice:
                //语音获取验证码
                phoneNum=et_phoneNum.getText().toString();
                if (!ValidationUtils.isMobile(phoneNum)) {
                    showToastShort(getResString(R.string.phoneNum_Error));
                    return;
                }
                HashMap<String, String> map1 = new HashMap<>();
                map1.put("accessName", phoneNum);
                map1.put("action", "npwd");
                map1.put("voices", "1");
                // Passes "3" directly without touching the urlType field, and no countdown is
                // started for the voice request.
                requestHttp(map1, "http://api.tuangou.example/user/mobileVerify?","3");
                break;
        }

    }

    /**
     * Hands the map, URL and method to the inherited encryption helper and posts the resulting
     * params. instanceType is given to CustomCallBack, and the cast in customResult assumes the
     * reply object matches BaseBean<MsgBean>.
     */
    private void requestHttp(HashMap<String, String> map, String url, final String urlType){
        Type instanceType = new TypeToken<BaseBean<MsgBean>>(){}.getType();
        RequestParams requestParams=encryption(map,url,"POST");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url,requestParams, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object obj) {
                BaseBean<MsgBean>baseBean=(BaseBean<MsgBean>)obj;

                switch (urlType){
                    case "1":
                        // Resets the shared counter, so a countdown already running from the click
                        // continues from 60 once the reply arrives.
                        allTime = 60;
                        // When the reply's data says the client sends the message, the send is
                        // passed to the inherited sendMsgForSdk with the stored number; otherwise
                        // only a toast is shown.
                        if(baseBean.getData().is_client_send()){
                            sendMsgForSdk(phoneNum,null,null);
                        }else {
                            showToastShort("短信已发送,请稍等");
                        }

                        break;
                    case "2":
                        // Ac_ForgetPasswordTwo reads these extras under the same keys in its
                        // onCreate.
                        Intent intent=new Intent();
                        intent.putExtra("accessName",phoneNum);
                        intent.putExtra("vCode",vCode);
                        openActivityIntent(Ac_ForgetPasswordTwo.class,intent);
                        break;
                    case "3":
                        showToastShort(getResString(R.string.waitForVoice));
                        break;

                }
            }
        },instanceType));
    }

    //倒计时
    private Handler handler = new Handler() {
        // Each countdown message decrements allTime and reposts itself one delay later until the
        // count reaches zero.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case countdown:
                    allTime--;
                    // Example: with allTime at 2, a tick shows "1s" and schedules another. The
                    // next tick brings it to 0 and restores the text and clickability, so a run
                    // from 60 ends about 60 seconds after the first post.
                    if (allTime > 0) {
                        tv_sendBtn.setClickable(false);
                        tv_sendBtn.setText(allTime + "s");
                        Message message = new Message();
                        message.what = countdown;
                        sendMessageDelayed(message, time);
                    } else {
                        tv_sendBtn.setClickable(true);
                        tv_sendBtn.setText(getResString(R.string.sendSecurityCode));
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }


    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
