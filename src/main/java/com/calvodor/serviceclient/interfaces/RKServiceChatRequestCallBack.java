/*
 * Result callback for one request: success with typed data, progress reports, or failure with an
 * error code.
 */
package com.calvodor.serviceclient.interfaces;

/** 请求结果回调 */
public interface RKServiceChatRequestCallBack<T> {
	void onSuccess(T data);

	void onProgress(int progress);

	void onFailed(int errorCode);
}
