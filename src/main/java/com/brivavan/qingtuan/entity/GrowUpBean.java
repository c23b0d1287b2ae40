/*
 * Serializable holder for one growth value kept as a String; it reads null until set.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;

public class GrowUpBean implements Serializable{
	
	private String growth;

	public String getGrowth() {
		return growth;
	}

	public void setGrowth(String growth) {
		this.growth = growth;
	}

}
