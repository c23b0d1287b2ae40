/*
 * Mutable entry with a type string, a name, and an int image id that is 0 until setImgId is
 * called.
 */
package com.brivavan.qingtuan.entity;

/** 服务保障 */
public class SupportTypeBean {
	private String type;
	private String name;
	private int imgId;

	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getImgId() { return imgId; }
	public void setImgId(int imgId) { this.imgId = imgId; }
}
