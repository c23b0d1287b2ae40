/*
 * Subcategory id and name, both strings with setters only.
 */
package com.brivavan.qingtuan.entity;

/** 子分类 */
public class CateSonList {
	private String id;
	private String name;

	public void setId(String id) { this.id = id; }
	public void setName(String name) { this.name = name; }
}
