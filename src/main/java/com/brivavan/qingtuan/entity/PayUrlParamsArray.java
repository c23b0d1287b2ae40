/*
 * Wraps a single payKey field typed as java.lang.reflect.Array, which is set and read as is.
 */
package com.brivavan.qingtuan.entity;

public class PayUrlParamsArray {

	private java.lang.reflect.Array payKey;

	public java.lang.reflect.Array getPayKey() {
		return payKey;
	}

	public void setPayKey(java.lang.reflect.Array payKey) {
		this.payKey = payKey;
	}

}
