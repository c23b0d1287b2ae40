/*
 * Review record with content, times, merchant reply, comment count and an is_pic flag. The
 * six-argument constructor delegates to the five-argument one and then attaches the picture list.
 */
package com.brivavan.qingtuan.datautil;

import com.brivavan.qingtuan.photo.util.Pic;
import java.util.ArrayList;

/** 评价（旧版） */
public class PinJia {
	private String content;
	private String create_time;
	private String partner_content;
	private String comment_num;
	private String is_pic;
	/**
	 * Null for reviews built with the five-argument constructor. The is_pic string is stored as
	 * given and is not checked against this list.
	 */
	private ArrayList<Pic> pic;

	public PinJia(String content, String create_time, String partner_content, String comment_num, String is_pic) {
		this.content = content;
		this.create_time = create_time;
		this.partner_content = partner_content;
		this.comment_num = comment_num;
		this.is_pic = is_pic;
	}
	/** 带图评价 */
	public PinJia(String content, String create_time, String partner_content, String comment_num, String is_pic, ArrayList<Pic> pic) {
		this(content, create_time, partner_content, comment_num, is_pic);
		this.pic = pic;
	}
	public String getContent() { return content; }
	public String getCreate_time() { return create_time; }
	public String getPartner_content() { return partner_content; }
	public String getComment_num() { return comment_num; }
	public String getIs_pic() { return is_pic; }
	public ArrayList<Pic> getPic() { return pic; }
}
