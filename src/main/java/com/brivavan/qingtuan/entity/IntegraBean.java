/*
 * Wraps a single score value as text, with no setter.
 */
package com.brivavan.qingtuan.entity;

/** 积分 */
public class IntegraBean {
	private String score;

	public String getScore() { return score; }
}
