/*
 * Text adapter over a plain string array instead of the base list. It highlights the row at the
 * selected position.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;

/** 旧版筛选弹窗的文字列表，选中项变色；数组尾部的 null 不显示 */
public class FilterListAdapter extends TextAdapter<String> {
	String[] datas;
	/**
	 * -1 matches no row, so nothing is highlighted until a position is set.
	 */
	private int selectedPosition = -1;

	public FilterListAdapter(Context context, String[] datas) {
		super(context, null);
		this.datas = datas;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int n = 0;
		while (datas != null && n < datas.length && datas[n] != null) n++;
		return n;
	}

	@Override
	public Object getItem(int position) {
		return datas[position];
	}

	@Override
	protected String text(int i) {
		return datas[i];
	}

	@Override
	protected Boolean selected(int i) {
		return i == selectedPosition;
	}
}
