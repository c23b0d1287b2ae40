// 替身（stand-in）：京东钱包（WePay）的交易信息。
package com.wangyin.wepay;

import java.io.Serializable;

public class TradeInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String token, merchantJdPin, merchantOuterOrderNum, merchantUserId, merchantMobile, merchantNum,
			merchantRemark, tradeNum, tradeName, tradeDescription, tradeTime, currency, notifyUrl, merchantSign;
	/** 金额（分） */
	public long tradeAmount;
}
