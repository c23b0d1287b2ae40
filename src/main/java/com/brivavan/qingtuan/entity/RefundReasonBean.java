/*
 * Mutable reason title plus a selection flag that starts false and changes only through
 * setIsSelect.
 */
package com.brivavan.qingtuan.entity;

/** 退款原因 */
public class RefundReasonBean {
	private String title;
	private boolean isSelect;

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public boolean isSelect() { return isSelect; }
	public void setIsSelect(boolean isSelect) { this.isSelect = isSelect; }
}
