/*
 * Collects feedback text and posts it with the user's token when one exists, or anonymously
 * otherwise. Every space is removed before sending, so input made only of spaces gets a prompt
 * toast instead of a request. SendFeedBack disables the send button for the whole request and
 * re-enables it on either a result or a failure. A response code of "0" shows a thank-you toast
 * and closes the screen; any other code shows an error toast.
 */
package com.brivavan.qingtuan.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.common.ActionBarView;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.listener.CustomCallBackResultFailed;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.util.HashMap;

public class Ac_FeedBackActivity extends BaseActivity {
    private ActionBarView actionBarRoot;
    EditText feedback;
    Button bt_send_feedback;
    Context context;
    String content_feefback;
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_feedback);
        // The token is read once here, so a login that happens while this screen stays open is not
        // picked up.
        token=getToken();
        context = this;
        actionBarRoot = (ActionBarView)findViewById(R.id.actionBarRoot);
        actionBarRoot.getRightMenu().setVisibility(View.GONE);
        actionBarRoot.setTitleText(getResources().getString(R.string.feedback));
        actionBarRoot.getLeftMenu().setVisibility(View.VISIBLE);
        feedback = (EditText)findViewById(R.id.eit_feedback);
        bt_send_feedback = (Button)findViewById(R.id.bt_send_feedback);
        bt_send_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // replaceAll removes all spaces, not just the ones at the ends, so the submitted
                // text contains none.
                content_feefback = feedback.getText().toString().replaceAll(" ", "");
                if (TextUtils.isEmpty(content_feefback)){
                    showToastShort("客官你好！请输入反馈意见");
                }else{
                    if (TextUtils.isEmpty(token)) {
                        HashMap<String, String> PARAMS = new HashMap<>();
                        PARAMS.put("content",content_feefback);
                        SendFeedBack(PARAMS);
                    }else {
                        HashMap<String, String> PARAMS = new HashMap<>();
                        PARAMS.put("token",token);
                        PARAMS.put("content",content_feefback);
                        SendFeedBack(PARAMS);
                    }
                }
            }
        });
    }

    public void SendFeedBack(HashMap map){
        // Disabling the button blocks duplicate submissions while the request is in flight; both
        // callback paths below turn it back on.
        bt_send_feedback.setEnabled(false);
        HttpUtils http = new HttpUtils();
        Type type = new TypeToken<BaseBean>() {}.getType();
        RequestParams params = BaseActivity.encryption(map, "http://api.dealsite.example/Public/userFeedback", "POST");
        http.send(HttpRequest.HttpMethod.POST, "http://api.dealsite.example/Public/userFeedback", params, new CustomCallBack(this, new CustomCallBackResultFailed() {
            @Override
            public void customResult(Object object) {
                bt_send_feedback.setEnabled(true);
                BaseBean s = (BaseBean) object;
                // Success is judged only by the code string "0"; the screen closes only in that
                // case.
                if (s.getCode().equals("0")){
                    showToastShort("感谢您的反馈，我们会继续努力的");
                    finish();
                }else{
                    showToastShort("提交出错");
                }
            }

            @Override
            public void onFailed() {
                bt_send_feedback.setEnabled(true);
            }
        }, type, true));
    }
}
