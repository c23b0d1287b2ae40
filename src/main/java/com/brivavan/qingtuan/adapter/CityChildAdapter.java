/*
 * Text row adapter that shows each district entry by its name.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;

import com.brivavan.qingtuan.entity.CitySonList;

import java.util.List;

/** 城区列表（筛选左栏） */
public class CityChildAdapter extends TextAdapter<CitySonList> {
	public CityChildAdapter(Context context, List<CitySonList> list) {
		super(context, list);
	}

	@Override
	protected String text(int i) {
		return list.get(i).getName();
	}
}
