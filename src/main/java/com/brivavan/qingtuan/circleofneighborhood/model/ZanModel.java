/*
 * One like entry with an id and a username. It is the only model here with setters, so it can be
 * built or changed in code.
 */
package com.brivavan.qingtuan.circleofneighborhood.model;

import java.io.Serializable;

/** 点赞 */
public class ZanModel implements Serializable {
	private String id;
	private String username;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
}
