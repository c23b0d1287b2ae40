// 替身（stand-in）：支付宝 PayTask 的最小实现，不付款，总是回报用户中途取消（6001）；只有测试可设别的回答。
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicReference;

public class PayTask {
	private static final AtomicReference<String> next = new AtomicReference<>();

	public PayTask(Activity activity) {
	}

	/** 测试用：下一次 pay() 的回答，如 "resultStatus={9000};memo={};result={...}" */
	public static void setResultForTest(String result) {
		next.set(result);
	}

	/**
	 * Makes no payment, unlike Alipay; answers 6001 unless set.
	 */
	public String pay(String orderInfo) {
		String r = next.getAndSet(null);
		return r != null ? r : "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
