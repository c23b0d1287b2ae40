/*
 * Fills the two-text row layout for each in-site message. The OrderBean's title goes into
 * tv_title, and its create_time, passed through PublicUtil.timeStampFormat, goes into tv_content.
 * The same convertView is returned once both fields are written.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.view.View;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.OrderBean;
import com.brivavan.qingtuan.entity.ViewHolder;
import com.brivavan.qingtuan.utils.PublicUtil;

import java.util.List;

/** 站内信：标题与时间 */
public class StationMailsAdapter extends BaseAdapter<OrderBean> {
	public StationMailsAdapter(Context context, List<OrderBean> list) {
		super(context, list, R.layout.item_two_text);
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		OrderBean bean = list.get(position);
		setText(convertView, R.id.tv_title, bean.getTitle());
		setText(convertView, R.id.tv_content, PublicUtil.timeStampFormat(bean.getCreate_time()));
		return convertView;
	}
}
