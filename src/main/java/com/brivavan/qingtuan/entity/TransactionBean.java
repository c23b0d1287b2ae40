/*
 * Read-only record of one entry: its id, title text and signed money amount, with every value kept
 * as a string.
 */
package com.brivavan.qingtuan.entity;

/** 交易记录 */
public class TransactionBean {
	private String id;
	private String title;// 如 提现到支付宝 a@b.com
	private String money;// 增减，如 -68.00

	public String getId() { return id; }

	public String getTitle() { return title; }

	public String getMoney() { return money; }
}
