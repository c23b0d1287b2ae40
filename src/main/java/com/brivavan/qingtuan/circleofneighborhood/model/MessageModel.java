/*
 * One message about the user, filled by Gson from the aboutMsg reply in MyLlqActivity. Fields have
 * getters only. Every value, ids and createtime included, is kept as a string, so any parsing is
 * left to whoever reads it.
 */
package com.brivavan.qingtuan.circleofneighborhood.model;

/** 邻里圈消息 */
public class MessageModel {
	private String avatar;
	private String comment_id;
	private String username;
	private String comment_name;
	private String content;
	private String title;
	private String type;
	private String createtime;
	private String art_id;
	private String userid;

	public String getAvatar() { return avatar; }
	public String getComment_id() { return comment_id; }
	public String getUsername() { return username; }
	public String getComment_name() { return comment_name; }
	public String getContent() { return content; }
	public String getTitle() { return title; }
	public String getType() { return type; }
	public String getCreatetime() { return createtime; }
	public String getArt_id() { return art_id; }
	public String getUserid() { return userid; }
}
