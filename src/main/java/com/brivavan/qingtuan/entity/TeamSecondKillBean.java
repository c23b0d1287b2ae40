/*
 * Holds one token string, readable through its getter and never set here.
 */
package com.brivavan.qingtuan.entity;

/** 秒杀令牌 */
public class TeamSecondKillBean {
	private String token;

	public String getToken() { return token; }
}
