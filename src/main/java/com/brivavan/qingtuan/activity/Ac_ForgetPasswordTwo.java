/*
 * Second step of password recovery. It receives the phone number and verification code from
 * Ac_ForgetPassword as intent extras, lets the user type the new password twice, and posts all
 * three to the findPwd endpoint. On a callback it broadcasts two app-scoped intents and then
 * closes itself. The first intent's action is Ac_ForgetPassword's simple name plus "finish". The
 * second carries the number and new password, with Ac_Login's simple name plus "accessName" as its
 * action.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.HashMap;

public class Ac_ForgetPasswordTwo extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.et_inputPassword)
    EditText et_inputPassword;
    @ViewInject(R.id.et_inputPasswordtwo)
    EditText et_inputPasswordtwo;
    @ViewInject(R.id.tv_ok)
    TextView tv_ok;
    private String pwdFirst;
    private String pwdSecond;
    private String accessName;
    private String password;
    private String vCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_forgetpwdtwo);
        ViewUtils.inject(this);
        // Either extra is null if the activity was opened without it; both go into the request map
        // as they are.
        accessName=getIntent().getStringExtra("accessName");
        vCode=getIntent().getStringExtra("vCode");
        initView();
    }

    private void initView() {
        initActionBar();
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
        actionBarView.setTitleText(getResString(R.string.findPwd));
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_ok:
                pwdFirst=et_inputPassword.getText().toString();
                pwdSecond=et_inputPasswordtwo.getText().toString();
                // Mismatch is checked first, so two different short passwords get the mismatch
                // toast, not the length one. Empty input passes equality and then fails the length
                // check, since 0 < 6.
                if(!pwdFirst.equals(pwdSecond)){
                    showToastShort(getResString(R.string.confirmPwdError));
                    return;
                }
                if(pwdFirst.length() < 6 || pwdSecond.length() < 6){
                    showToastShort(getResString(R.string.pwdTip));
                    return;
                }
                requestHttp();
                break;
        }

    }

    /**
     * Builds the params through the inherited encryption helper and posts them, with a plain
     * BaseBean as the expected reply type.
     */
    private void requestHttp() {
        Type instanceType = new TypeToken<BaseBean>(){}.getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("accessName",accessName);
        // pwdSecond equals pwdFirst here, because onClick returns on any mismatch before calling
        // this method.
        params.put("password",pwdSecond);
        params.put("vCode",vCode);
        RequestParams requestParams=encryption(params,"http://api.tuangou.example/user/findPwd?","POST");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.tuangou.example/user/findPwd?",requestParams, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object obj) {
                showToastShort(getResString(R.string.setPwdSuccess));
                //重置密码成功，关闭找回密码页面。
                Intent intent=new Intent();
                // setPackage limits delivery to receivers in this app's package.
                intent.setPackage("com.brivavan.qingtuan");
                intent.setAction(Ac_ForgetPassword.class.getSimpleName()+"finish");
                sendBroadcast(intent);
                //登录页重新登录
                Intent intent1=new Intent();
                // Receivers registered for this action get the number and new password under the
                // extras "accessName" and "password".
                intent1.setAction(Ac_Login.class.getSimpleName()+"accessName");
                intent1.setPackage("com.brivavan.qingtuan");
                intent1.putExtra("accessName",accessName);
                intent1.putExtra("password",pwdSecond);
                sendBroadcast(intent1);

                // Closes this screen after both broadcasts are sent, so the user leaves the
                // recovery flow only through this callback.
                finish();

            }
        },instanceType));
    }


}
