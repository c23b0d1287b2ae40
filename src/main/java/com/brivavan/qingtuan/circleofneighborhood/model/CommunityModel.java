/*
 * Circle category with an id and a name, getters only. It is Serializable, so it can be put into
 * an Intent extra or a Bundle.
 */
package com.brivavan.qingtuan.circleofneighborhood.model;

import java.io.Serializable;

/** 邻里圈分类 */
public class CommunityModel implements Serializable {
	private String catid;
	private String catname;

	public String getCatid() { return catid; }
	public String getCatname() { return catname; }
}
