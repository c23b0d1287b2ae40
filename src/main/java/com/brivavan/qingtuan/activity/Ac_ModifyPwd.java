/*
 * Changes the account password. A tap on confirm reads the old, new and repeated passwords and
 * checks them in a fixed order, showing a toast for the first problem found. If all checks pass it
 * shows a progress dialog and posts the token and all three values, after running them through
 * encryption, to the password update endpoint. The callback opens the info screen on code "0" and
 * closes the dialog.
 */
package com.brivavan.qingtuan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.UserBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 修改密码
 */
public class Ac_ModifyPwd extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.et_newpwd)
    EditText et_newpwd;
    @ViewInject(R.id.et_oldpwd)
    EditText et_oldpwd;
    @ViewInject(R.id.et_renewpwd)
    EditText et_renewpwd;

    @ViewInject(R.id.tv_yesModify)
    TextView tv_yesModify;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_modify_pwd);
        ViewUtils.inject(this);
        initActionBar();
        actionBarView.setTitleText(getResString(R.string.ModifyPwd));
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
        // The confirm view is wired once here; this screen has no watcher that adds or removes its
        // listener.
        tv_yesModify.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yesModify:
                String oldpwd = et_oldpwd.getText().toString();
                String newpwd = et_newpwd.getText().toString();
                String renewpwd = et_renewpwd.getText().toString();
                // Checks run in order: empty old, empty new, empty repeat, new and repeat not
                // matching, then spaces, and only the first failure is shown. For example, old "a
                // b", new "x" and repeat "y" give the mismatch toast, not the space toast.
                if (TextUtils.isEmpty(oldpwd))
                    showToastShort(getResources().getString(R.string.oldpwdnull));
                else if (TextUtils.isEmpty(newpwd))
                    showToastShort(getResources().getString(R.string.newpwdnull));
                else if (TextUtils.isEmpty(renewpwd))
                    showToastShort(getResources().getString(R.string.renewpwdnull));
                else if (!newpwd.equals(renewpwd)) showToastShort(getResources().getString(R.string.towpwdno));
                else if(oldpwd.contains(" ") || newpwd.contains(" ") || renewpwd.contains(" ")){
                    // contains(" ") only looks for the space character, so tabs and other
                    // whitespace pass this check.
                    showToastShort(getResources().getString(R.string.pwHasSpace));
                }else{
                    // The dialog is shown before the request and closed in the response callback
                    // whatever the code.
                    showProgressDialog();
                    requestHttp(oldpwd, newpwd, renewpwd);
                }
                break;
        }
    }

    //更改密码
    private void requestHttp(String oldpwd, String newpwd, String renewpwd) {
        HttpUtils httpUtils = new HttpUtils();
        Type type = new TypeToken<BaseBean<UserBean>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", getToken());
        map.put("oldpwd", oldpwd);
        map.put("newpwd", newpwd);
        // The repeated password is sent even though it has already been checked to match the new
        // one.
        map.put("renewpwd", renewpwd);

        RequestParams params = encryption(map, "http://api.tuangou.example/member/putupdatepwd", "POST");

        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.tuangou.example/member/putupdatepwd", params, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                BaseBean baseBean = (BaseBean) object;
                // Only code "0" leads to the info screen. Any other code shows no message here,
                // and the user stays on this screen once the dialog closes.
                if ("0".equals(baseBean.getCode())) {
                    openActivity(Ac_ModifyInfo.class);
                }
                // Runs after the code check, so the dialog also closes on success after the info
                // screen has been opened.
                closeProgressDialog();
            }
        },type));
    }

}
