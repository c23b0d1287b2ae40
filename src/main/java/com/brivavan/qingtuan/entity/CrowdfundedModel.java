/*
 * Serializable record of one round. It holds the round number and start time, maximum counts,
 * product text and image, the first and last paying orders with their times, a pay count, winner
 * details, status values and a delivery address. Every value except order_address is a String that
 * is only stored and returned, with no defaults or parsing, so a field that was never set reads as
 * null.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;

public class CrowdfundedModel implements Serializable {

	/**
	 * The round number is a String, so ordering rounds as text puts "10" before "9". Parse it
	 * before sorting.
	 */
	private String order_now_periods_number;
	private String csr_begin_time;
	/**
	 * csr_max_number, team_max_number and order_pay_count hold numbers as text, so callers that
	 * compare them must parse first. Integer.parseInt throws NumberFormatException on null or
	 * non-numeric input.
	 */
	private String csr_max_number;
	private String team_max_number;
	private String team_product;
	private String team_image;
	private String order_team_id;
	/**
	 * The min and last order fields come in id and pay-time pairs. Each of the four has its own
	 * setter, so filling one half of a pair leaves the other untouched.
	 */
	private String order_min_id;
	private String order_min_pay_time;
	private String order_last_id;
	private String order_last_pay_time;
	private String order_pay_count;
	private String csr_winning_cloud_code;
	private String csr_winning_user_id;
	private String csr_status;
	private String csr_winning_order_id;
	/**
	 * The plain and _hide username fields are independent, and neither setter writes the other.
	 */
	private String csr_winning_user_username;
	private String csr_winning_user_username_hide;
	/**
	 * csr_my_status, csr_status and csr_status_name are three separate fields. Nothing here maps a
	 * status value to its name.
	 */
	private String csr_my_status;
	private String csr_status_name;
	/**
	 * This is the only non-String field. Serialization succeeds only if AddressBean is itself
	 * serializable, and the getter returns the same object rather than a copy.
	 */
	private AddressBean order_address;

	public AddressBean getOrder_address() {
		return order_address;
	}

	public void setOrder_address(AddressBean order_address) {
		this.order_address = order_address;
	}

	public String getOrder_team_id() {
		return order_team_id;
	}

	public void setOrder_team_id(String order_team_id) {
		this.order_team_id = order_team_id;
	}

	public String getOrder_now_periods_number() {
		return order_now_periods_number;
	}

	public void setOrder_now_periods_number(String order_now_periods_number) {
		this.order_now_periods_number = order_now_periods_number;
	}

	public String getOrder_pay_count() {
		return order_pay_count;
	}

	public void setOrder_pay_count(String order_pay_count) {
		this.order_pay_count = order_pay_count;
	}

	public String getOrder_last_pay_time() {
		return order_last_pay_time;
	}

	public void setOrder_last_pay_time(String order_last_pay_time) {
		this.order_last_pay_time = order_last_pay_time;
	}

	public String getOrder_last_id() {
		return order_last_id;
	}

	public void setOrder_last_id(String order_last_id) {
		this.order_last_id = order_last_id;
	}

	public String getOrder_min_pay_time() {
		return order_min_pay_time;
	}

	public void setOrder_min_pay_time(String order_min_pay_time) {
		this.order_min_pay_time = order_min_pay_time;
	}

	public String getOrder_min_id() {
		return order_min_id;
	}

	public void setOrder_min_id(String order_min_id) {
		this.order_min_id = order_min_id;
	}

	public String getCsr_status() {
		return csr_status;
	}

	public void setCsr_status(String csr_status) {
		this.csr_status = csr_status;
	}

	public String getCsr_winning_cloud_code() {
		return csr_winning_cloud_code;
	}

	public void setCsr_winning_cloud_code(String csr_winning_cloud_code) {
		this.csr_winning_cloud_code = csr_winning_cloud_code;
	}

	public String getCsr_winning_user_id() {
		return csr_winning_user_id;
	}

	public void setCsr_winning_user_id(String csr_winning_user_id) {
		this.csr_winning_user_id = csr_winning_user_id;
	}

	public String getCsr_begin_time() {
		return csr_begin_time;
	}

	public void setCsr_begin_time(String csr_begin_time) {
		this.csr_begin_time = csr_begin_time;
	}

	public String getCsr_max_number() {
		return csr_max_number;
	}

	public void setCsr_max_number(String csr_max_number) {
		this.csr_max_number = csr_max_number;
	}

	public String getCsr_winning_order_id() {
		return csr_winning_order_id;
	}

	public void setCsr_winning_order_id(String csr_winning_order_id) {
		this.csr_winning_order_id = csr_winning_order_id;
	}

	public String getCsr_winning_user_username() {
		return csr_winning_user_username;
	}

	public void setCsr_winning_user_username(String csr_winning_user_username) {
		this.csr_winning_user_username = csr_winning_user_username;
	}

	public String getCsr_winning_user_username_hide() {
		return csr_winning_user_username_hide;
	}

	/**
	 * The signature wraps across two lines, but this setter behaves like the others and makes a
	 * plain assignment.
	 */
	public void setCsr_winning_user_username_hide(
			String csr_winning_user_username_hide) {
		this.csr_winning_user_username_hide = csr_winning_user_username_hide;
	}

	public String getTeam_product() {
		return team_product;
	}

	public void setTeam_product(String team_product) {
		this.team_product = team_product;
	}

	public String getTeam_max_number() {
		return team_max_number;
	}

	public void setTeam_max_number(String team_max_number) {
		this.team_max_number = team_max_number;
	}

	public String getTeam_image() {
		return team_image;
	}

	public void setTeam_image(String team_image) {
		this.team_image = team_image;
	}

	public String getCsr_status_name() {
		return csr_status_name;
	}

	public void setCsr_status_name(String csr_status_name) {
		this.csr_status_name = csr_status_name;
	}

	public String getCsr_my_status() {
		return csr_my_status;
	}

	public void setCsr_my_status(String csr_my_status) {
		this.csr_my_status = csr_my_status;
	}

}
