/*
 * Serializable order-submission record. It holds order identity, product, prices, quantity and
 * credit as Strings, a raw array of HashMaps for pay types, and one boolean per payment channel.
 * Values are only stored and returned, and only the card-use getter applies a default.
 */
package com.brivavan.qingtuan.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

public class CommitOrderBean implements Serializable {
	/**
	 * Money and quantity fields are Strings, so callers must parse them. A null or non-numeric
	 * value makes Integer.parseInt or new BigDecimal throw.
	 */
	private String order_id;
	private String product;
	private String team_price;
	private String all_price;
	private String num;
	private String credit;
	private String money;
	private String token;
	private String partner_id;
	private String is_use_card;
	/**
	 * Raw HashMap array, so keys and values are untyped. Serializing this bean also needs every
	 * map's contents to be serializable.
	 */
	private HashMap[] pay_type;
	private String fare; // 运费
	private String price;
	/**
	 * The channel flags stay false until a setter runs. Nothing here keeps them exclusive, so
	 * several can be true at once.
	 */
	private boolean wechatpay;
	private boolean tenpay;
	private boolean alipay;
	private boolean umspay;
	private boolean lianlianpay;
	private boolean wapepay;
	private boolean unionpay;
	private boolean creditpay;

	public HashMap[] getPay_type() {
		return pay_type;
	}

	public void setPay_type(HashMap[] pay_type) {
		this.pay_type = pay_type;
	}

	public String getFare() {
		return fare;
	}

	public void setFare(String fare) {
		this.fare = fare;
	}

	public boolean isLianlianpay() {
		return lianlianpay;
	}

	public void setLianlianpay(boolean lianlianpay) {
		this.lianlianpay = lianlianpay;
	}

	public boolean isUnionpay() {
		return unionpay;
	}

	public void setUnionpay(boolean unionpay) {
		this.unionpay = unionpay;
	}

	public String getIs_use_card() {
		// Returns "N" when is_use_card is null or empty. For example, null gives "N", "" gives
		// "N", and "Y" stays "Y"; any other non-empty text passes through unchanged.
		return TextUtils.isEmpty(is_use_card) ? "N" : is_use_card;
	}

	public void setIs_use_card(String is_use_card) {
		this.is_use_card = is_use_card;
	}

	public String getPartner_id() {
		return partner_id;
	}

	public void setPartner_id(String partner_id) {
		this.partner_id = partner_id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getTeam_price() {
		return team_price;
	}

	public void setTeam_price(String team_price) {
		this.team_price = team_price;
	}

	public String getAll_price() {
		return all_price;
	}

	public void setAll_price(String all_price) {
		this.all_price = all_price;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public boolean isTenpay() {
		return tenpay;
	}

	public void setTenpay(boolean tenpay) {
		this.tenpay = tenpay;
	}

	public boolean isAlipay() {
		return alipay;
	}

	public void setAlipay(boolean alipay) {
		this.alipay = alipay;
	}

	public boolean isUmspay() {
		return umspay;
	}
	
	public boolean isCreditpay() {
		return creditpay;
	}

	public void setCreditpay(boolean creditpay) {
		this.creditpay = creditpay;
	}

	/**
	 * Although it sits after the credit-pay pair, this setter writes umspay and pairs with
	 * isUmspay above.
	 */
	public void setUmspay(boolean umspay) {
		this.umspay = umspay;
	}

	public boolean isWechatpay() {
		return wechatpay;
	}

	public void setWechatpay(boolean wechatpay) {
		this.wechatpay = wechatpay;
	}

	public boolean isWapepay() {
		return wapepay;
	}

	public void setWapepay(boolean wapepay) {
		this.wapepay = wapepay;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
