/*
 * Read-only listing entry with id, score, name and image, all text; score must be parsed before
 * arithmetic.
 */
package com.brivavan.qingtuan.entity;

/** 积分商品 */
public class IntegraMallBean {
	private String id;
	private String score;
	private String name;
	private String image;

	public String getId() { return id; }
	public String getScore() { return score; }
	public String getName() { return name; }
	public String getImage() { return image; }
}
