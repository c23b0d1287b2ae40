/*
 * Callback that receives a code when the service cannot continue.
 */
package com.calvodor.multimediaservice.sdkbase.interfaces;

/** 服务无法继续（被踢下线、会话失效）时的回调 */
public interface RKCloudFatalExceptionCallBack {
	void onRKServiceFatalException(int code);
}
