/*
 * A user who liked a post, holding avator and id as strings with getters only; Serializable.
 */
package com.brivavan.qingtuan.circleofneighborhood.model;

import java.io.Serializable;

/** 动态详情的点赞人 */
public class NewsDtailZanInfoModel implements Serializable {
	private String avator;
	private String id;

	public String getAvator() { return avator; }
	public String getId() { return id; }
}
