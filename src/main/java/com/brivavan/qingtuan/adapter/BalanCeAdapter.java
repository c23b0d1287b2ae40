/*
 * Binds each entry's drawable id and label into the shared image-and-text row layout.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.BanLanceBean;
import com.brivavan.qingtuan.entity.ViewHolder;

import java.util.List;

/** 余额页入口：图标与名称 */
public class BalanCeAdapter extends BaseAdapter<BanLanceBean> {
	public BalanCeAdapter(List<BanLanceBean> list, Context context) {
		super(context, list, R.layout.item_image_text);
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		// The base class inflated convertView from item_image_text, so both the image and the name
		// view are found in it.
		BanLanceBean bean = list.get(position);
		((ImageView) convertView.findViewById(R.id.img_pic)).setImageResource(bean.getImg());
		setText(convertView, R.id.tv_name, bean.getContent());
		return convertView;
	}
}
