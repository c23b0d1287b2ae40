/*
 * Serializable holder for one String flag, dingzuo_is_show, kept as text with no default, so an
 * unset flag reads null.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;

public class DingZuoInfo implements Serializable{

	private String dingzuo_is_show;

	public String getDingzuo_is_show() {
		return dingzuo_is_show;
	}

	public void setDingzuo_is_show(String dingzuo_is_show) {
		this.dingzuo_is_show = dingzuo_is_show;
	}
	
}
