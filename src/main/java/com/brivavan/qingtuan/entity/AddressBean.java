/*
 * Serializable shipping address. name, mobile and the province, city, area and street parts can be
 * edited, while id, mobile_hide, zipcode and default_type are read-only. isSelected is a plain
 * boolean flag.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;

/** 收货地址 */
public class AddressBean implements Serializable {
	private String id;
	/**
	 * Kept apart from mobile; setMobile does not update it.
	 */
	private String mobile_hide;
	private String zipcode;
	/**
	 * Stored as a string, not a boolean, and no setter changes it.
	 */
	private String default_type;
	private String name;
	private String mobile;
	private String province;
	private String city;
	private String area;
	private String street;
	/**
	 * false for every newly built instance until setIsSelected is called.
	 */
	private boolean isSelected;

	public String getId() { return id; }
	public String getMobile_hide() { return mobile_hide; }
	public String getZipcode() { return zipcode; }
	public String getDefault_type() { return default_type; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public String getProvince() { return province; }
	public void setProvince(String province) { this.province = province; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getArea() { return area; }
	public void setArea(String area) { this.area = area; }
	public String getStreet() { return street; }
	public void setStreet(String street) { this.street = street; }
	public boolean isSelected() { return isSelected; }
	public void setIsSelected(boolean isSelected) { this.isSelected = isSelected; }
}
