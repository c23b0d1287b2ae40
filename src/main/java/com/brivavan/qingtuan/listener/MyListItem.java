/*
 * Holds one name string with a getter and a setter.
 */
package com.brivavan.qingtuan.listener;

/** 地区选择项 */
public class MyListItem {
	private String name;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
