/*
 * Immutable points or spending entry: detail text, a score kept as a string, and a time in seconds
 * that Adapter multiplies by 1000.
 */
package com.brivavan.qingtuan.async;

/** 积分或消费记录 */
public class JiFen {
	private String detail;
	private String score;
	private long time;

	public JiFen(String detail, String score, long time) {
		this.detail = detail;
		this.score = score;
		this.time = time;
	}

	public String getDetail() {
		return detail;
	}

	public String getScore() {
		return score;
	}

	/** 秒级时间戳 */
	public long getTime() {
		return time;
	}
}
