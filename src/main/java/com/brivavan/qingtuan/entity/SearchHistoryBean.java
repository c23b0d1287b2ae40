/*
 * Serializable, mutable holder of one keyWord string, stored as given, null included.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;

/** 搜索历史 */
public class SearchHistoryBean implements Serializable {
	private String keyWord;

	public String getKeyWord() { return keyWord; }
	public void setKeyWord(String keyWord) { this.keyWord = keyWord; }
}
