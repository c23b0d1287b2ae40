/*
 * Holds one boolean, is_client_send, which stays false until set. The getter keeps that exact
 * name.
 */
package com.brivavan.qingtuan.entity;

public class MsgBean {

	private boolean is_client_send;

	public boolean is_client_send() {
		return is_client_send;
	}

	public void setIs_client_send(boolean is_client_send) {
		this.is_client_send = is_client_send;
	}

}
