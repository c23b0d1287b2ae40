/*
 * Adds nothing to MyGridLayoutManager; it inherits that class's whole-content measuring unchanged.
 */
package com.brivavan.qingtuan.common;

import android.content.Context;

/**
 * 点赞头像格，同 MyGridLayoutManager
 */
public class CustomGridLayoutManager extends MyGridLayoutManager {

	public CustomGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}
}
