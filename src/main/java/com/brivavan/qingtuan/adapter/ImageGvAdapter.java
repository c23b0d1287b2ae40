/*
 * Loads each image URL in the list into a grid cell through the shared loader. The placeholder
 * from YoungBuyApplication.options shows while loading, for an empty URL and on failure.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.entity.ViewHolder;

import java.util.List;

/** 评论里的图片格子 */
public class ImageGvAdapter extends BaseAdapter<String> {
	public ImageGvAdapter(Context context, List<String> list) {
		super(context, list, R.layout.item_image);
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		YoungBuyApplication.imageLoader.displayImage(list.get(position), (ImageView) convertView.findViewById(R.id.img_pic), YoungBuyApplication.options);
		return convertView;
	}
}
