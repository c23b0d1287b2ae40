/*
 * Text row adapter that shows each business area entry by its name.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;

import com.brivavan.qingtuan.entity.CitySelectBean;

import java.util.List;

/** 商圈选择，第一项为全城 */
public class CitySelectAdapter extends TextAdapter<CitySelectBean> {
	public CitySelectAdapter(Context context, List<CitySelectBean> list) {
		super(context, list);
	}

	@Override
	protected String text(int i) {
		return list.get(i).getName();
	}
}
