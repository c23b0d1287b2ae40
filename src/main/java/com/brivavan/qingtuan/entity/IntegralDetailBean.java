package com.brivavan.qingtuan.entity;

/** 积分明细 */
public class IntegralDetailBean {
	private String id;

	public String getId() { return id; }
}
