/*
 * Holds one ticket's id, order id, title, price, consume value and expiry string, each behind a
 * getter only. It also carries a local check flag, the single field this class lets callers
 * change.
 */
package com.brivavan.qingtuan.entity;

/** 团购券 */
public class TicketDetailsBean {
	private String id;
	private String order_id;
	private String title;
	private String price;
	private String consume;
	private String xpire_time;
	/**
	 * A selection flag; it is false until setIsCheck is called.
	 */
	private boolean isCheck;

	public String getId() { return id; }
	public String getOrder_id() { return order_id; }
	public String getTitle() { return title; }
	public String getPrice() { return price; }
	public String getConsume() { return consume; }
	public String getXpire_time() { return xpire_time; }
	public boolean isCheck() { return isCheck; }
	public void setIsCheck(boolean isCheck) { this.isCheck = isCheck; }
}
