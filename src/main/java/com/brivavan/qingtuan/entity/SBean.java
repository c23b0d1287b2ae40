/*
 * Serializable wrapper around a single read-only String s.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;

/** 区县 */
public class SBean implements Serializable {
	private String s;

	public String getS() { return s; }
}
