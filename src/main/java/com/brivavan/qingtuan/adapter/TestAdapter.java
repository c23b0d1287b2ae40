package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavan.qingtuan.R;

/** 旧版筛选弹窗的文字列表，选中项变色；数组尾部的 null 不显示 */
public class TestAdapter extends BaseAdapter {
	private Context mContext;
	String[] datas;
	private int selectedPosition = -1;

	public TestAdapter(Context context, String[] datas) {
		this.mContext = context;
		this.datas = datas;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int n = 0;
		while (datas != null && n < datas.length && datas[n] != null) n++;
		return n;
	}

	@Override
	public Object getItem(int position) {
		return datas[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_text, parent, false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(datas[position]);
		holder.tv_name.setTextColor(mContext.getResources().getColor(position == selectedPosition ? R.color.adapter_select : R.color.adapter_text));
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
	}
}
