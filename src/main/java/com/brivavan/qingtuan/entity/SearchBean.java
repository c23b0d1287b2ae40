/*
 * Read-only search hit that combines deal text fields with a nested ParentBean partner. Unlike
 * ParentBean, this class is not Serializable. Prices, now_number and new_user_reduce_price are
 * text, so "59" and "10" must be parsed before any sum or difference can be formed.
 */
package com.brivavan.qingtuan.entity;

/** 搜索结果 */
public class SearchBean {
	private String id;
	private String sort_order;
	private String product;
	private String image;
	private String team_price;
	private String market_price;
	private String now_number;
	private String new_user_reduce_price;
	private String team_type;
	private ParentBean partner;

	public String getId() { return id; }
	public String getSort_order() { return sort_order; }
	public String getProduct() { return product; }
	public String getImage() { return image; }
	public String getTeam_price() { return team_price; }
	public String getMarket_price() { return market_price; }
	public String getNow_number() { return now_number; }
	public String getNew_user_reduce_price() { return new_user_reduce_price; }
	public String getTeam_type() { return team_type; }
	public ParentBean getPartner() { return partner; }
}
