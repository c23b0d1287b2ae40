/*
 * Serializable, read-only reservation detail with partner location and contact text plus an
 * ArrayList of TeamBean entries. Because ArrayList and TeamBean are both Serializable, the nested
 * deals serialize with it. lng and lat are text and need parsing before map use.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** 预订详情 */
public class ReservationDetailBean implements Serializable {
	private String id;
	private String partner_id;
	private String image;
	private String title;
	private String num;
	private String address;
	private String mobile;
	private String lng;
	private String lat;
	private ArrayList<TeamBean> team;

	public String getId() { return id; }
	public String getPartner_id() { return partner_id; }
	public String getImage() { return image; }
	public String getTitle() { return title; }
	public String getNum() { return num; }
	public String getAddress() { return address; }
	public String getMobile() { return mobile; }
	public String getLng() { return lng; }
	public String getLat() { return lat; }
	public ArrayList<TeamBean> getTeam() { return team; }
}
