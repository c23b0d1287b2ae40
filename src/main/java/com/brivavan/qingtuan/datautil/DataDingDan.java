/*
 * Serializable order record built in one call from 26 positional arguments. The constructor keeps
 * 15 of them and discards the rest, such as state, username, address and pay_time. The ticket list
 * is not a constructor argument; it stays null until setErweimaList is called.
 */
package com.brivavan.qingtuan.datautil;

import java.io.Serializable;
import java.util.List;

/** 订单（旧版） */
public class DataDingDan implements Serializable {
	private String id;
	/**
	 * Stored separately from team_id, which comes from the 24th argument.
	 */
	private String teamID;
	private String team_id;
	private String partnerID;
	private String title;
	private String product;
	private String notice;
	/**
	 * Prices and counts stay as the strings given; nothing here parses them.
	 */
	private String team_price;
	private String market_price;
	private String now_number;
	private String _image_small;
	private String _image_large;
	private String sel3;
	private String type;
	/**
	 * The only time that is kept; the create_time and pay_time arguments are dropped.
	 */
	private long expire_time;
	private List<DataArray> erweimaList;

	public DataDingDan(String id, String state, String comment_content, String teamID, String title, String summary, String product, String notice, long create_time, long expire_time, String sel3, String _image_large, String _image_small, String partnerID, String username, String partner_title, String phone, String address, String team_price, String market_price, String now_number, String mobile, String quantity, String team_id, long pay_time, String type) {
		this.id = id;
		this.teamID = teamID;
		this.title = title;
		this.product = product;
		this.notice = notice;
		this.expire_time = expire_time;
		this.sel3 = sel3;
		// The large image argument comes before the small one, the reverse of the field order.
		this._image_large = _image_large;
		this._image_small = _image_small;
		this.partnerID = partnerID;
		this.team_price = team_price;
		this.market_price = market_price;
		this.now_number = now_number;
		this.team_id = team_id;
		this.type = type;
	}
	public String getId() { return id; }
	public String getTeamID() { return teamID; }
	public String getTeam_id() { return team_id; }
	public String getPartnerID() { return partnerID; }
	public String getTitle() { return title; }
	public String getProduct() { return product; }
	public String getNotice() { return notice; }
	public String getTeam_price() { return team_price; }
	public String getMarket_price() { return market_price; }
	public String getNow_number() { return now_number; }
	public String get_image_small() { return _image_small; }
	public String get_image_large() { return _image_large; }
	public String getSel3() { return sel3; }
	public String getType() { return type; }
	public long getExpire_time() { return expire_time; }
	public List<DataArray> getErweimaList() { return erweimaList; }
	public void setErweimaList(List<DataArray> erweimaList) { this.erweimaList = erweimaList; }
}
