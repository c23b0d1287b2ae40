/*
 * Read-only set of payment request values, each a String exactly as supplied, including timestamp
 * and sign. Nothing here builds, orders or checks the signature, so the values must be passed on
 * unchanged.
 */
package com.brivavan.qingtuan.entity;

/** 微信支付参数 */
public class PayParams {
	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	private String timestamp;
	private String package_value;
	private String sign;

	public String getAppid() { return appid; }
	public String getPartnerid() { return partnerid; }
	public String getPrepayid() { return prepayid; }
	public String getNoncestr() { return noncestr; }
	public String getTimestamp() { return timestamp; }
	public String getPackage_value() { return package_value; }
	public String getSign() { return sign; }
}
