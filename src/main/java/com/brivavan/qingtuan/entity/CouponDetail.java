/*
 * Read-only text view of one coupon; with no setters, all four fields stay null unless assigned
 * from outside.
 */
package com.brivavan.qingtuan.entity;

/** 购买成功后的券信息 */
public class CouponDetail {
	private String id;
	private String title;
	private String total;
	private String is_vouchers;

	public String getId() { return id; }
	public String getTitle() { return title; }
	public String getTotal() { return total; }
	public String getIs_vouchers() { return is_vouchers; }
}
