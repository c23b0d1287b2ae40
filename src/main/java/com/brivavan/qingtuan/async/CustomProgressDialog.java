/*
 * Loading dialog built entirely in code: a centred vertical panel with a spinning ProgressBar and
 * a white label on translucent black. It has no title and does not close on an outside touch. The
 * constructor is protected, so createDialog is the way to get one from outside the package's
 * subclasses.
 */
package com.brivavan.qingtuan.async;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 转圈加载框：圆形进度 + “加载中…”
 */
public class CustomProgressDialog extends Dialog {

	protected CustomProgressDialog(Context context) {
		super(context);
		LinearLayout lay = new LinearLayout(context);
		lay.setOrientation(LinearLayout.VERTICAL);
		lay.setGravity(Gravity.CENTER);
		// 20dp converted to pixels, e.g. 40 at density 2.
		int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
		lay.setPadding(pad, pad, pad, pad);
		lay.setBackgroundColor(0xCC000000);
		lay.addView(new ProgressBar(context));
		TextView tv = new TextView(context);
		tv.setText("加载中…");
		tv.setTextColor(0xFFFFFFFF);
		lay.addView(tv);
		// Must come before setContentView, because requesting a window feature after content is
		// set throws.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(lay);
		// A transparent window background means only the dark panel shows, not the default dialog
		// frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setCanceledOnTouchOutside(false);
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}
}
