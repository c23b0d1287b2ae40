// 替身（stand-in）：银联商务（umspay）的支付结果存放处：平时为空，Initialize 结束后为未支付的结果。
package com.hxcr.umspay.util;

public class Utils {
	private static volatile String payResult;
	private static volatile String nextCode;

	/** 测试用：下一次支付的 respCode，如 "0000"（成功） */
	public static void setResultForTest(String respCode) {
		nextCode = respCode;
	}

	/** Initialize 结束时写下支付结果，平时为 9999（用户取消） */
	public static void answer() {
		String code = nextCode;
		nextCode = null;
		payResult = "<upomp><respCode>" + (code != null ? code : "9999") + "</respCode></upomp>";
	}

	public static String getPayResult() {
		return payResult;
	}

	public static void initPayResult() {
		payResult = null;
	}
}
