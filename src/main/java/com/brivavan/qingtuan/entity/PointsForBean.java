/*
 * Read-only exchange record with status, code, consume_time and expire_time. Times and status stay
 * raw text, so any check against the current time must parse them first.
 */
package com.brivavan.qingtuan.entity;

/** 积分兑换记录 */
public class PointsForBean {
	private String id;
	private String status;
	private String name;
	private String image;
	private String code;
	private String consume_time;
	private String expire_time;

	public String getId() { return id; }
	public String getStatus() { return status; }
	public String getName() { return name; }
	public String getImage() { return image; }
	public String getCode() { return code; }
	public String getConsume_time() { return consume_time; }
	public String getExpire_time() { return expire_time; }
}
