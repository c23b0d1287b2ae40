/*
 * Promoted-deal entry with ten private string fields and getters only. Nothing in the class
 * assigns the fields, so they stay null unless filled by reflection. Prices, now_number and
 * distance are kept as text.
 */
package com.brivavan.qingtuan.entity;

/** 活动商品 */
public class ActiveBean {
	private String id;
	private String team_type;
	private String image;
	private String product;
	private String market_price;
	private String team_price;
	private String now_number;
	private String title;
	private String distance;
	private String promotion;

	public String getId() { return id; }
	public String getTeam_type() { return team_type; }
	public String getImage() { return image; }
	public String getProduct() { return product; }
	public String getMarket_price() { return market_price; }
	public String getTeam_price() { return team_price; }
	public String getNow_number() { return now_number; }
	public String getTitle() { return title; }
	public String getDistance() { return distance; }
	public String getPromotion() { return promotion; }
}
