/*
 * One read-only refund step with title, time, info, detail and state, all text; state is plain
 * text, not an enum.
 */
package com.brivavan.qingtuan.entity;

/** 退款进度 */
public class RefundProcessBean {
	private String title;
	private String time;
	private String info;
	private String detail;
	private String state;

	public String getTitle() { return title; }
	public String getTime() { return time; }
	public String getInfo() { return info; }
	public String getDetail() { return detail; }
	public String getState() { return state; }
}
