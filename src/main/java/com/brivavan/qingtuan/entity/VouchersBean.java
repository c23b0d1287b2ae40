/*
 * Serializable, read-only record of one voucher: id, credit amount, minimum value, end time and
 * consume value, all as strings.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;

/** 代金券 */
public class VouchersBean implements Serializable {
	private String id;
	private String credit;
	private String min;
	private String end_time;
	private String consume;

	public String getId() { return id; }
	public String getCredit() { return credit; }
	public String getMin() { return min; }
	public String getEnd_time() { return end_time; }
	public String getConsume() { return consume; }
}
