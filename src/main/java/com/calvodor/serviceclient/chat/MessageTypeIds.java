package com.calvodor.serviceclient.chat;

import com.calvodor.multimediaservice.sdkbase.http.Type;

/**
 * 消息体与接口类型ID的关联关系
 */
@SuppressWarnings("serial")
final class MessageTypeIds extends Type {
    /**
     * IDs come from the shared counter in Type, so each value depends on class initialization
     * order; reordering these fields changes every ID after the moved one.
     */
    static final int typeId1 = base.getAndIncrement();
    static final int typeId2 = base.getAndIncrement();
    static final int typeId3 = base.getAndIncrement();
    static final int typeId4 = base.getAndIncrement();
    static final int typeId5 = base.getAndIncrement();
    static final int typeId6 = base.getAndIncrement();
    static final int typeId7 = base.getAndIncrement();
    static final int typeId8 = base.getAndIncrement();
    static final int typeId9 = base.getAndIncrement();

    // 以下类型ID递减分配
    static final int typeIdDown1 = base.getAndDecrement();
    static final int typeIdDown2 = base.getAndDecrement();
    static final int typeIdDown3 = base.getAndDecrement();
}
