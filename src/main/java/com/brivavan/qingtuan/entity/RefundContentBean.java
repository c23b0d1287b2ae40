/*
 * Mutable holder for one content string, null until set.
 */
package com.brivavan.qingtuan.entity;

/** 退款说明 */
public class RefundContentBean {
	private String content;

	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
}
