/*
 * Shows each reservable merchant as one text row with no selection colouring: its title and range
 * joined by two spaces, so title "A" with range "B" gives "A  B".
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;

import com.brivavan.qingtuan.entity.ReservationListBean;

import java.util.List;

/** 可预订商家（店名与距离） */
public class ReservationAdapter extends TextAdapter<ReservationListBean> {
	public ReservationAdapter(Context context, List<ReservationListBean> list) {
		super(context, list);
	}

	@Override
	protected String text(int i) {
		return list.get(i).getTitle() + "  " + list.get(i).getRange();
	}
}
