/*
 * Spending record with title, money and create_time strings, writable through setters but with no
 * getters.
 */
package com.brivavan.qingtuan.entity;

/** 消费记录 */
public class BusinessRecord {
	private String title;
	private String money;
	private String create_time;

	public void setTitle(String title) { this.title = title; }
	public void setMoney(String money) { this.money = money; }
	public void setCreate_time(String create_time) { this.create_time = create_time; }
}
