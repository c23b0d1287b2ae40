package com.brivavan.qingtuan.listener;

import com.brivavan.qingtuan.entity.UpgradeBean;

/**
 * Same flag callback as CustomMsgListener, plus the upgrade data it refers to.
 */
public interface CustomUpDateListtener {
	/**
	 * @info 一个自定义监听器
	 * @param sstatus 更新状态
	 */
	public void sendMsgStatus(boolean sstatus,UpgradeBean upgradeBean);
}
