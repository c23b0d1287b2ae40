/*
 * Holds one is_show_model String flag. The class is not Serializable, and the flag reads null
 * until set.
 */
package com.brivavan.qingtuan.entity;

public class IsHaveNewUserBean {

	private String is_show_model;

	public String getIs_show_model() {
		return is_show_model;
	}

	public void setIs_show_model(String is_show_model) {
		this.is_show_model = is_show_model;
	}

}
