/*
 * Branch store record with mobile, title, address, coordinates and distance, all strings with
 * getters and setters. lat and lng are kept as text, so any use as numbers must parse them first.
 */
package com.brivavan.qingtuan.entity;

/** 分店 */
public class BranchListBean {
	private String mobile;
	private String part_title;
	private String address;
	private String lat;
	private String lng;
	private String distance;

	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public String getPart_title() { return part_title; }
	public void setPart_title(String part_title) { this.part_title = part_title; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getLat() { return lat; }
	public void setLat(String lat) { this.lat = lat; }
	public String getLng() { return lng; }
	public void setLng(String lng) { this.lng = lng; }
	public String getDistance() { return distance; }
	public void setDistance(String distance) { this.distance = distance; }
}
