/*
 * Serializable holder for one sns String, null until its setter runs.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;

public class SNSBean implements Serializable {

	private String sns;

	public String getSns() {
		return sns;
	}

	public void setSns(String sns) {
		this.sns = sns;
	}

}
