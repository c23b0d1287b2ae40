/*
 * Shows each sale type as one text row holding only its name. selected is not overridden, so rows
 * get no selection colouring.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;

import com.brivavan.qingtuan.entity.SaleType;

import java.util.List;

/** 特卖分类 */
public class SaleTypeAdapter extends TextAdapter<SaleType> {
	public SaleTypeAdapter(Context context, List<SaleType> list) {
		super(context, list);
	}

	@Override
	protected String text(int i) {
		return list.get(i).getName();
	}
}
