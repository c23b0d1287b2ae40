/*
 * Serializable, read-only deal summary whose prices stay text; being Serializable lets it be
 * serialized inside ReservationDetailBean's team list.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;

/** 团购 */
public class TeamBean implements Serializable {
	private String id;
	private String product;
	private String image;
	private String team_price;
	private String market_price;

	public String getId() { return id; }
	public String getProduct() { return product; }
	public String getImage() { return image; }
	public String getTeam_price() { return team_price; }
	public String getMarket_price() { return market_price; }
}
