/*
 * Describes one chat session: its id, display name, unread count and last message. It travels
 * between Android components as a Parcelable, and buildChatSession and copyData create or refresh
 * instances. Only the id, name and unread count are parcelled, so lastMsgObj is null after
 * unparcelling.
 */
package com.calvodor.serviceclient.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class RKServiceChatSession implements Parcelable {
    private static final String TAG = RKServiceChatSession.class.getSimpleName();

    public static final Parcelable.Creator<RKServiceChatSession> CREATOR = new Parcelable.Creator<RKServiceChatSession>() {
        @Override
        public RKServiceChatSession createFromParcel(Parcel source) {
            // The read order must match writeToParcel exactly (id, name, then count), or the
            // fields receive each other's values.
            RKServiceChatSession rkSession = new RKServiceChatSession();
            rkSession.sessionId = source.readString();
            rkSession.sessionName = source.readString();
            rkSession.unReadMsgCnt = source.readInt();

            return rkSession;
        }

        @Override
        public RKServiceChatSession[] newArray(int size) {
            return new RKServiceChatSession[size];
        }
    };

    /**
     * The unread count defaults to -1 until a value is set.
     */
    String sessionName;

    String sessionId;

    int unReadMsgCnt = -1;

    RKServiceChatBaseMessage lastMsgObj;

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public RKServiceChatBaseMessage getLastMsgObj() {
        return lastMsgObj;
    }

    /**
     * Returns null for an empty session id. An empty name is accepted as is.
     */
    public static RKServiceChatSession buildChatSession(String sessionId, String sessionName) {
        RKServiceChatSession sessionObj = null;
        if (!TextUtils.isEmpty(sessionId)) {
            sessionObj = new RKServiceChatSession();
            sessionObj.sessionId = sessionId;
            sessionObj.sessionName = sessionName;
        }

        return sessionObj;
    }

    /**
     * Overwrites all four fields from newSession with no identity check and always returns true.
     * newSession must be non-null.
     */
    public boolean copyData(RKServiceChatSession newSession) {
        this.sessionId = newSession.sessionId;
        this.sessionName = newSession.sessionName;
        this.lastMsgObj = newSession.lastMsgObj;
        this.unReadMsgCnt = newSession.unReadMsgCnt;

        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new parcelled field must be appended here and read at the same position in CREATOR.
        dest.writeString(this.sessionId);
        dest.writeString(this.sessionName);
        dest.writeInt(this.unReadMsgCnt);
    }

    @Override
    public String toString() {
        return TAG + "[sessionId=" + sessionId + ", sessionName=" + sessionName + ", unReadMsgCnt=" + unReadMsgCnt + ", lastMsgObj=" + lastMsgObj + "]";
    }
}
