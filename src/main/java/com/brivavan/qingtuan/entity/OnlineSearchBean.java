/*
 * Holds one suggestion string, read-only, null until assigned from outside.
 */
package com.brivavan.qingtuan.entity;

/** 搜索联想词 */
public class OnlineSearchBean {
	private String suggestion;

	public String getSuggestion() { return suggestion; }
}
