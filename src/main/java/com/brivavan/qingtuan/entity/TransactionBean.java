package com.brivavan.qingtuan.entity;

/** 交易记录 */
public class TransactionBean {
	private String id;

	public String getId() { return id; }
}
