/*
 * Two callbacks per request: one for progress updates and one for the final result.
 */
package com.calvodor.android.http.listener;

import com.calvodor.android.http.Progress;
import com.calvodor.android.http.Result;

/** 请求回调，在请求线程上调用 */
public interface HttpCallback {
	void onThreadProgress(Progress progress);

	void onThreadResponse(Result result);
}
