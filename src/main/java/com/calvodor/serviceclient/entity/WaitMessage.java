/*
 * Builds a queue-position message from JSON. The sender is the uid held by RKServiceChat rather
 * than a JSON field, and the "waitnum" position is rendered into the content text.
 */
package com.calvodor.serviceclient.entity;

import android.text.TextUtils;

import com.calvodor.multimediaservice.sdkbase.util.RKCloudLog;
import com.calvodor.serviceclient.RKServiceChat;

import org.json.JSONObject;

public class WaitMessage extends RKServiceChatBaseMessage {

    private static final String logTag = WaitMessage.class.getSimpleName();

    public static final String MIME = "WAT";

    int waitNum;

    @Override
    public String getType() {
        return "WAIT";
    }

    public int getWaitNum() {
        return waitNum;
    }

    public void setWaitNum(int waitNum) {
        this.waitNum = waitNum;
    }

    public static WaitMessage buildMsg(JSONObject msgJsonData) {

        WaitMessage msg;
        String chatid = msgJsonData.optString("chatid");
        // An empty uid makes buildMsg return null, just as an empty or over-50-character chatid
        // does.
        String uid = RKServiceChat.getUid();
        long time = msgJsonData.optLong("time");

        if (TextUtils.isEmpty(chatid) || chatid.length() > 50 || TextUtils.isEmpty(uid)) {
            msg = null;
            RKCloudLog.d(logTag, "buildMsg--params are error.");
        } else {

            msg = new WaitMessage();

            msg.msgSerialNum = msgJsonData.optString("sl");
            msg.sessionId = chatid;
            msg.direction = 1;
            msg.sender = uid;
            msg.status = 0;
            msg.msgTime = time > 0 ? time : System.currentTimeMillis() / 1000;
            msg.createdTime = System.currentTimeMillis();

            // An absent "waitnum" reads as 0 and gives position 0 in the text. setWaitNum later
            // changes only this field, not the content string built here.
            msg.waitNum = msgJsonData.optInt("waitnum");
            msg.content = "排队中，您在队伍中的第" + msg.waitNum + "位";

        }

        return msg;
    }

}
