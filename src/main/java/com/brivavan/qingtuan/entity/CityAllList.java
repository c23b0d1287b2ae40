/*
 * One letter group: the letterType label and the CitySonList entries under it, both readable and
 * writable. The list starts null.
 */
package com.brivavan.qingtuan.entity;

import java.util.List;

/** 按首字母分组的城市 */
public class CityAllList {
	private String letterType;
	private List<CitySonList> citySonLists;

	public String getLetterType() { return letterType; }
	public void setLetterType(String letterType) { this.letterType = letterType; }
	public List<CitySonList> getCitySonLists() { return citySonLists; }
	public void setCitySonLists(List<CitySonList> citySonLists) { this.citySonLists = citySonLists; }
}
