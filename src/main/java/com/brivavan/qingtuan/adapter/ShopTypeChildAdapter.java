/*
 * Shows each sub-category by name and passes its select flag to the base class, which colours the
 * row. ReservationGvAdapter and SubClassAdapter reuse this behaviour unchanged.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;

import com.brivavan.qingtuan.entity.SubClasssBean;

import java.util.List;

/** 子分类列表，选中项变色 */
public class ShopTypeChildAdapter extends TextAdapter<SubClasssBean> {
	public ShopTypeChildAdapter(Context context, List<SubClasssBean> list) {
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
