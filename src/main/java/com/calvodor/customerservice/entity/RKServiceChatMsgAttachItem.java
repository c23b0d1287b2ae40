/*
 * Plain data for one entry in the attachment panel: its action type, its icon resource and its
 * label.
 */
package com.calvodor.customerservice.entity;

/** 附件区的一项：类型、图标、名称 */
public class RKServiceChatMsgAttachItem {
	public enum ATTACH_TYPE {
		SELECTLOCALIMAGE, TAKEPHOTO
	}

	public ATTACH_TYPE type;
	public int iconResId;
	public String name;

	public RKServiceChatMsgAttachItem(ATTACH_TYPE type, int iconResId, String name) {
		this.type = type;
		this.iconResId = iconResId;
		this.name = name;
	}
}
