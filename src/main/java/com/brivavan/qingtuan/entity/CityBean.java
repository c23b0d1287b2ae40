/*
 * Serializable record of a located city, a selected city and a street, each held as a String id or
 * name.
 */
package com.brivavan.qingtuan.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class CityBean implements Serializable {

	private String location_city_id;
	private String location_city;
	private String street_id;
	private String selectCity;
	private String city_id;
	private String street_name;

	public String getStreet_name() {
		return street_name;
	}

	public void setStreet_name(String street_name) {
		this.street_name = street_name;
	}

	public String getLocation_city_id() {
		return location_city_id;
	}

	public void setLocation_city_id(String location_city_id) {
		this.location_city_id = location_city_id;
	}

	public String getLocation_city() {
		// A null or empty location_city comes back as "", so callers can concatenate or compare it
		// without a null check. The other getters here can still return null.
		return TextUtils.isEmpty(location_city) ? "" : location_city;
	}

	public void setLocation_city(String location_city) {
		this.location_city = location_city;
	}

	public String getStreet_id() {
		return street_id;
	}

	public void setStreet_id(String street_id) {
		this.street_id = street_id;
	}

	public String getSelectCity() {
		// Follows the same rule as getLocation_city: both null and "" yield "".
		return TextUtils.isEmpty(selectCity) ? "" : selectCity;
	}

	public void setSelectCity(String selectCity) {
		this.selectCity = selectCity;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

}
