/*
 * Read-only user summary with the same four fields as SimpleUserBean plus mobile; the two classes
 * share no type, so neither can stand in for the other.
 */
package com.brivavan.qingtuan.entity;

/** 用户简要信息（含手机号） */
public class SimplifyUserBean {
	private String username;
	private String avatar;
	private String money;
	private String score;
	private String mobile;

	public String getUsername() { return username; }
	public String getAvatar() { return avatar; }
	public String getMoney() { return money; }
	public String getScore() { return score; }
	public String getMobile() { return mobile; }
}
