/*
 * Write-only order row: every field has a setter and none a getter, so nothing here reads values
 * back. Values are stored as given, including rstate and the two time fields, so a null or
 * malformed string is kept without error.
 */
package com.brivavan.qingtuan.entity;

/** 订单列表项 */
public class OrderList {
	private String id;
	private String title;
	private String image;
	private String quantity;
	private String price;
	private String state;
	private String rstate;
	private String expire_time;
	private String review_time;

	public void setId(String id) { this.id = id; }
	public void setTitle(String title) { this.title = title; }
	public void setImage(String image) { this.image = image; }
	public void setQuantity(String quantity) { this.quantity = quantity; }
	public void setPrice(String price) { this.price = price; }
	public void setState(String state) { this.state = state; }
	public void setRstate(String rstate) { this.rstate = rstate; }
	public void setExpire_time(String expire_time) { this.expire_time = expire_time; }
	public void setReview_time(String review_time) { this.review_time = review_time; }
}
