/*
 * Holds one clickable piece of prompt text and whether it can be clicked right now; a new instance
 * starts out clickable.
 */
package com.calvodor.customerservice.ui.widget.textview;

/** 提示里可点的一段文字，及现在能不能点 */
public class RKServiceChatClickText {
	private String text;
	private Boolean clickAble = true;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Boolean getClickAble() {
		return clickAble;
	}

	public void setClickAble(Boolean clickAble) {
		this.clickAble = clickAble;
	}
}
