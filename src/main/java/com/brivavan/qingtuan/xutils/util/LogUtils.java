/*
 * Writes error lines to the Android log under one fixed tag.
 */
package com.brivavan.qingtuan.xutils.util;

import android.util.Log;

/** 日志 */
public class LogUtils {

	private static final String TAG = "qingtuan";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
