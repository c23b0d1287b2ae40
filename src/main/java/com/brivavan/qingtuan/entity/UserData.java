/*
 * Serializable holder for a saved account's user name and password. Both are plain string fields
 * with getters and setters.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;

/** 保存的登录账号 */
public class UserData implements Serializable {
	private String userName;
	private String password;

	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
}
