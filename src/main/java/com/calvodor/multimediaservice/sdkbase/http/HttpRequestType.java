/*
 * Request type IDs for the SDK's own requests, each drawn from Type's shared counter in
 * declaration order; GET_MESSAGES is visible only within this package.
 */
package com.calvodor.multimediaservice.sdkbase.http;

/** SDK 自己的请求类型 */
public final class HttpRequestType extends Type {
	public static final int INIT_CUSTOMER = base.getAndIncrement();
	public static final int INIT_SERVICES = base.getAndIncrement();
	public static final int UPDATE_PROFILE = base.getAndIncrement();
	static final int GET_MESSAGES = base.getAndIncrement();
}
