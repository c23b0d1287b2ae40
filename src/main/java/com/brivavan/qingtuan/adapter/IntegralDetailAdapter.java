/*
 * Text row adapter that shows each points record as its remark, two spaces, then its score. For
 * example, "Review" and 10 give "Review  10".
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;

import com.brivavan.qingtuan.entity.IntegralDetailBean;

import java.util.List;

/** 积分明细 */
public class IntegralDetailAdapter extends TextAdapter<IntegralDetailBean> {
	public IntegralDetailAdapter(Context context, List<IntegralDetailBean> list) {
		super(context, list);
	}

	@Override
	protected String text(int i) {
		return list.get(i).getRemark() + "  " + list.get(i).getScore();
	}
}
