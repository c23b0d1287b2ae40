/*
 * Shows a progress dialog while it initialises the service client with the enterprise key, name,
 * group id and agent id taken from the launching intent. If init succeeds, it registers the shared
 * MMS manager to receive incoming messages and then requests an agent allotment. If init fails, it
 * closes the dialog, finishes and shows a toast with the fail code. The allotment callback sends
 * the user to the chat message screen or the leave-message screen, depending on the result, and
 * finishes this activity in each case.
 */
package com.calvodor.customerservice.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;

import com.calvodor.customerservice.RKServiceChatConnectServiceManager;
import com.calvodor.customerservice.RKServiceChatMmsManager;
import com.calvodor.customerservice.tools.RKServiceChatTools;
import com.calvodor.customerservice.ui.base.RKServiceChatBaseActivity;
import com.calvodor.multimediaservice.sdkbase.util.RKCloudLog;
import com.calvodor.serviceclient.RKServiceChat;
import com.calvodor.serviceclient.RKServiceChatMessageManager;
import com.calvodor.serviceclient.interfaces.RKServiceChatInitCallBack;
import com.calvodor.serviceclient.interfaces.RKServiceChatRequestCallBack;

public class RKServiceChatConnectActivity extends RKServiceChatBaseActivity {
	public static final String INTENT_KEY_ENTERPRISEKEY = "intent_key_enterprisekey";
	public static final String INTENT_KEY_NAME = "intent_key_name";
	public static final String INTENT_KEY_GROUPID = "intent_key_groupid";
	public static final String INTENT_KEY_AGENTID = "intent_key_agentid";
	private Context mContext;
	
	private String mEnterpriseKey;
	private String mName;
	private int mGroupId;
	private int mAgentId;

	private RKServiceChatMmsManager mmsManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is set; this activity sets no
		// layout of its own and shows only the progress dialog.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mContext = this;
		mEnterpriseKey = getIntent().getStringExtra(INTENT_KEY_ENTERPRISEKEY);
		mName = getIntent().getStringExtra(INTENT_KEY_NAME);
		// A group or agent id missing from the intent becomes 0 and is passed to the client
		// unchanged.
		mGroupId = getIntent().getIntExtra(INTENT_KEY_GROUPID, 0);
		mAgentId = getIntent().getIntExtra(INTENT_KEY_AGENTID, 0);

		showProgressDialog();

		//配置服务器地址
		 RKServiceChat.setRootHost("api.calvodor.com", 8080);
		//打开调试模式 
		RKServiceChatMessageManager.getInstance().setDebugModel(true);
		
		// The client is initialised with the context held by the service manager, not with this
		// activity.
		RKServiceChat.initServiceClient(
				RKServiceChatConnectServiceManager.getContext(),
				mEnterpriseKey, mName, mGroupId, mAgentId, new RKServiceChatInitCallBack() {

					@Override
					public void onSuccess() {
						// 注册回调
						RKServiceChatMessageManager manager = RKServiceChatMessageManager.getInstance();
						// The received-message callback is registered before the allotment request
						// below is made.
						manager.registerRKServiceChatReceivedMsgCallBack(RKServiceChatMmsManager.getInstance(RKServiceChatConnectServiceManager.getContext()));

						// 分配坐席
						mmsManager = RKServiceChatMmsManager
								.getInstance(RKServiceChatConnectServiceManager.getContext());
						// The allotment result arrives on the callback field, which is set when
						// the activity is constructed and so is non-null by the time onCreate
						// runs.
						RKServiceChatMessageManager.getInstance().custAllotAgent(callback);
					}

					@Override
					public void onFail(int failCode) {
						RKCloudLog.e("failCode", "failCode = " + failCode);
						closeProgressDialog();
						finish();
						RKServiceChatTools.showToastText(RKServiceChatConnectServiceManager
								.getContext(), "联系客服失败，failCode = " + failCode);
					}
			});

	}

	/**
	 * Both result paths post their work through runOnUiThread before closing the dialog or
	 * starting another activity.
	 */
	private RKServiceChatRequestCallBack callback = new RKServiceChatRequestCallBack() {
		@Override
		public void onSuccess(Object obj) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					closeProgressDialog();
					Intent intent = new Intent(RKServiceChatConnectActivity.this,
							RKServiceChatMsgActivity.class);
					// A false value opens the message screen without fetching history.
					intent.putExtra("get_his_mms", false);
					startActivity(intent);
					finish();
				}
			});
		}
		
		@Override
		public void onProgress(int progress) {
			
		}

		@Override
		public void onFailed(final int errorCode) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					closeProgressDialog();
					
					// Each code is routed to a screen. For example, 2014 opens the message screen
					// with get_his_mms true, and 2009 opens the leave-message screen with
					// FLAG_ACTIVITY_NEW_TASK. An unlisted code such as 2012 falls to default and
					// opens the leave-message screen without that flag.
					switch (errorCode) {
						case 2008:
						case 2013:
							Intent intent = new Intent(mContext, RKServiceChatMsgActivity.class);
							intent.putExtra("get_his_mms", false);
							mContext.startActivity(intent);
							finish();
							break;	
						
						case 2009:
						case 2010://跳转至留言界面
						case 2011:
						case 2015:
							Intent intent1 = new Intent(mContext, RKServiceChatLeaveMessageActivity.class);
							intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent1);
							finish();
							break;	
						
						case 2014://进入消息界面并获取历史消息
							Intent intent2 = new Intent(mContext, RKServiceChatMsgActivity.class);
							intent2.putExtra("get_his_mms", true);
							mContext.startActivity(intent2);
							finish();
							break;
						
						default://默认转到留言界面
							Intent intent3 = new Intent(mContext, RKServiceChatLeaveMessageActivity.class);

							mContext.startActivity(intent3);
							finish();
							break;
					}

					finish();
				}
			});

		}
	};

	@Override
	public void processResult(Message msg) {

	}

	/**
	 * Back finishes the activity and still passes the key event on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
