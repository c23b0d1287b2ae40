/*
 * One reply entry with all fields as strings and getters only. NewsModel keeps two lists of these,
 * reply and reply_info. It is Serializable so it can travel inside a serialized NewsModel.
 */
package com.brivavan.qingtuan.circleofneighborhood.model;

import java.io.Serializable;

/** 评论回复 */
public class ReplyInfoModel implements Serializable {
	private String id;
	private String userid;
	private String username;
	private String avatar;
	private String comment_id;
	private String comment_name;
	private String content;
	private String createtime;

	public String getId() { return id; }
	public String getUserid() { return userid; }
	public String getUsername() { return username; }
	public String getAvatar() { return avatar; }
	public String getComment_id() { return comment_id; }
	public String getComment_name() { return comment_name; }
	public String getContent() { return content; }
	public String getCreatetime() { return createtime; }
}
