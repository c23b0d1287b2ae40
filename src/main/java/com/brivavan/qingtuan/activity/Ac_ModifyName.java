/*
 * Changes the user's nickname. A tap on the confirm view checks the typed name and, if it passes,
 * calls requestHttp. requestHttp posts the token and the name, after running them through
 * encryption, to the account update endpoint. When the server answers with code "0", the callback
 * broadcasts "data_update" inside the app package, writes the new name into the stored UserBean
 * and opens the info screen.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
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
import com.brivavan.qingtuan.utils.PublicUtil;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 更改昵称的页面
 */
public class Ac_ModifyName extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.et_name)
    EditText et_name;
    @ViewInject(R.id.tv_yesModify)
    TextView tv_yesModify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_modify_name);
        ViewUtils.inject(this);
        initActionBar();
        actionBarView.setTitleText(getResString(R.string.ModifyName));
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
        tv_yesModify.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yesModify:
                //检查昵称是否存在特殊字符
                String name = et_name.getText().toString();
                // The risky-character check runs before the empty check. A name that fails it
                // shows the special-character toast and returns without sending a request.
                if(PublicUtil.hasCrossScriptRisk(name)){
                    showToastShort(getResString(R.string.userNasmeHasSpecialString));
                    return;
                }
                // TextUtils.isEmpty only tests for null or length zero. An empty field shows the
                // non-null toast, but a name made only of spaces still goes to requestHttp.
                if (!TextUtils.isEmpty(name))
                    requestHttp(name);
                else showToastShort(getResources().getString(R.string.nonull));
                break;
        }

    }

    //更改昵称
    private void requestHttp(final String name) {
        HttpUtils httpUtils = new HttpUtils();
        // The anonymous TypeToken subclass keeps the full generic type BaseBean<UserBean>, so
        // CustomCallBack can parse the response into that shape.
        Type type = new TypeToken<BaseBean<UserBean>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", getToken());
        map.put("account", name);

        // encryption gets the same URL and method as the send call below, so both must be changed
        // together.
        RequestParams params = encryption(map, "http://api.tuangou.example/member/putupdateaccount", "POST");

        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.tuangou.example/member/putupdateaccount", params, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                BaseBean<UserBean> baseBean = (BaseBean<UserBean>) object;
                // Only code "0" counts as success. Any other code leaves the screen as it is with
                // no message. Putting the literal first keeps a null code from throwing.
                if ("0".equals(baseBean.getCode())) {
                    //更新使用用户，发送更改通知
                    Intent intent = new Intent();
                    // setPackage limits the "data_update" broadcast to receivers in this app's
                    // package.
                    intent.setPackage("com.brivavan.qingtuan");
                    intent.setAction("data_update");
                    sendBroadcast(intent);
                    // Reads the stored user, changes only the username and writes it back, so the
                    // other stored fields stay as they were.
                    UserBean userBean = getUserData();
                    userBean.setUsername(name);
                    setUserData(userBean);
                    // Opens a new info screen on success; this activity is not finished here.
                    openActivity(Ac_ModifyInfo.class);

                }

            }
        },type));
    }
}
