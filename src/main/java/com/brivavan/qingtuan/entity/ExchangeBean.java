/*
 * Serializable record of a score, a points team id and name, a points order id and code, and an
 * expire time. All are Strings stored and returned without checks.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;

public class ExchangeBean implements Serializable{
	/**
	 * score is text, so summing or comparing scores needs parsing. As strings, "100" sorts before
	 * "99".
	 */
	private String score;
	private String points_team_id;
	private String points_team_name;
	private String points_order_id;
	private String points_order_code;
	/**
	 * expire_time is plain text with no format enforced, so comparing it to the clock means
	 * parsing it first. A null here means the setter never ran.
	 */
	private String expire_time;
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getPoints_team_id() {
		return points_team_id;
	}
	public void setPoints_team_id(String points_team_id) {
		this.points_team_id = points_team_id;
	}
	public String getPoints_team_name() {
		return points_team_name;
	}
	public void setPoints_team_name(String points_team_name) {
		this.points_team_name = points_team_name;
	}
	public String getPoints_order_id() {
		return points_order_id;
	}
	public void setPoints_order_id(String points_order_id) {
		this.points_order_id = points_order_id;
	}
	public String getPoints_order_code() {
		return points_order_code;
	}
	public void setPoints_order_code(String points_order_code) {
		this.points_order_code = points_order_code;
	}
	public String getExpire_time() {
		return expire_time;
	}
	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}
	
}
