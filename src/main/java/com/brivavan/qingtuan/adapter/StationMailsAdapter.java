package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.OrderBean;
import com.brivavan.qingtuan.utils.PublicUtil;

import java.util.List;

/** 站内信：标题与时间 */
public class StationMailsAdapter extends BaseAdapter {
	private Context mContext;
	private List<OrderBean> list;

	public StationMailsAdapter(Context context, List<OrderBean> list) {
		this.mContext = context;
		this.list = list;
	}

	public void setList(List<OrderBean> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_two_text, parent, false);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderBean bean = list.get(position);
		holder.tv_title.setText(bean.getTitle());
		holder.tv_content.setText(PublicUtil.timeStampFormat(bean.getCreate_time()));
		return convertView;
	}

	class ViewHolder {
		TextView tv_title, tv_content;
	}
}
