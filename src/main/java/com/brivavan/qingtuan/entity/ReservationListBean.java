/*
 * Read-only entry with id, sort_order, range and title; sort_order is text, so "10" sorts before
 * "9" unless parsed.
 */
package com.brivavan.qingtuan.entity;

/** 可预订商家 */
public class ReservationListBean {
	private String id;
	private String sort_order;
	private String range;
	private String title;

	public String getId() { return id; }
	public String getSort_order() { return sort_order; }
	public String getRange() { return range; }
	public String getTitle() { return title; }
}
