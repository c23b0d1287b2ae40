/*
 * Read-only record of one score change; the signed text score needs parsing before entries can be
 * summed.
 */
package com.brivavan.qingtuan.entity;

/** 积分明细 */
public class IntegralDetailBean {
	private String id;
	private String score;// 增减，如 -100
	private String remark;// 缘由

	public String getId() { return id; }

	public String getScore() { return score; }

	public String getRemark() { return remark; }
}
