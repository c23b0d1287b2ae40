/*
 * Read-only deal entry held in SearchTypeBean's teamList. Every value, now_number and both prices
 * included, is text, so a missing field stays null rather than zero. Comparing prices as strings
 * gives lexical order, e.g. "100" before "25".
 */
package com.brivavan.qingtuan.entity;

/** 商家的团购 */
public class TeamListBean {
	private String id;
	private String image;
	private String product;
	private String now_number;
	private String team_price;
	private String market_price;
	private String promotion;
	private String activities_name;
	private String team_type;

	public String getId() { return id; }
	public String getImage() { return image; }
	public String getProduct() { return product; }
	public String getNow_number() { return now_number; }
	public String getTeam_price() { return team_price; }
	public String getMarket_price() { return market_price; }
	public String getPromotion() { return promotion; }
	public String getActivities_name() { return activities_name; }
	public String getTeam_type() { return team_type; }
}
