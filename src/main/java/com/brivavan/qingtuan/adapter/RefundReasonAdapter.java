/*
 * Text row adapter showing each refund reason's title, highlighted when that reason's bean is
 * marked selected.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;

import com.brivavan.qingtuan.entity.RefundReasonBean;

import java.util.List;

/** 退款原因，选中项变色 */
public class RefundReasonAdapter extends TextAdapter<RefundReasonBean> {
	public RefundReasonAdapter(Context context, List<RefundReasonBean> list) {
		super(context, list);
	}

	@Override
	protected String text(int i) {
		return list.get(i).getTitle();
	}

	@Override
	protected Boolean selected(int i) {
		return list.get(i).isSelect();
	}
}
