/*
 * Wraps one payKey whose type T the caller chooses.
 */
package com.brivavan.qingtuan.entity;

public class PayUrlParamsObject<T> {

	private T payKey;

	public T getPayKey() {
		return payKey;
	}

	public void setPayKey(T payKey) {
		this.payKey = payKey;
	}

}
