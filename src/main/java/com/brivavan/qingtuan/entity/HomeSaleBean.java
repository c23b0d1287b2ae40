/*
 * Pairs a partner id and image with the full ParentBean; since ParentBean is Serializable too, the
 * whole object can be serialized.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;

/** 同城特卖 */
public class HomeSaleBean implements Serializable {
	private String partner_id;
	private String image;
	private ParentBean partner;

	public String getPartner_id() { return partner_id; }
	public String getImage() { return image; }
	public ParentBean getPartner() { return partner; }
}
