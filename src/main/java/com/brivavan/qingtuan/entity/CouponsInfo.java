/*
 * Write-only holder: title can be set, but this class offers no way to read it back.
 */
package com.brivavan.qingtuan.entity;

/** 优惠券 */
public class CouponsInfo {
	private String title;

	public void setTitle(String title) { this.title = title; }
}
