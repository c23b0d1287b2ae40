/*
 * Serializable, read-only reservation entry with id, time and contact fields. Every value, num
 * included, is text, so a count must be parsed before use.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;

/** 我的预订 */
public class MyResOrderBean implements Serializable {
	private String id;
	private String title;
	private String create_time;
	private String num;
	private String sex;
	private String username;
	private String time;
	private String mobile;

	public String getId() { return id; }
	public String getTitle() { return title; }
	public String getCreate_time() { return create_time; }
	public String getNum() { return num; }
	public String getSex() { return sex; }
	public String getUsername() { return username; }
	public String getTime() { return time; }
	public String getMobile() { return mobile; }
}
