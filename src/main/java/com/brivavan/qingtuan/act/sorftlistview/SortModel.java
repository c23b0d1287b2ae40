/*
 * Holder for a list item's name and id, with setters only.
 */
package com.brivavan.qingtuan.act.sorftlistview;

/** 城市列表项 */
public class SortModel {
	private String name;
	private String nameId;

	public void setName(String name) { this.name = name; }
	public void setNameId(String nameId) { this.nameId = nameId; }
}
