/*
 * Result callback plus a no-argument onFailed hook for when the request fails.
 */
package com.brivavan.qingtuan.listener;

/**
 * @info 自定义封装字符串获取接口(带网络请求出错的回调)
 */
public interface CustomCallBackResultFailed {
	public void customResult(final Object result);
	public void onFailed();
}
