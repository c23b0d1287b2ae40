// 替身（stand-in）：京东钱包（WePay）的最小实现：pay() 打开本 Activity，它立即结束并回报"取消"（payResult）；只有测试可设别的回答。
package com.wangyin.wepay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WePay extends Activity {
	private static volatile Integer next;

	/** 测试用：下一次的 resultStatus（1 成功，-1 失败） */
	public static void setResultForTest(int resultStatus) {
		next = resultStatus;
	}

	/** 发起支付，结果经 onActivityResult(requestCode, RESULT_CANCELED, payResult) 回来；返回的是出错提示 */
	public static String pay(Activity activity, TradeInfo tradeInfo, int requestCode) {
		activity.startActivityForResult(new Intent(activity, WePay.class).putExtra("tradeInfo", tradeInfo), requestCode);
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TradeInfo info = (TradeInfo) getIntent().getSerializableExtra("tradeInfo");
		TradeResultInfo r = new TradeResultInfo();
		Integer status = next;
		next = null;
		r.resultStatus = status != null ? status : 0;
		r.token = info != null ? info.token : null;
		setResult(RESULT_CANCELED, new Intent().putExtra("payResult", r));
		finish();
	}
}
