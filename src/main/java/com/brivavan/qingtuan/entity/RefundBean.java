/*
 * Serializable refund record holding the refund amount as a String and a list of OrderNumBean
 * entries under the coupon field. Serializing it needs OrderNumBean to be serializable too.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class RefundBean implements Serializable{
	private String refund_money;
	private ArrayList<OrderNumBean> coupon;
	public String getRefund_money() {
		return refund_money;
	}
	public void setRefund_money(String refund_money) {
		this.refund_money = refund_money;
	}
	public ArrayList<OrderNumBean> getCoupon() {
		return coupon;
	}
	public void setCoupon(ArrayList<OrderNumBean> coupon) {
		this.coupon = coupon;
	}
}
