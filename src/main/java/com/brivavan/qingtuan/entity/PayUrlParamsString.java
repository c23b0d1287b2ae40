/*
 * Wraps one payKey held as a String, null until set.
 */
package com.brivavan.qingtuan.entity;

public class PayUrlParamsString {

	private String payKey;

	public String getPayKey() {
		return payKey;
	}

	public void setPayKey(String payKey) {
		this.payKey = payKey;
	}

}
