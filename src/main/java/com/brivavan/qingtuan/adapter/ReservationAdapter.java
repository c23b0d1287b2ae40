package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.ReservationListBean;

import java.util.List;

/** 可预订商家（店名与距离） */
public class ReservationAdapter extends BaseAdapter {
	private Context mContext;
	private List<ReservationListBean> list;

	public ReservationAdapter(Context context, List<ReservationListBean> list) {
		this.mContext = context;
		this.list = list;
	}

	public void setList(List<ReservationListBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
		holder.tv_name.setText(list.get(position).getTitle() + "  " + list.get(position).getRange());
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
	}
}
