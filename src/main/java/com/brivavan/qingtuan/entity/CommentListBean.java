/*
 * Bundles a page of CommentBean entries with the average and user count, both text; getList
 * returns the stored list itself.
 */
package com.brivavan.qingtuan.entity;

import java.util.ArrayList;

/** 评价列表及平均分、人数 */
public class CommentListBean {
	private ArrayList<CommentBean> list;
	private String avgNum;
	private String userCount;

	public ArrayList<CommentBean> getList() { return list; }
	public String getAvgNum() { return avgNum; }
	public String getUserCount() { return userCount; }
}
