/*
 * Circle banner with a picture, a link and a title, getters only. It is Serializable, so it can be
 * placed in an Intent extra or a Bundle.
 */
package com.brivavan.qingtuan.circleofneighborhood.model;

import java.io.Serializable;

/** 邻里圈广告 */
public class LlqBannerModel implements Serializable {
	private String picture;
	private String link;
	private String title;

	public String getPicture() { return picture; }
	public String getLink() { return link; }
	public String getTitle() { return title; }
}
