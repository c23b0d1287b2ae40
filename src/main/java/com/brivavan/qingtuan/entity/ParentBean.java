/*
 * Serializable, read-only partner record. lat and lng are text, so they must be parsed, e.g.
 * "30.5" to 30.5, before any distance or map use, and mobile and phone are kept as two separate
 * strings.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;

/** 商家 */
public class ParentBean implements Serializable {
	private String partner_id;
	private String part_title;
	private String address;
	private String lat;
	private String lng;
	private String mobile;
	private String phone;
	private String images;

	public String getPartner_id() { return partner_id; }
	public String getPart_title() { return part_title; }
	public String getAddress() { return address; }
	public String getLat() { return lat; }
	public String getLng() { return lng; }
	public String getMobile() { return mobile; }
	public String getPhone() { return phone; }
	public String getImages() { return images; }
}
