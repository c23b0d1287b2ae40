/*
 * Sale category whose id and fid are fixed and whose name can be replaced.
 */
package com.brivavan.qingtuan.entity;

/** 特卖分类 */
public class SaleType {
	private String id;
	private String fid;
	private String name;

	public String getId() { return id; }
	public String getFid() { return fid; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
