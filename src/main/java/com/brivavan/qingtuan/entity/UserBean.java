/*
 * Serializable profile of one user, with every value kept as a string, including the score and the
 * money amount. The id is read-only here. Real name, sex and address can only be set, and the
 * remaining fields have both getters and setters.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;

/** 用户 */
public class UserBean implements Serializable {
	/**
	 * Has a getter and no setter.
	 */
	private String id;
	private String unid;
	private String mobile;
	private String username;
	private String score;
	private String money;
	private String sns;
	private String avatar;
	/**
	 * The fields from here to address have setters and no getters.
	 */
	private String realname;
	private String sex;
	private String address;

	public String getId() { return id; }
	public String getUnid() { return unid; }
	public void setUnid(String unid) { this.unid = unid; }
	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getScore() { return score; }
	public void setScore(String score) { this.score = score; }
	public String getMoney() { return money; }
	public void setMoney(String money) { this.money = money; }
	public String getSns() { return sns; }
	public void setSns(String sns) { this.sns = sns; }
	public String getAvatar() { return avatar; }
	public void setAvatar(String avatar) { this.avatar = avatar; }
	public void setRealname(String realname) { this.realname = realname; }
	public void setSex(String sex) { this.sex = sex; }
	public void setAddress(String address) { this.address = address; }
}
