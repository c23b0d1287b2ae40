/*
 * Text row adapter that labels coupons by one-based position, so the first row shows 1. Rows whose
 * bean is marked selected are highlighted.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;

import com.brivavan.qingtuan.entity.OrderNumBean;

import java.util.List;

/** 可退款的券，按序号显示，选中项变色 */
public class OrderNumAdapter extends TextAdapter<OrderNumBean> {
	public OrderNumAdapter(Context context, List<OrderNumBean> list) {
		super(context, list);
	}

	@Override
	protected String text(int i) {
		return String.valueOf(i + 1);
	}

	@Override
	protected Boolean selected(int i) {
		return list.get(i).isSelect();
	}
}
