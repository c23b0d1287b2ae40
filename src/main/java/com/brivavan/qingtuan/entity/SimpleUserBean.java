/*
 * Read-only user summary; money and score are text and must be parsed before any arithmetic or
 * comparison.
 */
package com.brivavan.qingtuan.entity;

/** 用户简要信息 */
public class SimpleUserBean {
	private String username;
	private String avatar;
	private String money;
	private String score;

	public String getUsername() { return username; }
	public String getAvatar() { return avatar; }
	public String getMoney() { return money; }
	public String getScore() { return score; }
}
