/*
 * Serializable holder for one spec entry: an id, a name and a remaining count, all kept as
 * strings. The id has only a getter, while the name and the count can be set.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;

/** 商品规格及库存 */
public class Team_attribute implements Serializable {
	private String id;
	private String name;
	private String surplus_num;

	public String getId() { return id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getSurplus_num() { return surplus_num; }
	public void setSurplus_num(String surplus_num) { this.surplus_num = surplus_num; }
}
