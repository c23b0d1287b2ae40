/*
 * Serializable, read-only detail of one group-buy deal, carrying prices, purchase limits, comment
 * figures, timing and a nested ParentBean partner. The only writable field is is_collect, so the
 * collected flag can change on an existing instance while every other value stays as received.
 * ParentBean is Serializable as well, so the whole object, partner included, can be serialized
 * together.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;

/** 团购详情 */
public class RecommendBean implements Serializable {
	private String id;
	private String partner_id;
	private String title;
	private String image;
	private String product;
	private String summary;
	private String notice;
	private String share_url;
	/**
	 * Prices and reductions are text, so a saving needs both values parsed first: "39.9" minus
	 * "29.9" gives 10.0.
	 */
	private String team_price;
	private String market_price;
	/**
	 * now_number, per_number and max_number are separate counts held as text; nothing here
	 * enforces any relation between them.
	 */
	private String now_number;
	private String per_number;
	private String max_number;
	private String allowrefund;
	private String team_type;
	private String promotion;
	private String distance;
	private String activities_name;
	private String team_comment_avg_num;
	private String team_comment_count;
	private String comment_count;
	private String new_user_reduce_price;
	private String new_guser_reduce_price;
	private String brance_count;
	/**
	 * now_time sits next to end_time as text, so any comparison between them needs both parsed
	 * into one time format first.
	 */
	private String now_time;
	private String end_time;
	private String flv;
	private String sort_order;
	private String is_collect;
	private ParentBean partner;

	public String getId() { return id; }
	public String getPartner_id() { return partner_id; }
	public String getTitle() { return title; }
	public String getImage() { return image; }
	public String getProduct() { return product; }
	public String getSummary() { return summary; }
	public String getNotice() { return notice; }
	public String getShare_url() { return share_url; }
	public String getTeam_price() { return team_price; }
	public String getMarket_price() { return market_price; }
	public String getNow_number() { return now_number; }
	public String getPer_number() { return per_number; }
	public String getMax_number() { return max_number; }
	public String getAllowrefund() { return allowrefund; }
	public String getTeam_type() { return team_type; }
	public String getPromotion() { return promotion; }
	public String getDistance() { return distance; }
	public String getActivities_name() { return activities_name; }
	public String getTeam_comment_avg_num() { return team_comment_avg_num; }
	public String getTeam_comment_count() { return team_comment_count; }
	public String getComment_count() { return comment_count; }
	public String getNew_user_reduce_price() { return new_user_reduce_price; }
	public String getNew_guser_reduce_price() { return new_guser_reduce_price; }
	public String getBrance_count() { return brance_count; }
	public String getNow_time() { return now_time; }
	public String getEnd_time() { return end_time; }
	public String getFlv() { return flv; }
	public String getSort_order() { return sort_order; }
	public String getIs_collect() { return is_collect; }
	/**
	 * This is the only setter in the class; it replaces the stored text as given, null included.
	 */
	public void setIs_collect(String is_collect) { this.is_collect = is_collect; }
	public ParentBean getPartner() { return partner; }
}
