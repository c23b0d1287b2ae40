/*
 * Binds each reservation into a two-line row. The first line is the store title; the second is the
 * formatted creation time, party size and contact name.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.view.View;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.MyResOrderBean;
import com.brivavan.qingtuan.entity.ViewHolder;
import com.brivavan.qingtuan.utils.PublicUtil;

import java.util.List;

/** 我的预订：店名，预订时间、人数与联系人 */
public class MyReservationAdapter extends BaseAdapter<MyResOrderBean> {
	public MyReservationAdapter(Context context, List<MyResOrderBean> list) {
		super(context, list, R.layout.item_two_text);
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		MyResOrderBean bean = list.get(position);
		setText(convertView, R.id.tv_title, bean.getTitle());
		// Four people booked under a name give "<time>  4人  <name>", where 人 follows the count of
		// people.
		setText(convertView, R.id.tv_content, PublicUtil.timeStampFormat(bean.getCreate_time()) + "  " + bean.getNum() + "人  " + bean.getUsername());
		return convertView;
	}
}
