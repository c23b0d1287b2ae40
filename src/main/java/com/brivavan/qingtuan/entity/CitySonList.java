/*
 * District with an id, a name and its StationBean list. All three have getters and setters, and
 * the list is null until setStation is called.
 */
package com.brivavan.qingtuan.entity;

import java.util.List;

/** 城区及其商圈 */
public class CitySonList {
	private String id;
	private String name;
	private List<StationBean> station;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public List<StationBean> getStation() { return station; }
	public void setStation(List<StationBean> station) { this.station = station; }
}
