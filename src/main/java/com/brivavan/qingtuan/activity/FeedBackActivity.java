/*
 * Collects free-text feedback and posts it to a feedback endpoint. A click on the send button
 * trims and checks the input, then builds a parameter map holding the content, plus the token when
 * one was read at creation. SendFeedBack passes that map through BaseActivity.encryption and sends
 * it by POST. The callback receives a BaseBean: code "0" shows thanks and closes the screen, and
 * any other code shows an error toast.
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
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.util.HashMap;

public class FeedBackActivity extends BaseActivity {
	EditText feedback;
	private ActionBarView actionBarRoot;
	Button bt_send_feedback;
	String token, content_feefback;
	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_feedback);
		// Read once into a field, so every later click uses this value.
		token = getToken();
		context= this;
		actionBarRoot = (ActionBarView) findViewById(R.id.actionBarRoot);
		actionBarRoot.getRightMenu().setVisibility(View.GONE);
		actionBarRoot.setTitleText(getResources().getString(R.string.feedback));
		actionBarRoot.getLeftMenu().setVisibility(View.VISIBLE);
		// 输入框
		feedback = (EditText) findViewById(R.id.eit_feedback);
		bt_send_feedback = (Button) findViewById(R.id.bt_send_feedback);
		bt_send_feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				content_feefback = feedback.getText().toString().trim();
				// Because the text is trimmed first, whitespace-only input only shows a toast and
				// sends nothing.
				if (TextUtils.isEmpty(content_feefback)) {
					showToastShort("客官你好！请输入反馈意见");
				} else {
					// With no token, only the content is sent; with a token, both keys go into the
					// map.
					if (TextUtils.isEmpty(token)) {
						HashMap<String, String> map = new HashMap<>();
						map.put("content", content_feefback);
						SendFeedBack(map);
					} else {
						HashMap<String, String> map = new HashMap<>();
						map.put("token", token);
						map.put("content", content_feefback);
						SendFeedBack(map);
					}
				}
			}
		});


	}

	public void SendFeedBack(HashMap map) {
		HttpUtils httpUtils = new HttpUtils();
		Type type = new TypeToken<BaseBean>() {
		}.getType();
		// The URL and method are given both to encryption and to send, so change them together.
		RequestParams params = BaseActivity.encryption(map, "http://api.dealhub.example/Public/userFeedback", "POST");
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.dealhub.example/Public/userFeedback",
				params,
				new CustomCallBack(MainActivity.mainActivity,
						new CustomCallBackResult() {
							@Override
							public void customResult(Object object) {
								BaseBean baseBean = (BaseBean) object;
								// Only code "0" counts as success and finishes the activity; any
								// other code keeps the input so the user can resend.
								if(baseBean.getCode().equals("0")){
									showToastShort("感谢您的反馈，我们会继续努力的");
									finish();
								}else {
									showToastShort("提交出错");
								}
							}
						}

						, type));
	}
}
