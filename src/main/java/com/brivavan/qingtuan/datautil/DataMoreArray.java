/*
 * Holds one posted entry as a Serializable bean: its id, order id, text, comment count, creation
 * time, partner reply, picture flag and picture list. One constructor leaves the picture list null
 * and the other stores a given list, while the getters and setters read and replace single fields.
 */
package com.brivavan.qingtuan.datautil;

import com.brivavan.qingtuan.photo.util.Pic;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 头条，店铺，晒单 晒单和评价成功后的数据类
 * 
 * */
public class DataMoreArray implements Serializable {
	/**
	 * Serialization version id; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String order_id;
	private String content;
	private String comment_num;
	private Long create_time;
	private String partner_content;
	private String  is_pic;
	/**
	 * Stays null after the first constructor until setPic is called, so readers of getPic must
	 * handle null; is_pic is kept as a raw String.
	 */
	private ArrayList<Pic> pic;
	

	/** 评价*/
	public DataMoreArray(String id, String order_id, String content, Long create_time, String comment_num,
			String partner_content,String is_pic) {
		// The picture list is not set here, so getPic returns null for objects built this way.
		this.id = id;
		this.order_id = order_id;
		this.content = content;
		// Goes through the setter, which is a plain assignment, so the effect matches the direct
		// field writes around it.
		setCreate_time(create_time);
		this.comment_num = comment_num;
		this.partner_content = partner_content;
		this.is_pic = is_pic;
	}
	/** 图片*/
	public DataMoreArray(String id, String order_id, String content, Long create_time,String comment_num, String partner_content,ArrayList<Pic> pic,String is_pic) {
		
		this.id = id;
		this.order_id = order_id;
		this.content = content;
		this.create_time = create_time;
		this.comment_num = comment_num;
		this.partner_content = partner_content;
		// Keeps the caller's list reference without copying, so later changes to that list show
		// through getPic.
		this.pic = pic;
		this.is_pic = is_pic;
	}
	public ArrayList<Pic> getPic() {
		return pic;
	}
	public void setPic(ArrayList<Pic> pic) {
		this.pic = pic;
	}

	public String getIs_pic() {
		return is_pic;
	}

	public void setIs_pic(String is_pic) {
		this.is_pic = is_pic;
	}

	public String getPartner_content() {
		return partner_content;
	}

	public void setPartner_content(String partner_content) {
		this.partner_content = partner_content;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getComment_num() {
		return comment_num;
	}

	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}

	public Long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(Long create_time) {
		this.create_time = create_time;
	}

}
