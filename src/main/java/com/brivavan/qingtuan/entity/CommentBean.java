/*
 * Read-only comment record where every scalar is text and the picture links sit in a list, with no
 * setters, so values stay null unless filled from outside the class.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;
import java.util.List;

/** 评价 */
public class CommentBean implements Serializable {
	private String id;
	private String team_id;
	private String create_time;
	private String content;
	private String comment_num;
	private String is_pic;
	private String partner_content;
	private String username_hide;
	private String partner_title;
	private String team_product;
	/**
	 * The getter hands back this same list object, so changes made through it reach this bean. It
	 * is null when nothing assigned it.
	 */
	private List<String> images;

	public String getId() { return id; }
	public String getTeam_id() { return team_id; }
	public String getCreate_time() { return create_time; }
	public String getContent() { return content; }
	public String getComment_num() { return comment_num; }
	public String getIs_pic() { return is_pic; }
	public String getPartner_content() { return partner_content; }
	public String getUsername_hide() { return username_hide; }
	public String getPartner_title() { return partner_title; }
	public String getTeam_product() { return team_product; }
	public List<String> getImages() { return images; }
}
