/*
 * Wraps one String-to-Integer map, and the getter and setter pass the same map reference, so edits
 * made outside show up here.
 */
package com.brivavan.qingtuan.entity;

import java.util.HashMap;

public class BuyGoodsMapBean {

	private HashMap<String, Integer> goodsMap;

	public HashMap<String, Integer> getGoodsMap() {
		return goodsMap;
	}

	public void setGoodsMap(HashMap<String, Integer> goodsMap) {
		this.goodsMap = goodsMap;
	}

}
