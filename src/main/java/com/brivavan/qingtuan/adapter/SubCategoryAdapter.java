/*
 * Right column of the category popup. It starts with null data, and setDatas swaps in an array but
 * sends no change notice itself.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;

/** 分类弹窗右栏（子分类） */
public class SubCategoryAdapter extends FilterListAdapter {
	public SubCategoryAdapter(Context context) {
		super(context, null);
	}

	public void setDatas(String[] datas) {
		this.datas = datas;
	}
}
