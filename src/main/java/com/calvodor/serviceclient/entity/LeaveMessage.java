/*
 * Builds the message that announces a service agent leaving a chat, from a JSON payload and the
 * related service info. The message is always outgoing with status "sending", and its text names
 * the service.
 */
package com.calvodor.serviceclient.entity;

import android.text.TextUtils;

import com.calvodor.multimediaservice.sdkbase.util.RKCloudLog;
import com.calvodor.serviceclient.RKServiceChatMessageManager;

import org.json.JSONObject;

public class LeaveMessage extends RKServiceChatBaseMessage {
	public static final String TYPE = "LEAVE";
	public static final String MIME = "LEV";
	
	private static final String TAG = LeaveMessage.class.getSimpleName();
	
	@Override
	public String getType() {
		return TYPE;
	}
	
	/**
	 * 根据JSON数据构造一个离开消息
	 *
	 * @param jsonObj JSON数据
	 * @return 离开消息实体
	 */
	public static LeaveMessage buildMsg(JSONObject jsonObj, RKServiceChatService serviceObj) {
		// 校验数据
		String sessionId = jsonObj.optString("chatid");
		String sender = jsonObj.optString("sender");
		long msgTime = jsonObj.optLong("time");
		LeaveMessage lMsg = null;
		if(TextUtils.isEmpty(sessionId) 
		        || sessionId.length() > 50
		        || TextUtils.isEmpty(sender)) {
			RKCloudLog.d(TAG, "buildMsg--params are error.");
		} else {
			// serviceObj must be non-null. When it has no name, the current session's name from
			// the message manager is used in the text.
			String serviceName = TextUtils.isEmpty(serviceObj.getServiceName()) ? 
					RKServiceChatMessageManager.getInstance().getCurrSessionName() : serviceObj.getServiceName();
			
			lMsg = new LeaveMessage();
			// The local id comes from the "sl" key and is not validated, so it may be an empty
			// string.
			lMsg.msgSerialNum = jsonObj.optString("sl");
			lMsg.sessionId = sessionId;
			lMsg.direction = DIRECTION_SEND;
			lMsg.sender = sender;
			lMsg.status = MSG_STATUS.SEND_SENDING;
			// Times follow the same rule as the other builders: seconds from the payload, or now
			// in seconds when missing or non-positive.
			lMsg.msgTime = ((msgTime <= 0) ? (System.currentTimeMillis() / 1000) : msgTime);
			lMsg.createdTime = System.currentTimeMillis();
			lMsg.content = "客服" + serviceName + "已离开，会话结束";
			lMsg.serviceObj = serviceObj;
		}
		
		return lMsg;
	}
}
