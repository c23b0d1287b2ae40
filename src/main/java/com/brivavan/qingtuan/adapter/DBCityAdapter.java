/*
 * Text row adapter listing province, city or district items by their name.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;

import com.brivavan.qingtuan.listener.MyListItem;

import java.util.List;

/** 省、市、区选择列表 */
public class DBCityAdapter extends TextAdapter<MyListItem> {
	public DBCityAdapter(Context context, List<MyListItem> list) {
		super(context, list);
	}

	@Override
	protected String text(int i) {
		return list.get(i).getName();
	}
}
