/*
 * Serializable login profile keeping username, mobile, money, score and city_id. The id, email and
 * gender arguments are dropped. Money and score stay strings, and city_id is the fourth argument.
 */
package com.brivavan.qingtuan.datautil;

import java.io.Serializable;

/** 登录返回的用户信息（旧版） */
public class DataLoginReturnNews implements Serializable {
	private String username;
	private String mobile;
	private String money;
	private String score;
	private String city_id;

	public DataLoginReturnNews(String id, String username, String email, String city_id, String money, String mobile, String gender, String score) {
		this.username = username;
		this.city_id = city_id;
		this.money = money;
		this.mobile = mobile;
		this.score = score;
	}
	public String getUsername() { return username; }
	public String getMobile() { return mobile; }
	public String getMoney() { return money; }
	public String getScore() { return score; }
	public String getCity_id() { return city_id; }
}
