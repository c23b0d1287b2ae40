/*
 * Immutable holder for one typed request result, exposed as a public field.
 */
package com.brivavan.qingtuan.xutils.http;

/** 请求结果 */
public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
