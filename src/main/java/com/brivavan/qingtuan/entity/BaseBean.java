/*
 * Generic reply wrapper. code, msg and hasnext stay raw strings and data holds the typed payload;
 * all four are read-only.
 */
package com.brivavan.qingtuan.entity;

/** 接口返回的通用外壳：code 为 "0" 表示成功，hasnext 表示是否还有下一页 */
public class BaseBean<T> {
	private String code;
	private String msg;
	private String hasnext;
	private T data;

	public String getCode() { return code; }
	public String getMsg() { return msg; }
	public String getHasnext() { return hasnext; }
	public T getData() { return data; }
}
