/*
 * Serializable pair of a string n and a list a of SBean entries. setA stores its streets parameter
 * in a.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class StreetBean implements Serializable {

	String n;// 街道的名字
	ArrayList<SBean> a;

	public String getN() {
		return n;
	}

	public void setN(String n) {
		this.n = n;
	}

	public ArrayList<SBean> getA() {
		return a;
	}

	public void setA(ArrayList<SBean> streets) {
		this.a = streets;
	}

}
