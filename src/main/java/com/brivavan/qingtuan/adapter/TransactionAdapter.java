/*
 * Shows each transaction record as one text row with no selection colouring: its title and money
 * joined by two spaces.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;

import com.brivavan.qingtuan.entity.TransactionBean;

import java.util.List;

/** 交易记录 */
public class TransactionAdapter extends TextAdapter<TransactionBean> {
	public TransactionAdapter(Context context, List<TransactionBean> list) {
		super(context, list);
	}

	@Override
	protected String text(int i) {
		return list.get(i).getTitle() + "  " + list.get(i).getMoney();
	}
}
