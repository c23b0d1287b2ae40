/*
 * Serializable node for one category: its id, name, image address, a list of subcategories and a
 * selection flag. Every field has a getter and a setter, so lists of these beans can be built or
 * edited field by field.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** 分类及其子分类 */
public class TypeListBean implements Serializable {
	private String id;
	private String name;
	private String imgurl;
	/**
	 * The subcategory list is returned and stored by reference, so edits to the returned list
	 * change this bean; it may be null until set.
	 */
	private ArrayList<SubClasssBean> subClasss;
	/**
	 * A selection flag that is false by default.
	 */
	private boolean isSelect;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getImgurl() { return imgurl; }
	public void setImgurl(String imgurl) { this.imgurl = imgurl; }
	public ArrayList<SubClasssBean> getSubClasss() { return subClasss; }
	public void setSubClasss(ArrayList<SubClasssBean> subClasss) { this.subClasss = subClasss; }
	public boolean isSelect() { return isSelect; }
	public void setIsSelect(boolean isSelect) { this.isSelect = isSelect; }
}
