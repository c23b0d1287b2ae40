/*
 * Write-only order detail: every field has a setter and none a getter, so this class offers no way
 * to read values back. All values, including quantity, money and both prices, are stored as text
 * exactly as passed, with no parsing or checks, and null is accepted.
 */
package com.brivavan.qingtuan.entity;

/** 订单详情 */
public class OrderInfo {
	private String id;
	private String time;
	private String quantity;
	private String mobile;
	private String money;
	private String title;
	private String product;
	private String team_price;
	private String market_price;
	private String image;
	private String summary;

	public void setId(String id) { this.id = id; }
	public void setTime(String time) { this.time = time; }
	public void setQuantity(String quantity) { this.quantity = quantity; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public void setMoney(String money) { this.money = money; }
	public void setTitle(String title) { this.title = title; }
	public void setProduct(String product) { this.product = product; }
	public void setTeam_price(String team_price) { this.team_price = team_price; }
	public void setMarket_price(String market_price) { this.market_price = market_price; }
	public void setImage(String image) { this.image = image; }
	public void setSummary(String summary) { this.summary = summary; }
}
