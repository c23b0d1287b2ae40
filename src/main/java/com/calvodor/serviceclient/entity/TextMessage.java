/*
 * Builds text chat messages in two ways. buildMsg creates an outgoing message from user text for
 * the message manager's current session and service. buildReceivedMsg creates a message from a
 * JSON payload together with the service info passed in. Both return null when a required value is
 * empty or a limit is exceeded.
 */
package com.calvodor.serviceclient.entity;

import android.text.TextUtils;

import com.calvodor.multimediaservice.sdkbase.util.RKCloudLog;
import com.calvodor.serviceclient.RKServiceChat;
import com.calvodor.serviceclient.RKServiceChatMessageManager;
import com.calvodor.serviceclient.storage.FileUtil;

import org.json.JSONObject;

public class TextMessage extends RKServiceChatBaseMessage {
	public static final String TYPE = "TEXT";
	public static final String MIME = "TXT";
	
	private static final String TAG = TextMessage.class.getSimpleName();
	
	@Override
	public String getType() {
		return TYPE;
	}

	/**
	 * 发送文本消息
	 */
	public static TextMessage buildMsg(String msgText) {
		TextMessage tMsg = null;
		
		String senderId = RKServiceChat.getUid();
		String sessionId = RKServiceChatMessageManager.getInstance().getCurrSessionId();
		// The text must be non-empty and no longer than the manager's text limit. The session id
		// may be at most 50 characters, and a logged-in uid must exist.
		if (TextUtils.isEmpty(sessionId)
		        || sessionId.length() > 50
				|| TextUtils.isEmpty(msgText)
				|| msgText.length() > RKServiceChatMessageManager.getInstance().getTextMaxLength()
				|| TextUtils.isEmpty(senderId)) { // 参数有误
			RKCloudLog.d(TAG, "buildMsg--params are error.");
		} else {
			tMsg = new TextMessage();
			// Outgoing messages get a freshly generated local id, while received ones keep the
			// payload's "msgid".
			String msgSerialNum = FileUtil.generateId();
			tMsg.msgSerialNum = msgSerialNum;
			tMsg.sessionId = sessionId;
			tMsg.direction = DIRECTION_SEND;
			tMsg.sender = senderId;
			tMsg.status = MSG_STATUS.SEND_SENDING;
			long sendTime = System.currentTimeMillis() / 1000;
			tMsg.msgTime = sendTime;
			tMsg.createdTime = System.currentTimeMillis();
			tMsg.content = msgText;
			tMsg.serviceObj = RKServiceChatMessageManager.getInstance().getCurrServiceInfo();
		}
		
		return tMsg;
	}
	
	/**
	 * 根据JSON数据构造一个文本消息
	 *
	 * @param jsonObj JSON数据
	 * @return 文本消息实体
	 */
	public static TextMessage buildReceivedMsg(JSONObject jsonObj, RKServiceChatService serviceObj) {
		// 校验数据
		String sessionId = jsonObj.optString("chatid");
		String msgSerialNum = jsonObj.optString("msgid");
		String sender = jsonObj.optString("sender");
		String msgContent = jsonObj.optString("text");
		TextMessage tMsg = null;
		// Unlike images, a received text message also needs a non-empty "text" value.
		if(TextUtils.isEmpty(sessionId) 
		        || TextUtils.isEmpty(sender)
				|| TextUtils.isEmpty(msgSerialNum)
				|| TextUtils.isEmpty(msgContent)) {
			RKCloudLog.d(TAG, "buildReceivedMsg--params are error.");
		} else {
			tMsg = new TextMessage();
			tMsg.msgSerialNum = msgSerialNum;
			tMsg.sessionId = sessionId;
			tMsg.sender = sender;
			// As with received images, an echo of the local user's own message, matched ignoring
			// case, is marked as sent and read.
			if(tMsg.sender.equalsIgnoreCase(RKServiceChat.getUid())) {
				tMsg.direction = DIRECTION_SEND;
				tMsg.status = MSG_STATUS.READED;
			} else { 
				tMsg.direction = DIRECTION_RECEIVE;
				tMsg.status = MSG_STATUS.RECEIVE_RECEIVED;
			}
			// "time" is read in seconds. A value of 0 or less, including a missing key, becomes
			// the current time in seconds.
			tMsg.msgTime = (jsonObj.optLong("time") > 0) ? jsonObj.optLong("time") : (System.currentTimeMillis() / 1000) ;
			tMsg.createdTime = System.currentTimeMillis();
			tMsg.content = msgContent;
			tMsg.serviceObj = serviceObj;
		}
		
		return tMsg;
	}
}
