/*
 * Read-only refund summary with status, type, is_goods, refund_money and num as text, plus the
 * step list.
 */
package com.brivavan.qingtuan.entity;

import java.util.List;

/** 退款详情 */
public class RefundDetailBean {
	private String status;
	private String type;
	private String is_goods;
	private String coupon;
	private String refund_money;
	private String num;
	/**
	 * getStep returns this stored list itself, so changes through it reach the bean; null when
	 * unset.
	 */
	private List<RefundProcessBean> step;

	public String getStatus() { return status; }
	public String getType() { return type; }
	public String getIs_goods() { return is_goods; }
	public String getCoupon() { return coupon; }
	public String getRefund_money() { return refund_money; }
	public String getNum() { return num; }
	public List<RefundProcessBean> getStep() { return step; }
}
