/*
 * Serializable deal detail built from 27 positional arguments, of which 16 are kept. Title, market
 * price, both string coordinates, detail and others are dropped. The comment list is set
 * separately and is null until setMorePinglun is called.
 */
package com.brivavan.qingtuan.datautil;

import java.io.Serializable;
import java.util.ArrayList;

/** 团购详情（旧版） */
public class DataGetAgain implements Serializable {
	private String product;
	private String partner_title;
	private String phone;
	private String address;
	private String team_price;
	private String summary;
	private String notice;
	private String team_type;
	/**
	 * The interval bounds are kept as the strings given, with no parsing or ordering check.
	 */
	private String interval_begin;
	private String interval_end;
	/**
	 * max_number and per_number are the last two arguments: max_number comes 26th, per_number
	 * 27th.
	 */
	private String per_number;
	private String lottery_price;
	private String max_number;
	private String _image_large;
	/**
	 * lng and lat come from the double arguments, passed lng before lat. The string _lat and _lng
	 * arguments are ignored, so callers must parse coordinates themselves.
	 */
	private double lng;
	private double lat;
	/**
	 * setMorePinglun replaces this list wholesale, and the getter returns that same list object.
	 */
	private ArrayList<DataMoreArray> morePinglun;

	public DataGetAgain(String id, String title, String summary, String team_price, String market_price, String product, String now_number, String allowrefund, String tuan, String sel3, String _lat, String _lng, String _image_large, String _image_small, String partner_title, String phone, String address, String detail, String notice, double lng, double lat, String team_type, String lottery_price, String interval_begin, String interval_end, String max_number, String per_number) {
		this.summary = summary;
		this.team_price = team_price;
		this.product = product;
		this._image_large = _image_large;
		this.partner_title = partner_title;
		this.phone = phone;
		this.address = address;
		this.notice = notice;
		this.lng = lng;
		this.lat = lat;
		this.team_type = team_type;
		this.lottery_price = lottery_price;
		this.interval_begin = interval_begin;
		this.interval_end = interval_end;
		this.max_number = max_number;
		this.per_number = per_number;
	}
	public String getProduct() { return product; }
	public String getPartner_title() { return partner_title; }
	public String getPhone() { return phone; }
	public String getAddress() { return address; }
	public String getTeam_price() { return team_price; }
	public String getSummary() { return summary; }
	public String getNotice() { return notice; }
	public String getTeam_type() { return team_type; }
	public String getInterval_begin() { return interval_begin; }
	public String getInterval_end() { return interval_end; }
	public String getPer_number() { return per_number; }
	public String getLottery_price() { return lottery_price; }
	public String getMax_number() { return max_number; }
	public String get_image_large() { return _image_large; }
	public double getLng() { return lng; }
	public double getLat() { return lat; }
	public ArrayList<DataMoreArray> getMorePinglun() { return morePinglun; }
	public void setMorePinglun(ArrayList<DataMoreArray> morePinglun) { this.morePinglun = morePinglun; }
}
