/*
 * Immutable result of one request: the request type, a result code and the parsed JSON reply, all
 * set once in the constructor.
 */
package com.calvodor.android.http;

import org.json.JSONObject;

/** 请求结果：结果码（0 成功，1 网络不通，9999 服务端应答异常，其余为服务端的码）和应答 JSON */
public class Result {
	private final int type;
	private final int resultCode;
	private final JSONObject jsonResult;

	public Result(int type, int resultCode, JSONObject jsonResult) {
		this.type = type;
		this.resultCode = resultCode;
		this.jsonResult = jsonResult;
	}

	public int getType() {
		return type;
	}

	public int getResultCode() {
		return resultCode;
	}

	public JSONObject getJsonResult() {
		return jsonResult;
	}
}
