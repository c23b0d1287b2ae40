/*
 * Read-only, Serializable partner entry with distance, comment_avg_num and snum kept as text and a
 * nested discount object.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;

/** 附近的优惠买单商家 */
public class DiscountOrderModel implements Serializable {
	private String partner_id;
	private String part_title;
	private String distance;
	private String images;
	private String comment_avg_num;
	private String snum;
	/**
	 * Serializing this bean also serializes the object held here, so that object must be
	 * serializable or null.
	 */
	private DiscountModel discount;

	public String getPartner_id() { return partner_id; }
	public String getPart_title() { return part_title; }
	public String getDistance() { return distance; }
	public String getImages() { return images; }
	public String getComment_avg_num() { return comment_avg_num; }
	public String getSnum() { return snum; }
	public DiscountModel getDiscount() { return discount; }
}
