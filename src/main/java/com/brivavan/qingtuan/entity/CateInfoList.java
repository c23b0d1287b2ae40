/*
 * Category with id, name, image URL and a list of subcategories. Every field has a setter and none
 * has a getter.
 */
package com.brivavan.qingtuan.entity;

import java.util.List;

/** 分类 */
public class CateInfoList {
	private String id;
	private String name;
	private String imgurl;
	private List<CateSonList> cateSonLists;

	public void setId(String id) { this.id = id; }
	public void setName(String name) { this.name = name; }
	public void setImgurl(String imgurl) { this.imgurl = imgurl; }
	public void setCateSonLists(List<CateSonList> cateSonLists) { this.cateSonLists = cateSonLists; }
}
