// 替身（stand-in）：京东钱包（WePay）的支付结果：1 成功，0 取消，-1 失败。
package com.wangyin.wepay;

import java.io.Serializable;

public class TradeResultInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int resultStatus;
	public String token;

	public boolean isResultSuccess() {
		return resultStatus == 1;
	}

	public boolean isResultFail() {
		return resultStatus == -1;
	}

	public boolean isUndo() {
		return resultStatus == 0;
	}
}
