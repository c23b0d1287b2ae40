/*
 * Serializable province record with read-only fields. getC returns the stored ArrayList itself.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** 省份：p 为省名，c 为下属城市 */
public class CityList implements Serializable {
	private String p;
	private ArrayList<StreetBean> c;

	public String getP() { return p; }
	public ArrayList<StreetBean> getC() { return c; }
}
