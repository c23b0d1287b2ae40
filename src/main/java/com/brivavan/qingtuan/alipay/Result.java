/*
 * Splits the raw payment result on semicolons and reads only the resultStatus entry. All other
 * entries are ignored.
 */
package com.brivavan.qingtuan.alipay;

/**
 * 支付宝支付结果：resultStatus={9000};memo={...};result={...}
 */
public class Result {

	public String resultStatus;

	public Result(String rawResult) {
		for (String item : rawResult.split(";")) {
			if (item.startsWith("resultStatus")) {
				// Keeps the text between the first '{' and the last '}', so "resultStatus={9000}"
				// gives "9000".
				resultStatus = item.substring(item.indexOf('{') + 1, item.lastIndexOf('}'));
			}
		}
	}
}
