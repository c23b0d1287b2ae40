/*
 * Result of a version check: whether an update exists, its description and its download url. Only
 * update has a setter; description and url come only through the three-argument constructor.
 */
package com.brivavan.qingtuan.async;

/** 版本更新信息 */
public class GengXin {
	private boolean update;
	private String description;
	private String url;

	public GengXin() {
	}

	public GengXin(boolean update, String description, String url) {
		this.update = update;
		this.description = description;
		this.url = url;
	}

	public boolean getUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public String getDescription() {
		return description;
	}

	public String getUrl() {
		return url;
	}
}
