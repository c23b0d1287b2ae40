/*
 * Builds an incoming timeout chat message from a JSON object and returns null when the chat id or
 * sender is unusable. The JSON "flag" decides both the stored boolean and which of two
 * RKServiceChat texts becomes the content.
 */
package com.calvodor.serviceclient.entity;

import android.text.TextUtils;

import com.calvodor.multimediaservice.sdkbase.util.RKCloudLog;
import com.calvodor.serviceclient.RKServiceChat;

import org.json.JSONObject;

public class TimeOutMessage extends RKServiceChatBaseMessage {

    private static final String logTag = TimeOutMessage.class.getSimpleName();

    public static final String TYPE = "TIMEOUT";

    public static final String MIME = "TOT";

    boolean timeOutFlag;

    @Override
    public String getType() {
        return TYPE;
    }

    public boolean getTimeOutFlag() {
        return timeOutFlag;
    }

    public static TimeOutMessage buildMsg(JSONObject msgJsonData, RKServiceChatService serviceObj) {

        TimeOutMessage msg;
        String chatid = msgJsonData.optString("chatid");
        String sender = msgJsonData.optString("sender");
        long time = msgJsonData.optLong("time");
        int flag = msgJsonData.optInt("flag");

        // Returns null rather than throwing when chatid is empty or longer than 50 characters, or
        // when sender is empty. optString yields an empty string for absent keys, so missing
        // fields also end up here.
        if (TextUtils.isEmpty(chatid) || chatid.length() > 50 || TextUtils.isEmpty(sender)) {
            msg = null;
            RKCloudLog.d(logTag, "buildMsg--params are error.");
        } else {

            msg = new TimeOutMessage();

            msg.msgSerialNum = msgJsonData.optString("sl");
            msg.sessionId = chatid;
            msg.direction = 1;
            msg.sender = sender;
            msg.status = 0;
            // A missing or non-positive "time" falls back to the current time in seconds; for
            // example, 5000 ms becomes 5.
            msg.msgTime = time > 0 ? time : System.currentTimeMillis() / 1000;
            msg.createdTime = System.currentTimeMillis();

            // Any flag except 1, including an absent one read as 0, sets timeOutFlag to true and
            // selects getTOTTwo.
            msg.timeOutFlag = flag != 1;
            msg.content = flag == 1 ? RKServiceChat.getTOTOne() : RKServiceChat.getTOTTwo();

            msg.serviceObj = serviceObj;

        }

        return msg;
    }

}
