/*
 * Ticket detail for an order that keeps title, both prices, product, small image and now_number
 * from its 16 arguments. The rest, such as the ids, times and secret, are dropped.
 */
package com.brivavan.qingtuan.datautil;

/** 订单的团购券详情（旧版） */
public class DataDingDanXiangQing {
	private String _image_small;
	private String product;
	private String title;
	private String team_price;
	private String market_price;
	private String now_number;

	/**
	 * Prices stay strings. Because order_id is not kept, no field links this detail back to its
	 * order.
	 */
	public DataDingDanXiangQing(String id, String order_id, String team_id, long create_time, long expire_time, String title, String summary, String team_price, String market_price, String product, String notice, String sel3, String allowrefund, String _image_small, String now_number, String secret) {
		this.title = title;
		this.team_price = team_price;
		this.market_price = market_price;
		this.product = product;
		this._image_small = _image_small;
		this.now_number = now_number;
	}
	public String get_image_small() { return _image_small; }
	public String getProduct() { return product; }
	public String getTitle() { return title; }
	public String getTeam_price() { return team_price; }
	public String getMarket_price() { return market_price; }
	public String getNow_number() { return now_number; }
}
