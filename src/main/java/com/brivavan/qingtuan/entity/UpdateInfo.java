/*
 * Holds a description, a download address and a version string. It has setters only, so nothing in
 * this class reads the values back.
 */
package com.brivavan.qingtuan.entity;

/** 版本更新 */
public class UpdateInfo {
	private String discription;
	private String url;
	private String ver;

	public void setDiscription(String discription) { this.discription = discription; }
	public void setUrl(String url) { this.url = url; }
	public void setVer(String ver) { this.ver = ver; }
}
