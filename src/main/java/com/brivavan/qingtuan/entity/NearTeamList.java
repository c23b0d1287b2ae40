/*
 * Serializable, read-only group-buy item. now_number, team_price and market_price are text, so
 * comparing them as strings gives lexical order, e.g. "100" before "20", unless they are parsed
 * first.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;

/** 附近商家的团购 */
public class NearTeamList implements Serializable {
	private String id;
	private String activities_name;
	private String team_type;
	private String image;
	private String product;
	private String now_number;
	private String team_price;
	private String market_price;

	public String getId() { return id; }
	public String getActivities_name() { return activities_name; }
	public String getTeam_type() { return team_type; }
	public String getImage() { return image; }
	public String getProduct() { return product; }
	public String getNow_number() { return now_number; }
	public String getTeam_price() { return team_price; }
	public String getMarket_price() { return market_price; }
}
