/*
 * Reservation category list that reuses the sub-category adapter unchanged: each row shows the
 * item's name and is coloured by its select flag.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;

import com.brivavan.qingtuan.entity.SubClasssBean;

import java.util.List;

/** 预订分类列表，选中项变色 */
public class SubClassAdapter extends ShopTypeChildAdapter {
	public SubClassAdapter(Context context, List<SubClasssBean> list) {
		super(context, list);
	}
}
