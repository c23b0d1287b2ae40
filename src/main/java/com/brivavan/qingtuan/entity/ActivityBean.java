/*
 * Home activity entry with six string fields and getters only; the class itself assigns none of
 * them. image and pic are separate fields.
 */
package com.brivavan.qingtuan.entity;

/** 首页活动 */
public class ActivityBean {
	private String href;
	private String title;
	private String id;
	private String show_type;
	private String image;
	private String pic;

	public String getHref() { return href; }
	public String getTitle() { return title; }
	public String getId() { return id; }
	public String getShow_type() { return show_type; }
	public String getImage() { return image; }
	public String getPic() { return pic; }
}
