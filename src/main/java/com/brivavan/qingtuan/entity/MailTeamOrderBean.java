/*
 * Serializable bundle of a default address, a list of Delivery_time entries and a list of
 * Team_attribute entries. Java serialization of it succeeds only if AddressBean, Delivery_time and
 * Team_attribute are serializable. The getters hand back the stored lists themselves, so edits
 * made through them change this bean.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MailTeamOrderBean implements Serializable {
	private AddressBean default_address;
	private ArrayList<Delivery_time> delivery_time;
	private ArrayList<Team_attribute> team_attribute;

	public ArrayList<Team_attribute> getTeam_attribute() {
		return team_attribute;
	}

	public void setTeam_attribute(ArrayList<Team_attribute> team_attribute) {
		this.team_attribute = team_attribute;
	}

	public ArrayList<Delivery_time> getDelivery_time() {
		return delivery_time;
	}

	public void setDelivery_time(ArrayList<Delivery_time> delivery_time) {
		this.delivery_time = delivery_time;
	}

	public AddressBean getDefault_address() {
		return default_address;
	}

	public void setDefault_address(AddressBean default_address) {
		this.default_address = default_address;
	}
}
