/*
 * Sort popup list that hands its string array to FilterListAdapter unchanged.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;

/** 排序弹窗 */
public class SortAdapter extends FilterListAdapter {
	public SortAdapter(Context context, String[] datas) {
		super(context, datas);
	}
}
