/*
 * Ad entry whose pic, url and is_display have setters only. The nested list of further AdInfo
 * entries has only a getter.
 */
package com.brivavan.qingtuan.entity;

import java.util.List;

/** 广告 */
public class AdInfo {
	private String pic;
	private String url;
	private String is_display;
	private List<AdInfo> list;

	public void setPic(String pic) { this.pic = pic; }
	public void setUrl(String url) { this.url = url; }
	public void setIs_display(String is_display) { this.is_display = is_display; }
	public List<AdInfo> getList() { return list; }
}
