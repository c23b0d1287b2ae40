/*
 * Serializable record of a nearby partner. It holds ids, title, images, coordinates, address,
 * distance, category, a choose flag, a team list, and sort, new_user_reduce_price and
 * comment_avg_num values. The fields are public and also have accessors, so direct writes and
 * setter calls change the same state.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;
import java.util.List;

public class NearOrderBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds as long as field
	 * changes stay compatible. Changing the value makes older serialized data fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 商户id
	 */
	public String partner_id;

	/**
	 * 团购的id
	 */
	public String group_id;

	/**
	 * 商户标题
	 */
	public String part_title;

	/**
	 * 商户的图片
	 */
	public String images;

	/**
	 * 商户的经度
	 */
	public String lng;

	/**
	 * 商户的纬度
	 */
	public String lat;

	/**
	 * 商户的用户名
	 */
	public String username;

	/**
	 * 地址
	 */
	public String address;

	/**
	 * 距离
	 */
	public String distance;

	/**
	 * 分类的名称
	 */
	public String cate_name;
	/**
	 * 用户是否被选中
	 */
	public boolean isChoose;

	/**
	 * Serializing this bean also writes the team list, so both the List implementation and
	 * NearTeamList must be serializable.
	 */
	public List<NearTeamList> teamList;
	public String sort;
	public String new_user_reduce_price;
	public String comment_avg_num;

	/**
	 * isChoose() and setIsChoose() both read and write the public isChoose field, which starts
	 * false.
	 */
	public boolean isChoose() {
		return isChoose;
	}

	public void setIsChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getNew_user_reduce_price() {
		return new_user_reduce_price;
	}

	public void setNew_user_reduce_price(String new_user_reduce_price) {
		this.new_user_reduce_price = new_user_reduce_price;
	}

	public String getComment_avg_num() {
		return comment_avg_num;
	}

	public void setComment_avg_num(String comment_avg_num) {
		this.comment_avg_num = comment_avg_num;
	}

	@Override
	public String toString() {
		// Prints the ten descriptive fields and teamList, the list through its own toString under
		// the label teamLists. It leaves out isChoose, sort, new_user_reduce_price and
		// comment_avg_num.
		return "NearOrderBean [partner_id=" + partner_id + ", group_id="
				+ group_id + ", part_title=" + part_title + ", images="
				+ images + ", lng=" + lng + ", lat=" + lat + ", username="
				+ username + ", address=" + address + ", distance=" + distance
				+ ", cate_name=" + cate_name + ", teamLists=" + teamList + "]";
	}

	public String getPartner_id() {
		return partner_id;
	}

	public void setPartner_id(String partner_id) {
		this.partner_id = partner_id;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getPart_title() {
		return part_title;
	}

	public void setPart_title(String part_title) {
		this.part_title = part_title;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	/**
	 * lng and lat are text, so map or distance math needs Double.parseDouble, which throws on null
	 * or non-numeric values.
	 */
	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getCate_name() {
		return cate_name;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public List<NearTeamList> getTeamList() {
		return teamList;
	}

	public void setTeamList(List<NearTeamList> teamList) {
		this.teamList = teamList;
	}
}
