/*
 * Status of one request: its ID, fixed at construction, plus a result code and a stage that are
 * set as the request proceeds.
 */
package com.calvodor.multimediaservice.sdkbase;

/** 请求状态：请求 ID、结果码、所处阶段 */
public class HttpStatus {
	private final String requestId;
	private int result;
	private int state;

	public HttpStatus(String requestId) {
		this.requestId = requestId;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setState(int state) {
		this.state = state;
	}
}
