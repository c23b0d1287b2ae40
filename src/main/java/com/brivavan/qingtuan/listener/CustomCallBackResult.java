/*
 * Callback that hands back one result object of any type.
 */
package com.brivavan.qingtuan.listener;

/**
 * @info 自定义封装字符串获取接口
 */
public interface CustomCallBackResult {
	public void customResult(final Object result);
}
