/*
 * Builds an incoming transfer notice whose session id comes from the caller-supplied serviceRefer
 * rather than the JSON. Its content is filled only when the JSON flag reports a completed
 * transfer.
 */
package com.calvodor.serviceclient.entity;

import android.text.TextUtils;

import com.calvodor.multimediaservice.sdkbase.util.RKCloudLog;
import com.calvodor.serviceclient.RKServiceChatMessageManager;

import org.json.JSONObject;

public class TransforMessage extends RKServiceChatBaseMessage {

    private static final String logTag = TransforMessage.class.getSimpleName();

    public static final String TYPE = "TRANSFOR";

    public static final String MIME = "TSF";

    public static final int KEY_TRANSFOR_DOING = 1;

    public static final int KEY_TRANSFOR_SUCCESS = 2;

    public static final int KEY_TRANSFOR_FAILED = 3;

    public static final int KEY_TRANSFOR_WAIT = 4;

    /**
     * Static, so the flag parsed by the most recent buildMsg call is shared by every instance and
     * persists after the call returns.
     */
    static int flag;

    @Override
    public String getType() {
        return TYPE;
    }

    public static TransforMessage buildMsg(String serviceRefer, JSONObject msgJsonData, RKServiceChatService serviceObj) {

        TransforMessage msg;
        String chatFlag = serviceRefer;
        String sender = msgJsonData.optString("sender");
        long time = msgJsonData.optLong("time");

        // Returns null for an empty or over-50-character serviceRefer, or for an empty sender.
        if (TextUtils.isEmpty(chatFlag) || chatFlag.length() > 50 || TextUtils.isEmpty(sender)) {
            msg = null;
            RKCloudLog.d(logTag, "buildMsg--params are error.");
        } else {

            msg = new TransforMessage();

            msg.msgSerialNum = msgJsonData.optString("sl");
            msg.sessionId = chatFlag;
            msg.direction = 1;
            msg.sender = sender;
            msg.status = 0;
            msg.msgTime = time > 0 ? time : System.currentTimeMillis() / 1000;
            msg.createdTime = System.currentTimeMillis();

            flag = msgJsonData.optInt("flag");
            // Only KEY_TRANSFOR_SUCCESS sets content, appending the current session name from the
            // message manager singleton. The doing, failed and wait values leave content unset
            // here.
            if (KEY_TRANSFOR_SUCCESS == flag) {
                msg.content = "已为您转接至客服" + RKServiceChatMessageManager.getInstance().getCurrSessionName();
            }

            msg.serviceObj = serviceObj;

        }

        return msg;
    }
}
