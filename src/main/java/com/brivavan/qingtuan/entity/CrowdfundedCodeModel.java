/*
 * Serializable record of one code entry: the code, two creation time values and a winning flag.
 * All four are Strings with no parsing or defaults.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;

public class CrowdfundedCodeModel implements Serializable {

	private String cloud_code;
	/**
	 * create_microtime and create_time are set independently, and nothing here derives one from
	 * the other.
	 */
	private String create_microtime;
	private String create_time;
	private String is_winning;

	public String getCreate_microtime() {
		return create_microtime;
	}

	public void setCreate_microtime(String create_microtime) {
		this.create_microtime = create_microtime;
	}

	public String getCloud_code() {
		return cloud_code;
	}

	public void setCloud_code(String cloud_code) {
		this.cloud_code = cloud_code;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getIs_winning() {
		return is_winning;
	}

	public void setIs_winning(String is_winning) {
		this.is_winning = is_winning;
	}

}
