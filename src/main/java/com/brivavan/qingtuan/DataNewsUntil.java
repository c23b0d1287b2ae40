/*
 * Holds one list item record as a set of String fields plus a Bitmap, so that lists can show it
 * and it can pass between screens. Three constructors each fill a different subset of the fields
 * by routing every argument through its setter. The remaining fields are filled later through
 * setters or keep their defaults. Fragment2 puts instances into a Bundle with putSerializable
 * under "list_item", and that Bundle transfer relies on the class implementing Serializable.
 */
package com.brivavan.qingtuan;

import android.graphics.Bitmap;

import java.io.Serializable;

public class DataNewsUntil implements Serializable {

	/**
	 * Fixed at 1L, so Java serialization does not reject previously written instances just because
	 * fields were added or removed.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String city_id;
	private String group_id;
	private String product;
	private String now_number;
	private String market_price;
	private String team_price;
	private String title;
	private String summary;
	private String _image_small;
	private String _image_large;
	/**
	 * No constructor assigns bitmap; it stays null until setBitmap is called.
	 */
	private Bitmap bitmap;
	private String partnerTitle;
	private String partnerAddress;
	private String notice;
	private String partnerPhone;
	private String partner_id;
	private String sel3;
	/**
	 * Unlike the other fields, quantity starts as an empty string rather than null, and no
	 * constructor overwrites it.
	 */
	private String quantity = "";
	private String allowrefund;
	private String promotion;
	private String range;
	/**
	 * _lat and _lng are never set by a constructor; only set_lat and set_lng fill them.
	 */
	private String _lat;
	private String _lng;
	private String begin_time;
	private String end_time;
	private String lottery_price;
	/**
	 * extra and extra1 are package-private with no accessors; the constructors assign them
	 * directly, and only the second constructor sets extra1.
	 */
	String extra, extra1;

	/**
	 * Takes 22 strings and is the only constructor that sets begin_time and end_time; range, extra
	 * and extra1 stay null.
	 */
	public DataNewsUntil(String id, String city_id, String group_id,
			String product, String now_number, String market_price,
			String team_price, String title, String summary,
			String _image_small, String _image_large, String partnerTitle,
			String partnerAddress, String notice, String partnerPhone,
			String partner_id, String sel3, String allowrefund,
			String promotion, String begin_time, String end_time,
			String lottery_price) {
		// Each value goes through its public setter rather than a direct field write, so a
		// subclass overriding a setter would see the call during construction.
		setId(id);
		setCity_id(city_id);
		setGroup_id(group_id);
		setNow_number(now_number);
		setMarket_price(market_price);
		setTeam_price(team_price);
		setTitle(title);
		setSummary(summary);
		setProduct(product);
		set_image_small(_image_small);
		set_image_large(_image_large);
		setPartnerTitle(partnerTitle);
		setPartnerAddress(partnerAddress);
		setNotice(notice);
		setPartnerPhone(partnerPhone);
		setPartner_id(partner_id);
		setSel3(sel3);
		setAllowrefund(allowrefund);
		setPromotion(promotion);
		setBegin_time(begin_time);
		setEnd_time(end_time);
		setLottery_price(lottery_price);
	}

	/**
	 * Takes 23 strings, with range placed between allowrefund and promotion, and sets range, extra
	 * and extra1 but leaves begin_time and end_time null. Because all three constructors take only
	 * Strings, the argument count alone selects which one runs, and arguments passed in the wrong
	 * order still compile.
	 */
	public DataNewsUntil(String id, String city_id, String group_id,
			String product, String now_number, String market_price,
			String team_price, String title, String summary,
			String _image_small, String _image_large, String partnerTitle,
			String partnerAddress, String notice, String partnerPhone,
			String partner_id, String sel3, String allowrefund, String range,
			String promotion, String lottery_price,
			final String extra,String extra1) {
		setId(id);
		setCity_id(city_id);
		setGroup_id(group_id);
		setNow_number(now_number);
		setMarket_price(market_price);
		setTeam_price(team_price);
		setTitle(title);
		setSummary(summary);
		setProduct(product);
		set_image_small(_image_small);
		set_image_large(_image_large);
		setPartnerTitle(partnerTitle);
		setPartnerAddress(partnerAddress);
		setNotice(notice);
		setPartnerPhone(partnerPhone);
		setPartner_id(partner_id);
		setSel3(sel3);
		setAllowrefund(allowrefund);
		setRange(range);
		setPromotion(promotion);
		setLottery_price(lottery_price);
		this.extra = extra;
		this.extra1=extra1;
	}

