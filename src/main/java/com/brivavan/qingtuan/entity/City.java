/*
 * City list container holding all cities grouped by letter, plus the hot-city list. Both lists are
 * null until set.
 */
package com.brivavan.qingtuan.entity;

import java.util.List;

/** 城市列表：全部与热门 */
public class City {
	private List<CityAllList> allLists;
	private List<CityHotList> cityHotLists;

	public List<CityAllList> getAllLists() { return allLists; }
	public void setAllLists(List<CityAllList> allLists) { this.allLists = allLists; }
	public List<CityHotList> getCityHotLists() { return cityHotLists; }
	public void setCityHotLists(List<CityHotList> cityHotLists) { this.cityHotLists = cityHotLists; }
}
