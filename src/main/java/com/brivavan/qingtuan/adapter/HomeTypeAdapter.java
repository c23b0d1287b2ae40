/*
 * Text row adapter showing each category by its name.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;

import com.brivavan.qingtuan.entity.HomeTypeBean;

import java.util.List;

/** 首页分类（每页八个） */
public class HomeTypeAdapter extends TextAdapter<HomeTypeBean> {
	public HomeTypeAdapter(Context context, List<HomeTypeBean> list) {
		super(context, list);
	}

	@Override
	protected String text(int i) {
		return list.get(i).getName();
	}
}
