/*
 * Serializable id-and-name pair, both text and without setters.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;

/** 配送时间 */
public class Delivery_time implements Serializable {
	private String id;
	private String name;

	public String getId() { return id; }
	public String getName() { return name; }
}
