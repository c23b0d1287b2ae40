package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.TransactionBean;

import java.util.List;

/** 交易记录 */
public class TransactionAdapter extends BaseAdapter {
	private Context mContext;
	private List<TransactionBean> list;

	public TransactionAdapter(Context context, List<TransactionBean> list) {
		this.mContext = context;
		this.list = list;
	}

	public void setList(List<TransactionBean> list) {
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
		TransactionBean b = list.get(position);
		holder.tv_name.setText(b.getTitle() + "  " + b.getMoney());
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
	}
}
