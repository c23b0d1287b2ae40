/*
 * Mutable description of one HTTP request. The type id and url are fixed at construction, while
 * the parameters, files, target path, requester and callback are public fields set afterwards.
 */
package com.calvodor.android.http;

import com.calvodor.android.http.listener.HttpCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpHost;

/** 一次 HTTP 请求：接口请求（表单参数、上传文件）或文件下载（存到 filePath） */
public class Request {
	public enum RequestType {
		API, FILE
	}

	public final int typeId;
	public final String url;
	public Map<String, String> params = new HashMap<String, String>();
	public Map<String, File> files = new HashMap<String, File>();
	public String filePath;
	public String requesterId;
	public RequestType requestType = RequestType.API;
	public HttpCallback mHttpCallback;

	public Request(int typeId, HttpHost host, String path) {
		// With a null host the url is the path alone, so "/login" stays "/login".
		this(typeId, (host == null ? "" : host.toURI()) + path);
	}

	public Request(int typeId, String url) {
		this.typeId = typeId;
		this.url = url;
	}
}
