/*
 * Chosen spec with id, name and num strings, written through setters; there are no getters.
 */
package com.brivavan.qingtuan.entity;

/** 购买的规格 */
public class BuyGoodsBean {
	private String id;
	private String name;
	private String num;

	public void setId(String id) { this.id = id; }
	public void setName(String name) { this.name = name; }
	public void setNum(String num) { this.num = num; }
}
