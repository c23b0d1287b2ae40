/*
 * Serializable ticket record. The constructor keeps only id, consume and url and discards the
 * type, ip, time and order arguments. url is the last argument.
 */
package com.brivavan.qingtuan.datautil;

import java.io.Serializable;

/** 团购券（旧版） */
public class DataArray implements Serializable {
	private String id;
	private String url;
	private String consume;

	public DataArray(String id, String type, String consume, String ip, long create_time, long expire_time, long consume_time, String order_id, String url) {
		this.id = id;
		this.consume = consume;
		this.url = url;
	}
	public String getId() { return id; }
	public String getUrl() { return url; }
	public String getConsume() { return consume; }
}
