/*
 * Serializable selection flag only, false until setIsSelect(true) is called.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;

/** 可退款的券 */
public class OrderNumBean implements Serializable {
	private boolean isSelect;

	public boolean isSelect() { return isSelect; }
	public void setIsSelect(boolean isSelect) { this.isSelect = isSelect; }
}
