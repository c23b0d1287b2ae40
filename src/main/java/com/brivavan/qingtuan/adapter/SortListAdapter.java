/*
 * Shows each sort option by name and passes its select flag to the base class, so the chosen
 * option is coloured differently from the rest.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;

import com.brivavan.qingtuan.entity.SortBean;

import java.util.List;

/** 排序条件列表，选中项变色 */
public class SortListAdapter extends TextAdapter<SortBean> {
	public SortListAdapter(Context context, List<SortBean> list) {
		super(context, list);
	}

	@Override
	protected String text(int i) {
		return list.get(i).getName();
	}

	@Override
	protected Boolean selected(int i) {
		return list.get(i).isSelect();
	}
}
