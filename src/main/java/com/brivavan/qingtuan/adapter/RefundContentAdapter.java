/*
 * Text row adapter that shows each refund amount note by its content text.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;

import com.brivavan.qingtuan.entity.RefundContentBean;

import java.util.List;

/** 退款金额说明 */
public class RefundContentAdapter extends TextAdapter<RefundContentBean> {
	public RefundContentAdapter(Context context, List<RefundContentBean> list) {
		super(context, list);
	}

	@Override
	protected String text(int i) {
		return list.get(i).getContent();
	}
}
