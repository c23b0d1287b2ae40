/*
 * Shows each youth ticket as one text row holding only its id, with no selection colouring.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;

import com.brivavan.qingtuan.entity.YouthTicketBean;

import java.util.List;

/** 青春券 */
public class YouthTicketAdapter extends TextAdapter<YouthTicketBean> {
	public YouthTicketAdapter(Context context, List<YouthTicketBean> list) {
		super(context, list);
	}

	@Override
	protected String text(int i) {
		return list.get(i).getId();
	}
}
