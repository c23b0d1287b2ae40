/*
 * Read-only pair of an option name and its count as text.
 */
package com.brivavan.qingtuan.entity;

/** 已选规格 */
public class OptionalModelBean {
	private String name;
	private String num;

	public String getName() { return name; }
	public String getNum() { return num; }
}
