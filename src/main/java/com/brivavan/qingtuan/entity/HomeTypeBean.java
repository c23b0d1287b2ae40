/*
 * Serializable category node with an id, fid and a name, all text and read-only here.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;

/** 首页分类 */
public class HomeTypeBean implements Serializable {
	private String id;
	private String fid;
	private String name;

	public String getId() { return id; }
	public String getFid() { return fid; }
	public String getName() { return name; }
}
