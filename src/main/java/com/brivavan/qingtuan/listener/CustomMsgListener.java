package com.brivavan.qingtuan.listener;

/**
 * Reports a message status as a single flag.
 */
public interface CustomMsgListener {
	/**
	 * @info 一个自定义监听器
	 * @param sstatus 消息状态
	 */
	public void sendMsgStatus(boolean sstatus);
}
