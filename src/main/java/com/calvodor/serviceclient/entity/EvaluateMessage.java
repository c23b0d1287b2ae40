/*
 * Represents an agent's invitation to rate the service, built from a pushed JSON payload. It also
 * carries the option the customer picked and whether that rating was submitted. The text and
 * service info come from the message manager's current session at build time, not from the
 * payload.
 */
package com.calvodor.serviceclient.entity;

import com.calvodor.serviceclient.RKServiceChatMessageManager;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateMessage extends RKServiceChatBaseMessage {

	public final static String TYPE = "EVALUATE";
	public final static String MIME = "AVC";

	private final static String TAG2 = EvaluateMessage.class.getSimpleName();
	public static final int EVALUATE_TYPE_VERYSATISFATION = 1; // 非常满意
	public static final int EVALUATE_TYPE_SATISFATION = 2; // 满意
	public static final int EVALUATE_TYPE_GENERAL = 3; // 一般
	public static final int EVALUATE_TYPE_NOTSATISFID = 4; // 不满意

	/**
	 * -1 means no option has been chosen yet. The selectable values are the constants 1 to 4, and
	 * setEvaluateId stores whatever int it is given.
	 */
	int evaluateId = -1; // 按钮点击选择的选项
	boolean isSubmit; // 是否已经提交

	EvaluateMessage() {
	}

	@Override
	public String getType() {
		return TYPE;
	}

	/**
	 * @param evaluateId
	 *            {@value #EVALUATE_TYPE_VERYSATISFATION}<br>
	 *            {@value #EVALUATE_TYPE_SATISFATION}<br>
	 *            {@value #EVALUATE_TYPE_GENERAL}<br>
	 *            {@value #EVALUATE_TYPE_NOTSATISFID}<br>
	 */
	public void setEvaluateId(int evaluateId) {
		this.evaluateId = evaluateId;
	}

	public int getEvaluateId() {
		return evaluateId;
	}

	public void setIsSubmit(boolean submit) {
		this.isSubmit = submit;
	}

	public boolean getIsSubmit() {
		return isSubmit;
	}

	public static EvaluateMessage buildMsg(JSONObject argument) {
		EvaluateMessage msg = null;

		try {
			// A missing chatid, sender or time throws before msg is created, so the method returns
			// null; sl is optional.
			String sessionId = argument.getString("chatid");
			String sender = argument.getString("sender");
			long msgTime = argument.getLong("time");

			msg = new EvaluateMessage();
			msg.msgSerialNum = argument.optString("sl");
			msg.sessionId = sessionId;
			msg.direction = 2;
			msg.sender = sender;
			msg.status = 3;
			msg.msgTime = (0 >= msgTime) ? System.currentTimeMillis() / 1000 : msgTime;
			msg.createdTime = System.currentTimeMillis();
			msg.content = "客服" + "-" + RKServiceChatMessageManager.getInstance().getCurrSessionName() + "邀请您评价"; // 文本为“客服-会话名称邀请您评价”
            // Unlike the other builders, which take the service as a parameter, this one reads it
            // from the current session.
            msg.serviceObj = RKServiceChatMessageManager.getInstance().getCurrServiceInfo();
		} catch (JSONException jsonException) {
			jsonException.printStackTrace();
		}

		return msg;
	}
}
