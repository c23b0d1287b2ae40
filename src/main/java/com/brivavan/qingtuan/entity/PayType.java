/*
 * Mutable payment option with a type code, display name, tip and icon. The icon is a boxed
 * Integer, so it can be null, and unboxing a null to int throws.
 */
package com.brivavan.qingtuan.entity;

/** 支付方式 */
public class PayType {
	private String type;
	private String typeName;
	private String typeTip;
	private Integer typeIcon;

	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getTypeName() { return typeName; }
	public void setTypeName(String typeName) { this.typeName = typeName; }
	public String getTypeTip() { return typeTip; }
	public void setTypeTip(String typeTip) { this.typeTip = typeTip; }
	public Integer getTypeIcon() { return typeIcon; }
	public void setTypeIcon(Integer typeIcon) { this.typeIcon = typeIcon; }
}
