/*
 * Callback base for requests: the start, cancel and progress hooks do nothing by default, and only
 * success and failure must be overridden.
 */
package com.brivavan.qingtuan.xutils.http.callback;

import com.brivavan.qingtuan.xutils.exception.HttpException;
import com.brivavan.qingtuan.xutils.http.ResponseInfo;

/** 请求回调，全部在主线程调用 */
public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	public void onCancelled() {
	}

	/** 上传时 isUploading 为 true */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
