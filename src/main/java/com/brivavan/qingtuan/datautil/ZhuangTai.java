/*
 * Serializable pre-order status snapshot holding price, product, team_type, id, max_number and
 * content. All are set once in the constructor and exposed through getters only. Every value,
 * including price and max_number, stays the string supplied, so callers do any numeric parsing.
 */
package com.brivavan.qingtuan.datautil;

import java.io.Serializable;

/** 下单前校验的团购状态（旧版） */
public class ZhuangTai implements Serializable {
	private String price;
	private String product;
	private String team_type;
	private String id;
	private String max_number;
	private String content;

	public ZhuangTai(String price, String product, String team_type, String id, String max_number, String content) {
		this.price = price;
		this.product = product;
		this.team_type = team_type;
		this.id = id;
		this.max_number = max_number;
		this.content = content;
	}
	public String getPrice() { return price; }
	public String getProduct() { return product; }
	public String getTeam_type() { return team_type; }
	public String getId() { return id; }
	public String getMax_number() { return max_number; }
	public String getContent() { return content; }
}
