package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.MyResOrderBean;
import com.brivavan.qingtuan.utils.PublicUtil;

import java.util.List;

/** 我的预订：店名，预订时间、人数与联系人 */
public class MyReservationAdapter extends BaseAdapter {
	private Context mContext;
	private List<MyResOrderBean> list;

	public MyReservationAdapter(Context context, List<MyResOrderBean> list) {
		this.mContext = context;
		this.list = list;
	}

	public void setList(List<MyResOrderBean> list) {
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
		MyResOrderBean bean = list.get(position);
		holder.tv_title.setText(bean.getTitle());
		holder.tv_content.setText(PublicUtil.timeStampFormat(bean.getCreate_time()) + "  " + bean.getNum() + "人  " + bean.getUsername());
		return convertView;
	}

	class ViewHolder {
		TextView tv_title, tv_content;
	}
}
