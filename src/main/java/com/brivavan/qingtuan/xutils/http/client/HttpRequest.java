/*
 * Names the two request methods as a nested enum.
 */
package com.brivavan.qingtuan.xutils.http.client;

/** 请求方式 */
public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
