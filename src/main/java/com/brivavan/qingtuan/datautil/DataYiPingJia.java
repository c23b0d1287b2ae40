/*
 * Reviewed-order record keeping content, product, image, comment_num, create_time and team_id; the
 * id and score arguments are dropped. create_time is held as a string, unlike the long times in
 * other records, and team_id is the last argument.
 */
package com.brivavan.qingtuan.datautil;

/** 已评价订单（旧版） */
public class DataYiPingJia {
	private String team_id;
	private String product;
	private String image;
	private String content;
	private String comment_num;
	private String create_time;

	public DataYiPingJia(String id, String content, String product, String image, String score, String comment_num, String create_time, String team_id) {
		this.content = content;
		this.product = product;
		this.image = image;
		this.comment_num = comment_num;
		this.create_time = create_time;
		this.team_id = team_id;
	}
	public String getTeam_id() { return team_id; }
	public String getProduct() { return product; }
	public String getImage() { return image; }
	public String getContent() { return content; }
	public String getComment_num() { return comment_num; }
	public String getCreate_time() { return create_time; }
}
