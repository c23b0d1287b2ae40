/*
 * Holds one token string, readable through its getter and never set here.
 */
package com.brivavan.qingtuan.entity;

/** 登录令牌 */
public class TokenBean {
	private String token;

	public String getToken() { return token; }
}
