/*
 * Read-only partner entry with sort, distance and comment_avg_num as text, a TeamListBean list,
 * and a selection flag that starts false.
 */
package com.brivavan.qingtuan.entity;

import java.util.List;

/** 分类筛选出的商家 */
public class SearchTypeBean {
	private String partner_id;
	private String part_title;
	private String cate_name;
	private String sort;
	private String distance;
	private String comment_avg_num;
	/**
	 * The getter returns this list itself, so edits through it reach this bean; null when unset.
	 */
	private List<TeamListBean> teamList;
	private boolean isSelect;

	public String getPartner_id() { return partner_id; }
	public String getPart_title() { return part_title; }
	public String getCate_name() { return cate_name; }
	public String getSort() { return sort; }
	public String getDistance() { return distance; }
	public String getComment_avg_num() { return comment_avg_num; }
	public List<TeamListBean> getTeamList() { return teamList; }
	public boolean isSelect() { return isSelect; }
	public void setIsSelect(boolean isSelect) { this.isSelect = isSelect; }
}
