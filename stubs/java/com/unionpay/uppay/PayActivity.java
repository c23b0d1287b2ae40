// 替身（stand-in）：银联支付控件的 Activity，立即结束并回报 pay_result=cancel；只有测试可设别的回答。
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	private static volatile String next;

	/** 测试用：下一次的 pay_result，如 "success" */
	public static void setResultForTest(String payResult) {
		next = payResult;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String r = next;
		next = null;
		setResult(RESULT_OK, new Intent().putExtra("pay_result", r != null ? r : "cancel"));
		finish();
	}
}
