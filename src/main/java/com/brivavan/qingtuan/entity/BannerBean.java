/*
 * Banner with picture, link and title strings, exposed through getters only.
 */
package com.brivavan.qingtuan.entity;

/** 广告图 */
public class BannerBean {
	private String pic;
	private String url;
	private String title;

	public String getPic() { return pic; }
	public String getUrl() { return url; }
	public String getTitle() { return title; }
}
