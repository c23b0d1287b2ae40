/*
 * Plain holder pairing an order id with a payAction string. Unlike most beans beside it, it does
 * not implement Serializable.
 */
package com.brivavan.qingtuan.entity;

public class CreditPayResult {
	private String order_id;
	private String payAction;
	


	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getPayAction() {
		return payAction;
	}

	public void setPayAction(String payAction) {
		this.payAction = payAction;
	}

}
