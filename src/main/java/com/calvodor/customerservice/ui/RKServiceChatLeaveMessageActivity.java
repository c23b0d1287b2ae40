/*
 * Collects a name, mobile number, email and message content, checks them in a fixed order, and
 * submits them through the shared MMS manager. While the form is resumed, its UI handler is bound
 * to that manager. The server's reply comes back through processResult as message 100302, which
 * closes the progress dialog. On success the form finishes; on failure it shows a toast and stays
 * open.
 */
package com.calvodor.customerservice.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvodor.customerservice.RKServiceChatConnectServiceManager;
import com.calvodor.customerservice.RKServiceChatMmsManager;
import com.calvodor.customerservice.demo.R;
import com.calvodor.customerservice.tools.RKServiceChatImageTools;
import com.calvodor.customerservice.tools.RKServiceChatRegularCheckTools;
import com.calvodor.customerservice.tools.RKServiceChatTools;
import com.calvodor.customerservice.ui.base.RKServiceChatBaseActivity;

public class RKServiceChatLeaveMessageActivity extends RKServiceChatBaseActivity {
	private EditText mName;
	private EditText mMobile;
	private EditText mEmail;
	private EditText mContent;
	private Button mSubmitBtn;
	private RKServiceChatMmsManager mMmsManager;

	/**
	 * Static reference to the most recently created instance, set in onCreate and never cleared
	 * here.
	 */
	public static RKServiceChatLeaveMessageActivity mMsgInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rkservice_chat_leavemessage);

		mMsgInstance = this;
		// The manager is obtained with this activity as its context.
		mMmsManager = RKServiceChatMmsManager.getInstance(this);
		initUI();
		initListeners();
	}

	private void initUI() {
		// 标题
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
		titleLayout.setBackgroundColor(RKServiceChatConnectServiceManager.getThemeNormalColor());
		// 标题文字
		TextView titleTxt = (TextView) findViewById(R.id.title_txt);
		titleTxt.setText(getString(R.string.rkservice_chat_leavemessage_title));
		// 返回键
		ImageView mReturnImg = (ImageView) findViewById(R.id.title_return_img);
		mReturnImg.setOnClickListener(mExitListener);

		mName = (EditText) findViewById(R.id.leavemessage_name);
		mMobile = (EditText) findViewById(R.id.leavemessage_mobile);
		mEmail = (EditText) findViewById(R.id.leavemessage_email);
		mContent = (EditText) findViewById(R.id.leavemessage_content);
		mSubmitBtn = (Button) findViewById(R.id.leavemessage_btn_submit);
		// The submit button's background comes from the shared image tools rather than from the
		// layout.
		mSubmitBtn.setBackgroundDrawable(RKServiceChatImageTools.getBgDrawable());
	}

	private void initListeners() {
		mSubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = mName.getText().toString().trim();
				String mobile = mMobile.getText().toString().trim();
				String email = mEmail.getText().toString().trim();
				String content = mContent.getText().toString().trim();

				// Checks stop at the first rule that fails, and only that rule's toast is shown.
				// The name is required, then at least one of mobile or email, then the email
				// format if an email was given, then the content. For example, name "A" with
				// mobile "123" and empty content passes the earlier checks and shows only the
				// content toast.
				if (TextUtils.isEmpty(name)) {
					RKServiceChatTools.showToastText(RKServiceChatLeaveMessageActivity.this, 
							getString(R.string.rkservice_chat_leavemessage_name_notnull));
				} else if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(email)) {
					RKServiceChatTools.showToastText(RKServiceChatLeaveMessageActivity.this, 
							getString(R.string.rkservice_chat_leavemessage_mobile_email_notnull));
				} else if (!TextUtils.isEmpty(mobile)
						&& (mobile.length() < 1)) {
					RKServiceChatTools.showToastText(	RKServiceChatLeaveMessageActivity.this, 
							getString(R.string.rkservice_chat_leavemessage_mobile_formaterror));
				} else if (!TextUtils.isEmpty(email)
						&& !RKServiceChatRegularCheckTools.isEmail(email)) {
					RKServiceChatTools.showToastText(RKServiceChatLeaveMessageActivity.this, 
							getString(R.string.rkservice_chat_leavemessage_email_formaterror));
				} else if (TextUtils.isEmpty(content)) {
					RKServiceChatTools.showToastText(RKServiceChatLeaveMessageActivity.this, 
							getString(R.string.rkservice_chat_leavemessage_content_notnull));
				} else {
					// 提交
					showProgressDialog();
					mMmsManager.leaveMessageToService(name, mobile, email, content);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 设置消息界面运行情况handle
		mMmsManager.bindUiHandler(mUiHandler);
	}

	@Override
	public void processResult(Message msg) {
		switch (msg.what) {
			case 100302:
				closeProgressDialog();
				// 服务器返回留言结果
				if (msg.arg1 == 0) {
					RKServiceChatTools.showToastText(RKServiceChatLeaveMessageActivity.this, 
							getString(R.string.rkservice_chat_leavemessage_success));
					finish();
				} else {
					RKServiceChatTools.showToastText(RKServiceChatLeaveMessageActivity.this, 
							getString(R.string.rkservice_chat_leavemessage_fail));
				}
				break;

			// Any other message code is ignored.
			default:
				break;
		}
	}
}
