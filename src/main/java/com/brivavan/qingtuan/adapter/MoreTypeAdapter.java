/*
 * Builds one row per category: its name, its image and a grid of its subcategories. A tap on the
 * row's top area reports the row position to customListener. A tap in the grid reports the row
 * position and the cell index to customItemClickListener.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.entity.TypeListBean;
import com.brivavan.qingtuan.entity.ViewHolder;
import com.brivavan.qingtuan.listener.CustomItemClickListener;
import com.brivavan.qingtuan.listener.CustomListener;

import java.util.ArrayList;

/** 全部分类：每行一个分类，点标题回调 customListener，点子分类格子回调 (行, 格子下标) */
public class MoreTypeAdapter extends BaseAdapter<TypeListBean> {
	private CustomItemClickListener customItemClickListener;
	private CustomListener customListener;

	public MoreTypeAdapter(Context context, ArrayList<TypeListBean> list, CustomItemClickListener customItemClickListener, CustomListener customListener) {
		super(context, list, R.layout.item_more_type);
		this.customItemClickListener = customItemClickListener;
		this.customListener = customListener;
	}

	@Override
	public View getItemView(final int position, View convertView, ViewHolder holder) {
		TypeListBean bean = list.get(position);
		GridView gv_type = (GridView) convertView.findViewById(R.id.gv_type);
		setText(convertView, R.id.tv_name, bean.getName());
		YoungBuyApplication.imageLoader.displayImage(bean.getImgurl(), (ImageView) convertView.findViewById(R.id.img_pic), YoungBuyApplication.options);
		// A new grid adapter is created on each bind, so a recycled row shows the current
		// category's subcategories.
		gv_type.setAdapter(new MoreTypeGvAdapter(context, bean.getSubClasss()));
		convertView.findViewById(R.id.lay_top).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both listeners are set again on every bind and capture the final position, so a
				// recycled row reports its current position.
				customListener.onClick(v, position);
			}
		});
		gv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				customItemClickListener.onClick(view, position, index);
			}
		});
		return convertView;
	}
}
