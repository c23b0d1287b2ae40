/*
 * Write-only coupon row: every field has a setter and none has a getter, so values stored here
 * cannot be read through this class. Quantity and expire_time are plain text, not numbers or
 * dates.
 */
package com.brivavan.qingtuan.entity;

/** 优惠券列表项 */
public class CouponsList {
	private String id;
	private String title;
	private String image;
	private String market_price;
	private String quantity;
	private String expire_time;

	public void setId(String id) { this.id = id; }
	public void setTitle(String title) { this.title = title; }
	public void setImage(String image) { this.image = image; }
	public void setMarket_price(String market_price) { this.market_price = market_price; }
	public void setQuantity(String quantity) { this.quantity = quantity; }
	public void setExpire_time(String expire_time) { this.expire_time = expire_time; }
}
