/*
 * Holds a serializable list of CityList entries; writing it out also needs every CityList element
 * to be serializable.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class AllPCityBean implements Serializable {

	private ArrayList<CityList> citylist;

	public ArrayList<CityList> getCitylist() {
		return citylist;
	}

	public void setCitylist(ArrayList<CityList> citylist) {
		this.citylist = citylist;
	}

}
