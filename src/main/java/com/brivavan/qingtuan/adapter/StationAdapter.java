/*
 * Shows each station item as one text row holding only its name, with no selection colouring.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;

import com.brivavan.qingtuan.entity.StationBean;

import java.util.List;

/** 商圈列表（筛选右栏） */
public class StationAdapter extends TextAdapter<StationBean> {
	public StationAdapter(Context context, List<StationBean> list) {
		super(context, list);
	}

	@Override
	protected String text(int i) {
		return list.get(i).getName();
	}
}
