/*
 * Shows a message as a short-duration toast in the given context.
 */
package com.brivavan.qingtuan.utils;

import android.content.Context;
import android.widget.Toast;

/** 提示 */
public class ToastUtil {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
