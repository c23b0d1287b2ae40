/*
 * Filter list adapter over a string array, with no behaviour of its own.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;

/** 区域弹窗左栏（城区） */
public class AreaAdapter extends FilterListAdapter {
	public AreaAdapter(Context context, String[] datas) {
		super(context, datas);
	}
}
