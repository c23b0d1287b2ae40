/*
 * Creates the notice that the customer cannot reach an agent, built from a pushed JSON payload.
 * The notice is always incoming (direction 2, status 3) with fixed text, and null is returned when
 * required fields are missing.
 */
package com.calvodor.serviceclient.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class BlackListMessage extends RKServiceChatBaseMessage {

	public final static String TYPE = "BLACK";
	public final static String MIME = "AUB"; // 无法连接客服--黑名单
	
	private final static String TAG = BlackListMessage.class.getSimpleName();

	BlackListMessage() {
	}

	@Override
	public String getType() {
		return TYPE;
	}

	public static BlackListMessage buildMsg(JSONObject argument, RKServiceChatService serviceObj) {
		BlackListMessage msg = null;
		
		try {
			// getString and getLong throw JSONException when chatid, sender or time is absent,
			// leaving msg null; sl is optional and defaults to an empty string.
			String sessionId = argument.getString("chatid");
			String sender = argument.getString("sender");
			long msgTime = argument.getLong("time");
			
			msg = new BlackListMessage();
            msg.msgSerialNum = argument.optString("sl");
            msg.sessionId = sessionId;
            msg.direction = 2;
            msg.sender = sender;
            msg.status = 3;
            msg.msgTime = (0 >= msgTime) ? System.currentTimeMillis()/1000 : msgTime;
            msg.createdTime = System.currentTimeMillis();
            msg.content = "无法连接客服";
            msg.serviceObj = serviceObj;
		} catch(JSONException jsonException) {
		    jsonException.printStackTrace();
		}
		
		return msg;
	}
}
