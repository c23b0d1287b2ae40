/*
 * One tracking step: a time string and its text, both read-only.
 */
package com.brivavan.qingtuan.entity;

/** 物流节点 */
public class LogisticsChildBean {
	private String time;
	private String context;

	public String getTime() { return time; }
	public String getContext() { return context; }
}
