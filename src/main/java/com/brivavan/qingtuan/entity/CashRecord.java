/*
 * Withdrawal record whose money and create_time strings have setters only.
 */
package com.brivavan.qingtuan.entity;

/** 提现记录 */
public class CashRecord {
	private String money;
	private String create_time;

	public void setMoney(String money) { this.money = money; }
	public void setCreate_time(String create_time) { this.create_time = create_time; }
}
