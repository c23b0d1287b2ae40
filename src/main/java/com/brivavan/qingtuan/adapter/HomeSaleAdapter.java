package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.entity.HomeSaleBean;

import java.util.List;

/** 首页同城特卖：图片与商家名 */
public class HomeSaleAdapter extends BaseAdapter {
	private Context mContext;
	private List<HomeSaleBean> list;

	public HomeSaleAdapter(Context context, List<HomeSaleBean> list) {
		this.mContext = context;
		this.list = list;
	}

	public void setList(List<HomeSaleBean> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_text, parent, false);
			holder = new ViewHolder();
			holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HomeSaleBean bean = list.get(position);
		YoungBuyApplication.imageLoader.displayImage(bean.getImage(), holder.img_pic, YoungBuyApplication.options);
		holder.tv_name.setText(bean.getPartner() == null ? "" : bean.getPartner().getPart_title());
		return convertView;
	}

	class ViewHolder {
		ImageView img_pic;
		TextView tv_name;
	}
}
