/*
 * Read-only detail of one score-exchange item, with text fields for score, a begin_time and
 * end_time window, and the partner_id, plus a list of labels.
 */
package com.brivavan.qingtuan.entity;

import java.util.List;

/** 积分商品详情 */
public class IntegralMallDetailBean {
	private String id;
	private String image;
	private String name;
	private String score;
	private String begin_time;
	private String end_time;
	private String remark;
	private String partner_id;
	/**
	 * The getter returns this stored list itself, so edits through it reach this bean; null when
	 * unset.
	 */
	private List<String> show_label;

	public String getId() { return id; }
	public String getImage() { return image; }
	public String getName() { return name; }
	public String getScore() { return score; }
	public String getBegin_time() { return begin_time; }
	public String getEnd_time() { return end_time; }
	public String getRemark() { return remark; }
	public String getPartner_id() { return partner_id; }
	public List<String> getShow_label() { return show_label; }
}
