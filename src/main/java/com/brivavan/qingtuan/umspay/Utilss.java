/*
 * Holds one static Activity reference, shared by everything that reads or assigns it.
 */
package com.brivavan.qingtuan.umspay;

import android.app.Activity;

/** 银联商务支付：当前发起支付的界面 */
public class Utilss {
	public static Activity activity;
}
