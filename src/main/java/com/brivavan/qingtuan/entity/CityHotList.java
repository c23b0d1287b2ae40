/*
 * Hot city entry with id and name strings, each with a getter and a setter.
 */
package com.brivavan.qingtuan.entity;

/** 热门城市 */
public class CityHotList {
	private String id;
	private String name;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
