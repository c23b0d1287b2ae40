/*
 * Serializable holder for one image string, set in the constructor and read through its getter.
 */
package com.brivavan.qingtuan.photo.util;

import java.io.Serializable;

/** 评价图片 */
public class Pic implements Serializable {
	private String img;

	public Pic(String img) {
		this.img = img;
	}
	public String getImg() { return img; }
}
