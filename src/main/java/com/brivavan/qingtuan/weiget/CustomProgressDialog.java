/*
 * Subclass of the async-package progress dialog whose only entry point is the static createDialog
 * factory, as the constructor is private.
 */
package com.brivavan.qingtuan.weiget;

import android.content.Context;

/**
 * 转圈加载框，同 async.CustomProgressDialog
 */
public class CustomProgressDialog extends com.brivavan.qingtuan.async.CustomProgressDialog {

	private CustomProgressDialog(Context context) {
		super(context);
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}
}
