/*
 * Serializable reservation record where title, create_time and num are read-only while mobile,
 * username and sex can be replaced. Contact details can therefore be edited on an instance whose
 * other fields stay as they were, and num stays text.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;

/** 本地保存的预订 */
public class LocalReservationBean implements Serializable {
	private String title;
	private String create_time;
	private String num;
	private String mobile;
	private String username;
	private String sex;

	public String getTitle() { return title; }
	public String getCreate_time() { return create_time; }
	public String getNum() { return num; }
	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getSex() { return sex; }
	public void setSex(String sex) { this.sex = sex; }
}
