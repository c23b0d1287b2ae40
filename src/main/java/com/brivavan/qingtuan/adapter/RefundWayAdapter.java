/*
 * Binds each refund method into a two-line row: the title, coloured by whether the method is
 * selected, with its explanation below.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.view.View;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.RefundWayBean;
import com.brivavan.qingtuan.entity.ViewHolder;

import java.util.List;

/** 退款方式：名称与说明，选中项变色 */
public class RefundWayAdapter extends BaseAdapter<RefundWayBean> {
	public RefundWayAdapter(Context context, List<RefundWayBean> list) {
		super(context, list, R.layout.item_two_text);
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		RefundWayBean bean = list.get(position);
		// setSelect runs on every bind, so a recycled row never keeps an old highlight.
		setSelect(setText(convertView, R.id.tv_title, bean.getTitle()), bean.isSelect());
		setText(convertView, R.id.tv_content, bean.getExplain());
		return convertView;
	}
}
