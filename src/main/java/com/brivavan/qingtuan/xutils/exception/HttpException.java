/*
 * Checked exception that carries a numeric code alongside the message; the code is only stored and
 * returned.
 */
package com.brivavan.qingtuan.xutils.exception;

/** 网络请求异常，code 为 HTTP 状态码，连接失败时为 0 */
public class HttpException extends Exception {

	private final int exceptionCode;

	public HttpException(int exceptionCode, String msg) {
		super(msg);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
