// 替身（stand-in）：银联商务（umspay）的支付界面，立即结束，留下未支付的结果（见 util.Utils）。
package com.hxcr.umspay.activity;

import android.app.Activity;
import android.os.Bundle;

import com.hxcr.umspay.util.Utils;

public class Initialize extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.answer();
		finish();
	}
}
