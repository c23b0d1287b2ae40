/*
 * Holds one saved group-buy entry as read-only text fields. Every value, including times, prices
 * and counts, is a String, and no setter or constructor in the class assigns them, so each stays
 * null unless filled from outside the class, for example by reflection.
 */
package com.brivavan.qingtuan.entity;

/** 收藏的团购 */
public class CollectBean {
	private String id;
	private String team_id;
	private String title;
	private String image;
	private String begin_time;
	private String end_time;
	private String now_time;
	/**
	 * Prices are text, so they must be parsed before any arithmetic: "39.9" and "29.9" have to
	 * become numbers before a saving of 10 can be shown.
	 */
	private String team_price;
	private String market_price;
	private String now_number;
	private String product;
	private String distance;
	private String team_type;

	public String getId() { return id; }
	public String getTeam_id() { return team_id; }
	public String getTitle() { return title; }
	public String getImage() { return image; }
	public String getBegin_time() { return begin_time; }
	public String getEnd_time() { return end_time; }
	public String getNow_time() { return now_time; }
	public String getTeam_price() { return team_price; }
	public String getMarket_price() { return market_price; }
	public String getNow_number() { return now_number; }
	public String getProduct() { return product; }
	public String getDistance() { return distance; }
	public String getTeam_type() { return team_type; }
}
