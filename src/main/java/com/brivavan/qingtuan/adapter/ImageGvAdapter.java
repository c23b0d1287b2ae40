package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;

import java.util.List;

/** 评论里的图片格子 */
public class ImageGvAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> list;

	public ImageGvAdapter(Context context, List<String> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image, parent, false);
			holder = new ViewHolder();
			holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		YoungBuyApplication.imageLoader.displayImage(list.get(position), holder.img_pic, YoungBuyApplication.options);
		return convertView;
	}

	class ViewHolder {
		ImageView img_pic;
	}
}
