/*
 * Mutable, Serializable image entry whose url, is_use and md5_file each have a getter and setter.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;

/** 启动图 */
public class ImageInfo implements Serializable {
	private String url;
	private String is_use;
	/**
	 * Kept as text exactly as set; nothing here computes or checks a digest.
	 */
	private String md5_file;

	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getIs_use() { return is_use; }
	public void setIs_use(String is_use) { this.is_use = is_use; }
	public String getMd5_file() { return md5_file; }
	public void setMd5_file(String md5_file) { this.md5_file = md5_file; }
}
