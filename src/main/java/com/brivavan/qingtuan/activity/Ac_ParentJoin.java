/*
 * Collects a merchant partner application. The user requests an SMS code for a phone number, picks
 * a city from a dialog, fills in names and a category, then submits. Submitting runs a chain of
 * POSTs: the code is checked first, and only a reply with code "0" leads to a fresh read and check
 * of the form and then the partner request, which closes the screen on success. The phoneNum field
 * is shared between the click handler and the code-sending callback. allTime is shared between
 * that callback and the handler that drives a one-second countdown on the get-code button.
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
import com.brivavan.qingtuan.utils.ValidationUtils;
import com.brivavan.qingtuan.weiget.CityDialog;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.HashMap;

public class Ac_ParentJoin extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.et_parentUserName)
    private EditText et_parentUserName;
    @ViewInject(R.id.et_category)
    private EditText et_category;
    @ViewInject(R.id.et_userName)
    private EditText et_userName;
    @ViewInject(R.id.tv_city)
    private TextView tv_city;
    @ViewInject(R.id.tv_submit)
    private TextView tv_submit;
    @ViewInject(R.id.et_phoneNum)
    private EditText et_phoneNum;
    @ViewInject(R.id.tv_getVer)
    private TextView tv_getVer;
    @ViewInject(R.id.et_vCode)
    private EditText et_vCode;


    /**
     * Delay in milliseconds between countdown ticks, used for the first tick and for every
     * rescheduled one.
     */
    private long time = 1000;
    /**
     * Seconds left on the get-code countdown. Each tick decrements it first, so from 60 the button
     * shows 59s down to 1s and is then re-enabled.
     */
    private long allTime = 60;
    /**
     * Message code for countdown ticks. A final int with a constant initializer is a compile-time
     * constant, which lets the handler's switch use it as a case label.
     */
    private final int countdown = 1;
    private CityDialog cityDialog;
    /**
     * Captured when a code is requested, so the send callback can pass it to sendMsgForSdk when
     * the reply asks the client to send the SMS itself.
     */
    private String phoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_business);
        // Injection must run after setContentView, so the annotated fields resolve against the
        // inflated layout. It must also run before initView, which dereferences those fields.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        initActionBar();
        actionBarView.setTitleText(getResString(R.string.tenants));
        tv_getVer.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_city.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city:
                showDialog();
                break;
            case R.id.tv_getVer:
                phoneNum = et_phoneNum.getText().toString();
                if (!ValidationUtils.isMobile(phoneNum)) { // 无效的手机号码
                    showToastShort(getResString(R.string.phoneNum_Error));
                    return;
                }

                // The first tick is scheduled one second out before the request goes out, and it
                // does not depend on how the request turns out.
                final Message msg = new Message();
                msg.what = countdown;
                handler.sendMessageDelayed(msg, time);

                /**请求发送验证码*/
                HashMap<String, String> map = new HashMap<>();
                map.put("accessName", phoneNum);
                map.put("action", "other");
                // Type "1" selects the send-code branch of the reply handler, which resets the
                // countdown and chooses between SDK and server SMS.
                requestHttp(map, "http://api.tuan.example/user/mobileVerify?", "1");
                break;
            case R.id.tv_submit:
                final String v_code = et_vCode.getText().toString().trim();
                // Name and phone have every space stripped, so a value made only of spaces counts
                // as empty. The code is only trimmed.
                final String name = et_userName.getText().toString().replaceAll(" ", "");
                final String phone = et_phoneNum.getText().toString().replaceAll(" ", "");
                final String address = tv_city.getText().toString();

                // These checks stop an incomplete form before any request is sent. They show their
                // toasts through MainActivity.mainActivity rather than through this activity, and
                // the same checks run again after verification.
                if (TextUtils.isEmpty(name)) {
                    MainActivity.mainActivity.showToastLong(getResources().getString(R.string.nuyours_name));
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    MainActivity.mainActivity.showToastLong(getResources().getString(R.string.nuphone_number));
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    MainActivity.mainActivity.showToastLong(getResources().getString(R.string.nuaddress));
                    return;
                }
                if (TextUtils.isEmpty(v_code)) {
                    MainActivity.mainActivity.showToastLong(getResources().getString(R.string.no_code));
                    return;
                }
                // Only verification is started here. The partner request is sent from its success
                // callback.
                checkMobile();
                break;
        }
    }

    /**
     * 进入城市列表*/
    private void showDialog() {
        // The dialog is built once and then reused on every later open.
        if (cityDialog == null) {
            cityDialog = new CityDialog(this, R.style.mystyle1);
        }
        cityDialog.show();
        // Setting the listener on each open replaces the earlier one. The single OK handler copies
        // the chosen address into tv_city and switches it to the filled-in text colour.
        cityDialog.mBt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityDialog.dismiss();
                String city = cityDialog.getAddress();
                tv_city.setText(city);
                tv_city.setTextColor(getResources().getColor(R.color.t3c3c3c));
            }
        });
    }

    /**
     * 提交信息*/
    public void commitBusiness(HashMap<String, String> map) {
        HttpUtils httpUtils = new HttpUtils();

        // The anonymous TypeToken subclass captures BaseBean as the type that CustomCallBack uses
        // to deserialize the reply.
        Type type = new TypeToken<BaseBean>() {
        }.getType();
        // The map, URL and method are passed to the inherited encryption helper, which returns the
        // POST parameters.
        RequestParams params = encryption(map, "http://api.tuan.example/Public/Partner", "POST");
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.tuan.example/Public/Partner", params, new CustomCallBack(this, new CustomCallBackResult() {

            @Override
            public void customResult(Object o) {
                BaseBean bean = (BaseBean) o;
                // Code "0" toasts the server message and closes the screen. Any other code toasts
                // the message and keeps the form open.
                if (bean.getCode().equals("0")) {
                    showToast(Ac_ParentJoin.this, bean.getMsg(), 0);
                    finish();
                } else
                    showToastShort(bean.getMsg());
            }
        }, type));
    }

    /**
     * 验证验证码*/
    private void checkMobile() {

        HashMap<String, String> map = new HashMap<>();
        map.put("vCode", et_vCode.getText().toString());
        map.put("action", "other");
        map.put("jy", "Android");
        map.put("accessName", et_phoneNum.getText().toString());

        requestHttp(map, "http://api.tuan.example/user/checkMobileVcode");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 验证验证码请求
     */
    private void requestHttp(HashMap<String, String> map, String url) {
        // Both requestHttp overloads parse the reply as BaseBean<MsgBean>, but this one reads only
        // the code.
        Type type = new TypeToken<BaseBean<MsgBean>>() {
        }.getType();
        RequestParams params = encryption(map, url, "POST");
        HttpUtils httpUtils = new HttpUtils();

        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object o) {
                BaseBean<MsgBean> bean = (BaseBean<MsgBean>) o;
                // The fields are read again here rather than captured at click time, so edits made
                // while the check was in flight are what gets submitted. Any code other than "0"
                // leaves the form untouched.
                if (bean.getCode().equals("0")) {

                    final String v_code = et_vCode.getText().toString().trim();
                    final String name = et_userName.getText().toString().replaceAll(" ", "");
                    final String phone = et_phoneNum.getText().toString().replaceAll(" ", "");
                    final String address = tv_city.getText().toString();
                    // Merchant name and category are not required, so either may be empty inside
                    // the combined content text.
                    final String parentName = et_parentUserName.getText().toString().replaceAll(" ", "");
                    final String category = et_category.getText().toString().replaceAll(" ", "");

                    if (TextUtils.isEmpty(name)) {
                        showToastShort(getResources().getString(R.string.nuyours_name));
                        return;
                    }
                    if (TextUtils.isEmpty(phone)) {
                        showToastShort(getResources().getString(R.string.nuphone_number));
                        return;
                    }
                    if (TextUtils.isEmpty(address)) {
                        showToastShort(getResources().getString(R.string.nuaddress));
                        return;
                    }
                    if (TextUtils.isEmpty(v_code)) {
                        showToastShort(getResources().getString(R.string.no_code));
                        return;
                    }
                    HashMap<String, String> map = new HashMap<>();
                    // The category key always carries "seller". The user's own category entry goes
                    // inside content instead.
                    map.put("category", "seller");
                    map.put("title", name);
                    map.put("contact", phone);
                    map.put("address", address);
                    // For merchant name A and category B this gives "商户名称:A合作品类:B", with no
                    // separator between the two parts.
                    String parents = "商户名称:" + parentName + "合作品类:" + category;
                    map.put("content", parents);
                    commitBusiness(map);
                }
            }
        }, type));
    }

    /**
     * 发送验证码请求*/
    private void requestHttp(HashMap<String, String> map, String url, final String urlType) {
        Type type = new TypeToken<BaseBean<MsgBean>>() {
        }.getType();
        RequestParams params = encryption(map, url, "POST");
        HttpUtils httpUtils = new HttpUtils();

        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object o) {
                BaseBean<MsgBean> bean = (BaseBean<MsgBean>) o;
                if (bean.getCode().equals("0")) {
                    switch (urlType) {
                        case "1":
                            // Resetting on success restarts a countdown that has already ticked.
                            // For example, at 57 the next tick decrements 60 to 59 and shows 59s.
                            allTime = 60;
                            // When the reply sets is_client_send, the app sends the SMS itself
                            // through the inherited sendMsgForSdk. Otherwise it only shows a toast
                            // saying the SMS was sent.
                            if (bean.getData().is_client_send()) {
                                /***客户端发送短信*/
                                sendMsgForSdk(phoneNum, null, null);
                            } else {
                                showToastShort("短信已发送,请稍等");
                            }
                            break;
                        // Type "2" is accepted and does nothing, while "3" shows the waitForVoice
                        // notice.
                        case "2":
                            break;
                        case "3":
                            showToastShort(getResString(R.string.waitForVoice));
                            break;
                    }
                }
            }
        }, type));
    }

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, which is
     * the main thread, so the button updates below run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case countdown:
                    // Each tick decrements the count and reschedules itself one second later while
                    // the count stays positive. When the count reaches 0 the chain stops and the
                    // button gets back its label and clickability.
                    allTime = allTime - 1;
                    if (allTime > 0) {
                        tv_getVer.setClickable(false);
                        tv_getVer.setText(allTime + "s");
                        Message message = new Message();
                        message.what = countdown;
                        sendMessageDelayed(message, time);
                    } else {
                        tv_getVer.setClickable(true);
                        tv_getVer.setText(getResString(R.string.sendSecurityCode));
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
