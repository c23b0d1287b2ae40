/*
 * Mutable refund option with a title, an explain text and a selection flag. The flag starts false,
 * and nothing here keeps only one option selected.
 */
package com.brivavan.qingtuan.entity;

/** 退款方式 */
public class RefundWayBean {
	private String title;
	private String explain;
	private boolean isSelect;

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getExplain() { return explain; }
	public void setExplain(String explain) { this.explain = explain; }
	public boolean isSelect() { return isSelect; }
	public void setIsSelect(boolean isSelect) { this.isSelect = isSelect; }
}
