/*
 * Gives each chat request kind its own integer type ID by drawing successive values from the
 * counter base inherited from Type, so every value depends on declaration order and on how many
 * IDs were drawn before this class initialized.
 */
package com.calvodor.serviceclient.chat;

import com.calvodor.multimediaservice.sdkbase.http.Type;

/**
 * 消息体与接口类型ID的关联关系
 */
@SuppressWarnings("serial")
final class MessageTypeIds extends Type {
    /**
     * getAndIncrement hands out the counter's current value and then advances it, so inserting or
     * reordering a field shifts every ID declared after it.
     */
    static final int TYPE_ID_CUST_ALLOT_AGENT = base.getAndIncrement();
    static final int TYPE_ID_CUST_LOGOUT = base.getAndIncrement();
    static final int TYPE_ID_EVALUATE_SERVICE = base.getAndIncrement();
    static final int TYPE_ID_GET_HISTORY = base.getAndIncrement();
    static final int TYPE_ID_GET_WAIT_NUM = base.getAndIncrement();
    static final int TYPE_ID_LEAVE_MESSAGE_2_SERVICE = base.getAndIncrement();
    static final int TYPE_ID_SEND_MESSAGE = base.getAndIncrement();
    static final int TYPE_ID_SEND_MMS = base.getAndIncrement();
    static final int typeId9 = base.getAndIncrement();

    // 以下类型ID递增分配
    static final int TYPE_ID_DOWNLOAD_MMS = base.getAndIncrement();
    static final int TYPE_ID_DOWNLOAD_MMS_THUMB = base.getAndIncrement();
    static final int TYPE_ID_GET_AVATAR = base.getAndIncrement();
}
