/*
 * Mutable pair of an int image id, 0 until set, and label text.
 */
package com.brivavan.qingtuan.entity;

/** 第三方登录入口 */
public class OtherLoginBean {
	private int imgId;
	private String text;

	public int getImgId() { return imgId; }
	public void setImgId(int imgId) { this.imgId = imgId; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
}
