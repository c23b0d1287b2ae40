/*
 * Adds nothing to the sub-category adapter. Each cell shows the item's name and is coloured by its
 * select flag, exactly as in the parent.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;

import com.brivavan.qingtuan.entity.SubClasssBean;

import java.util.List;

/** 预订首页的分类格子 */
public class ReservationGvAdapter extends ShopTypeChildAdapter {
	public ReservationGvAdapter(Context context, List<SubClasssBean> list) {
		super(context, list);
	}
}
