/*
 * Listener for batches of incoming messages, for changes to one message identified by its serial
 * number, and for changes of service.
 */
package com.calvodor.serviceclient.interfaces;

import com.calvodor.serviceclient.entity.RKServiceChatBaseMessage;

import java.util.List;

/** 收到消息、消息变化、服务（客服）变化的通知 */
public interface RKServiceChatReceivedMsgCallBack {
	void onReceivedMsgs(List<RKServiceChatBaseMessage> msgs);

	void onMsgHasChanged(String msgSerialNum);

	void onServiceHasChanged();
}
