/*
 * ListView adapter for points and spending records. Each JiFen becomes a built-in two-line Android
 * row: detail and score on the first line, its formatted time on the second. A row reuses the view
 * the ListView passes back when there is one.
 */
package com.brivavan.qingtuan.async;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** 积分、消费记录列表的适配器 */
public class Adapter extends BaseAdapter {
	private Context context;
	private List<JiFen> list;
	/**
	 * One formatter shared by all rows, giving year-month-day hour:minute in the device's default
	 * time zone.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public Adapter(Context context, List<JiFen> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null; an empty list shows no rows.
		return list.size();
	}

	@Override
	public JiFen getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		// getTime is in seconds while Date takes milliseconds, hence the multiply by 1000 below:
		// 90 becomes 90000.
		JiFen j = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(j.getDetail() + "  " + j.getScore());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(sdf.format(new Date(j.getTime() * 1000)));
		return convertView;
	}
}
