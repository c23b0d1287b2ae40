/*
 * One post, filled by Gson from the Minemsg reply in MyLlqActivity, and Serializable, so it can go
 * into Intent extras. Counts, hits and createtime are strings. Each list field stays null when the
 * reply leaves it out, so readers must check for null.
 */
package com.brivavan.qingtuan.circleofneighborhood.model;

import java.io.Serializable;
import java.util.ArrayList;

/** 邻里圈动态 */
public class NewsModel implements Serializable {
	private String id;
	private String title;
	private String content;
	private String hits;
	private String count;
	private String username;
	private String avatar;
	private String userid;
	private String createtime;
	/**
	 * Set to "publish" on the placeholder row that MyLlqActivity puts first on one's own page;
	 * every other field of that row is null.
	 */
	private String tag;
	private ArrayList<String> picture;
	private ArrayList<ZanModel> zan;
	private ArrayList<NewsDtailZanInfoModel> zan_info;
	private ArrayList<ReplyInfoModel> reply;
	private ArrayList<ReplyInfoModel> reply_info;

	public String getId() { return id; }
	public String getTitle() { return title; }
	public String getContent() { return content; }
	public String getHits() { return hits; }
	public String getCount() { return count; }
	public String getUsername() { return username; }
	public String getAvatar() { return avatar; }
	public String getUserid() { return userid; }
	public String getCreatetime() { return createtime; }
	public String getTag() { return tag; }
	public ArrayList<String> getPicture() { return picture; }
	public ArrayList<ZanModel> getZan() { return zan; }
	public ArrayList<NewsDtailZanInfoModel> getZan_info() { return zan_info; }
	public ArrayList<ReplyInfoModel> getReply() { return reply; }
	public ArrayList<ReplyInfoModel> getReply_info() { return reply_info; }
}
