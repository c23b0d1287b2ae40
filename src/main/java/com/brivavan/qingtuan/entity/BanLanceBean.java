/*
 * Balance page row pairing an int img value with its text content.
 */
package com.brivavan.qingtuan.entity;

/** 余额页条目 */
public class BanLanceBean {
	private int img;
	private String content;

	public int getImg() { return img; }
	public void setImg(int img) { this.img = img; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
}
