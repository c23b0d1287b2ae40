/*
 * Generic payment reply holding an order id, a payAction string and pay_url_params of type T. T is
 * any class the caller picks; it has no bound and is erased at run time.
 */
package com.brivavan.qingtuan.entity;

public class PayData<T> {
	private T pay_url_params;

	private String order_id;
	private String payAction;

	public T getPay_url_params() {
		return pay_url_params;
	}

	public void setPay_url_params(T pay_url_params) {
		this.pay_url_params = pay_url_params;
	}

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
