/*
 * Holds one id string, readable through its getter and never set here.
 */
package com.brivavan.qingtuan.entity;

/** 青春券 */
public class YouthTicketBean {
	private String id;

	public String getId() { return id; }
}
