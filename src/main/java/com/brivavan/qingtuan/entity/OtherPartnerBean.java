/*
 * Read-only deal summary with id, product and two price strings; a missing price stays null rather
 * than zero.
 */
package com.brivavan.qingtuan.entity;

/** 商家的其他团购 */
public class OtherPartnerBean {
	private String id;
	private String product;
	private String team_price;
	private String market_price;

	public String getId() { return id; }
	public String getProduct() { return product; }
	public String getTeam_price() { return team_price; }
	public String getMarket_price() { return market_price; }
}
