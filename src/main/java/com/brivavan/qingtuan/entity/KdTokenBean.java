/*
 * Serializable holder for a token plus an ease_mob id and password, all Strings returned exactly
 * as set.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;

public class KdTokenBean implements Serializable {

	/**
	 * Because the bean is Serializable, writing it out includes the token and password fields as
	 * they are.
	 */
	private String token;
	private String ease_mob_id;
	private String ease_mob_password;

	

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getEase_mob_id() {
		return ease_mob_id;
	}

	public void setEase_mob_id(String ease_mob_id) {
		this.ease_mob_id = ease_mob_id;
	}

	public String getEase_mob_password() {
		return ease_mob_password;
	}

	public void setEase_mob_password(String ease_mob_password) {
		this.ease_mob_password = ease_mob_password;
	}

}
