/*
 * Read-only record of one discount payment. Price, credit and money are separate text amounts and
 * state is raw text, so any arithmetic or status check must parse or compare these strings.
 */
package com.brivavan.qingtuan.entity;

/** 我的优惠买单 */
public class MyDiscountOrderModel {
	private String title;
	private String create_time;
	private String pay_time;
	private String price;
	private String credit;
	private String money;
	private String state;

	public String getTitle() { return title; }
	public String getCreate_time() { return create_time; }
	public String getPay_time() { return pay_time; }
	public String getPrice() { return price; }
	public String getCredit() { return credit; }
	public String getMoney() { return money; }
	public String getState() { return state; }
}
