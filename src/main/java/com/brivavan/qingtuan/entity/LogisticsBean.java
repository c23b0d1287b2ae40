/*
 * Shipment with its number, carrier name and an ordered list of steps; getList returns the stored
 * list, possibly null.
 */
package com.brivavan.qingtuan.entity;

import java.util.ArrayList;

/** 物流信息 */
public class LogisticsBean {
	private String express_no;
	private String express_name;
	private ArrayList<LogisticsChildBean> list;

	public String getExpress_no() { return express_no; }
	public String getExpress_name() { return express_name; }
	public ArrayList<LogisticsChildBean> getList() { return list; }
}
