/*
 * District node with an id and a name. Its child list, which may hold further DataCitySon nodes,
 * stays null until setList is called.
 */
package com.brivavan.qingtuan.datautil;

import java.util.List;

/** 城区（旧版） */
public class DataCitySon {
	private String id;
	private String name;
	private List<DataCitySon> list;

	public DataCitySon(String id, String name) {
		this.id = id;
		this.name = name;
	}
	public String getId() { return id; }
	public String getName() { return name; }
	public List<DataCitySon> getList() { return list; }
	public void setList(List<DataCitySon> list) { this.list = list; }
}
