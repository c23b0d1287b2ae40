package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.OtherLoginBean;

import java.util.List;

/** 第三方登录入口：图标与名称 */
public class LoginGvAdapter extends BaseAdapter {
	private Context mContext;
	private List<OtherLoginBean> list;

	public LoginGvAdapter(Context context, List<OtherLoginBean> list) {
		this.mContext = context;
		this.list = list;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_text, parent, false);
			holder = new ViewHolder();
			holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OtherLoginBean bean = list.get(position);
		holder.img_pic.setImageResource(bean.getImgId());
		holder.tv_name.setText(bean.getText());
		return convertView;
	}

	class ViewHolder {
		ImageView img_pic;
		TextView tv_name;
	}
}
