/*
 * Serializable order entry whose server-side fields are all read-only text, mixed with two
 * client-side fields that can be changed: resId and isSelected. Because both are primitives, a
 * fresh instance starts with resId 0 and isSelected false, and serialization carries them along
 * with the text fields.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;

/** 订单 */
public class OrderBean implements Serializable {
	private String id;
	private String team_id;
	private String type;
	private String status;
	private String state;
	private String allowrefund;
	private String title;
	private String quantity;
	private String origin;
	private String image;
	private String is_goods;
	private String create_time;
	private String pay_time;
	private String retime;
	private String expire_time;
	private String mail_order_pay_state;
	/**
	 * Holds 0 until setResId is called, and nothing here tells an unset value from an explicit 0.
	 */
	private int resId;
	/**
	 * Selection flag changed only through setIsSelected; it starts false.
	 */
	private boolean isSelected;

	public String getId() { return id; }
	public String getTeam_id() { return team_id; }
	public String getType() { return type; }
	public String getStatus() { return status; }
	public String getState() { return state; }
	public String getAllowrefund() { return allowrefund; }
	public String getTitle() { return title; }
	public String getQuantity() { return quantity; }
	public String getOrigin() { return origin; }
	public String getImage() { return image; }
	public String getIs_goods() { return is_goods; }
	public String getCreate_time() { return create_time; }
	public String getPay_time() { return pay_time; }
	public String getRetime() { return retime; }
	public String getExpire_time() { return expire_time; }
	public String getMail_order_pay_state() { return mail_order_pay_state; }
	public int getResId() { return resId; }
	public void setResId(int resId) { this.resId = resId; }
	public boolean isSelected() { return isSelected; }
	public void setIsSelected(boolean isSelected) { this.isSelected = isSelected; }
}
