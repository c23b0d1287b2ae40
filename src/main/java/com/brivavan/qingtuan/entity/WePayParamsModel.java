/*
 * Read-only holder for payment parameters: merchant number and remark, trade number, description,
 * time and amount, currency and notify address. Every value is a string with a getter and no
 * setter, so it is filled by means other than this class.
 */
package com.brivavan.qingtuan.entity;

/** 网银在线支付参数 */
public class WePayParamsModel {
	private String merchantNum;
	private String merchantRemark;
	private String tradeNum;
	private String tradeDescription;
	private String tradeTime;
	private String tradeAmount;
	private String currency;
	private String notifyUrl;

	public String getMerchantNum() { return merchantNum; }
	public String getMerchantRemark() { return merchantRemark; }
	public String getTradeNum() { return tradeNum; }
	public String getTradeDescription() { return tradeDescription; }
	public String getTradeTime() { return tradeTime; }
	public String getTradeAmount() { return tradeAmount; }
	public String getCurrency() { return currency; }
	public String getNotifyUrl() { return notifyUrl; }
}
