/*
 * Serializable, mutable option with id, name and a selection flag. The flag starts false and is
 * serialized with the text fields, so a deserialized copy keeps its selected state.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;

/** 子分类 */
public class SubClasssBean implements Serializable {
	private String id;
	private String name;
	private boolean isSelect;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public boolean isSelect() { return isSelect; }
	public void setIsSelect(boolean isSelect) { this.isSelect = isSelect; }
}
