/*
 * Pending-review order holding product, image, order_id and origin. The constructor drops its id
 * and end_time arguments, and order_id is the fourth argument, after image.
 */
package com.brivavan.qingtuan.datautil;

/** 待评价订单（旧版） */
public class DataDaiPingJia {
	private String order_id;
	private String image;
	private String product;
	private String origin;

	public DataDaiPingJia(String id, String product, String image, String order_id, String origin, String end_time) {
		this.product = product;
		this.image = image;
		this.order_id = order_id;
		this.origin = origin;
	}
	public String getOrder_id() { return order_id; }
	public String getImage() { return image; }
	public String getProduct() { return product; }
	public String getOrigin() { return origin; }
}
