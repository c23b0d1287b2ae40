/*
 * Serializable payment reply that keeps only error and price out of 19 arguments. It discards the
 * ids, the state, and every payment key and string. price is the last argument, after error.
 */
package com.brivavan.qingtuan.datautil;

import java.io.Serializable;

/** 下单返回的支付参数（旧版） */
public class DataZhifuParams implements Serializable {
	private String price;
	private String error;

	public DataZhifuParams(String id, String pay_id, String user_id, String team_id, String state, String create_time, String partner_id, String is_pay, String appId, String partnerId, String signKey, String appSecret, String pakage, String tenpayKey, String alipay_str, String token_url, String umspay_str, String error, String price) {
		this.error = error;
		this.price = price;
	}
	public String getPrice() { return price; }
	public String getError() { return error; }
}
