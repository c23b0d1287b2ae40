/*
 * Read-only detail of a mailed order that nests an AddressBean, a list of chosen options and one
 * TeamBean alongside text status and payment fields. It is not Serializable, so Java serialization
 * cannot carry it even though TeamBean can.
 */
package com.brivavan.qingtuan.entity;

import java.util.List;

/** 邮寄订单详情 */
public class MailOrderDetailBean {
	private String id;
	private String team_id;
	private String status_text;
	private String mail_order_pay_state;
	private String allowrefund;
	private String pay_time;
	private String origin;
	private String quantity;
	private AddressBean address;
	/**
	 * Each entry names a chosen option and its count as text; null when unset.
	 */
	private List<OptionalModelBean> optional_model;
	private TeamBean team;

	public String getId() { return id; }
	public String getTeam_id() { return team_id; }
	public String getStatus_text() { return status_text; }
	public String getMail_order_pay_state() { return mail_order_pay_state; }
	public String getAllowrefund() { return allowrefund; }
	public String getPay_time() { return pay_time; }
	public String getOrigin() { return origin; }
	public String getQuantity() { return quantity; }
	public AddressBean getAddress() { return address; }
	public List<OptionalModelBean> getOptional_model() { return optional_model; }
	public TeamBean getTeam() { return team; }
}
