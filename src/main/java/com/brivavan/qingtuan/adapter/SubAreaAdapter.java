/*
 * Right column of the area popup. It starts with null data, and setDatas swaps in an array but
 * sends no change notice itself.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;

/** 区域弹窗右栏（商圈与距离） */
public class SubAreaAdapter extends FilterListAdapter {
	public SubAreaAdapter(Context context) {
		super(context, null);
	}

	public void setDatas(String[] datas) {
		this.datas = datas;
	}
}
