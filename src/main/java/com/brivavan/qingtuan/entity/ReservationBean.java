/*
 * Read-only group with a time, a count as text, and a SubClasssBean list returned as stored.
 */
package com.brivavan.qingtuan.entity;

import java.util.ArrayList;

/** 预订分类 */
public class ReservationBean {
	private String time;
	private String count;
	private ArrayList<SubClasssBean> subClass;

	public String getTime() { return time; }
	public String getCount() { return count; }
	public ArrayList<SubClasssBean> getSubClass() { return subClass; }
}
