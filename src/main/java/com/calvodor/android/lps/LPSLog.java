/*
 * Forwards log lines to the system log at the given level, but only while LPS debug mode is on.
 */
package com.calvodor.android.lps;

import android.content.Context;
import android.util.Log;

/** 推送日志：调试模式下写系统日志 */
public final class LPSLog {
	public static void writeLog(Context context, int level, String tag, String msg) {
		if (LPS.debug) {
			Log.println(level, tag, msg);
		}
	}
}