	/**
	 * Takes 21 strings: the first constructor's fields minus the two times, plus extra; range,
	 * extra1 and the times stay null.
	 */
	public DataNewsUntil(String id, String city_id, String group_id,
			String product, String now_number, String market_price,
			String team_price, String title, String summary,
			String _image_small, String _image_large, String partnerTitle,
			String partnerAddress, String notice, String partnerPhone,
			String partner_id, String sel3, String allowrefund,
			String promotion, String lottery_price, final String extra) {

		setId(id);
		setCity_id(city_id);
		setGroup_id(group_id);
		setNow_number(now_number);
		setMarket_price(market_price);
		setTeam_price(team_price);
		setTitle(title);
		setSummary(summary);
		setProduct(product);
		set_image_small(_image_small);
		set_image_large(_image_large);
		setPartnerTitle(partnerTitle);
		setPartnerAddress(partnerAddress);
		setNotice(notice);
		setPartnerPhone(partnerPhone);
		setPartner_id(partner_id);
		setSel3(sel3);
		setAllowrefund(allowrefund);
		setPromotion(promotion);
		setLottery_price(lottery_price);
		this.extra = extra;
	}

	/**
	 * All three constructors set lottery_price, so it is null only when null was passed.
	 */
	public String getLottery_price() {
		return lottery_price;
	}

	public void setLottery_price(String lottery_price) {
		this.lottery_price = lottery_price;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	/**
	 * Non-null only for objects built with the first constructor or after setBegin_time.
	 */
	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getPromotion() {
		return promotion;
	}

	public void setPromotion(String promotion) {
		this.promotion = promotion;
	}

	/**
	 * Only the second constructor and setRange assign range.
	 */
	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public String getAllowrefund() {
		return allowrefund;
	}

	public void setAllowrefund(String allowrefund) {
		this.allowrefund = allowrefund;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getNow_number() {
		return now_number;
	}

	public void setNow_number(String now_number) {
		this.now_number = now_number;
	}

	/**
	 * Every field, prices and counts included, is stored as a String, so callers must parse
	 * numbers themselves; nothing here validates or converts them.
	 */
	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getTeam_price() {
		return team_price;
	}

	public void setTeam_price(String team_price) {
		this.team_price = team_price;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String get_image_small() {
		return _image_small;
	}

	public void set_image_small(String _image_small) {
		this._image_small = _image_small;
	}

	public String get_image_large() {
		return _image_large;
	}

	public void set_image_large(String _image_large) {
		this._image_large = _image_large;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getPartnerTitle() {
		return partnerTitle;
	}

	public void setPartnerTitle(String partnerTitle) {
		this.partnerTitle = partnerTitle;
	}

	public String getPartnerAddress() {
		return partnerAddress;
	}

	public void setPartnerAddress(String partnerAddress) {
		this.partnerAddress = partnerAddress;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getPartnerPhone() {
		return partnerPhone;
	}

	public void setPartnerPhone(String partnerPhone) {
		this.partnerPhone = partnerPhone;
	}

	public String getPartner_id() {
		return partner_id;
	}

	public void setPartner_id(String partner_id) {
		this.partner_id = partner_id;
	}

	public String getSel3() {
		return sel3;
	}

	public void setSel3(String sel3) {
		this.sel3 = sel3;
	}

	/**
	 * Returns "" rather than null when setQuantity has never been called.
	 */
	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String get_lat() {
		return _lat;
	}

	public void set_lat(String _lat) {
		this._lat = _lat;
	}

	/**
	 * Like get_lat, returns null unless set_lng was called, since no constructor fills it.
	 */
	public String get_lng() {
		return _lng;
	}

	public void set_lng(String _lng) {
		this._lng = _lng;
	}

}
