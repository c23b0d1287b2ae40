/*
 * Creates a welcome message from caller arguments instead of JSON. It gets a freshly generated
 * serial number and the welcome text supplied by RKServiceChat.
 */
package com.calvodor.serviceclient.entity;

import android.text.TextUtils;

import com.calvodor.multimediaservice.sdkbase.util.RKCloudLog;
import com.calvodor.serviceclient.RKServiceChat;
import com.calvodor.serviceclient.storage.FileUtil;

public class WelcomeMessage extends RKServiceChatBaseMessage {

    private static final String logTag = WelcomeMessage.class.getSimpleName();

    public static final String TYPE = "WELCOME";

    public static final String MIME = "WEC";

    @Override
    public String getType() {
        return TYPE;
    }

    public static WelcomeMessage buildMsg(String chatFlag, String sender, RKServiceChatService serviceObj, long time) {

        WelcomeMessage msg;

        // Uses the same guard as the other builders: an empty or over-50-character chatFlag, or an
        // empty sender, gives null.
        if (TextUtils.isEmpty(chatFlag) || chatFlag.length() > 50 || TextUtils.isEmpty(sender)) {
            msg = null;
            RKCloudLog.d(logTag, "buildMsg--params are error.");
        } else {

            msg = new WelcomeMessage();

            msg.msgSerialNum = FileUtil.generateId();
            msg.sessionId = chatFlag;
            // Direction 2 and status 7 differ from the values 1 and 0 that the JSON-built messages
            // use.
            msg.direction = 2;
            msg.sender = sender;
            msg.status = 7;
            msg.msgTime = time > 0 ? time : System.currentTimeMillis() / 1000;
            msg.createdTime = System.currentTimeMillis();

            msg.content = RKServiceChat.getWEC();

            msg.serviceObj = serviceObj;

        }

        return msg;
    }

}
