/*
 * Home category entry pairing a display name with an image URL; it has no setters.
 */
package com.brivavan.qingtuan.datautil;

/** 首页分类（旧版） */
public class Type {
	private String name;
	private String imgUrl;

	public Type(String name, String imgUrl) {
		this.name = name;
		this.imgUrl = imgUrl;
	}
	public String getName() { return name; }
	public String getImgUrl() { return imgUrl; }
}
