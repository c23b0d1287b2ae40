/*
 * Binds each sale item into an image-and-text row. The image URL loads through the shared loader
 * with the default placeholder options, and the label is the merchant title.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.entity.HomeSaleBean;
import com.brivavan.qingtuan.entity.ViewHolder;

import java.util.List;

/** 首页同城特卖：图片与商家名 */
public class HomeSaleAdapter extends BaseAdapter<HomeSaleBean> {
	public HomeSaleAdapter(Context context, List<HomeSaleBean> list) {
		super(context, list, R.layout.item_image_text);
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		HomeSaleBean bean = list.get(position);
		YoungBuyApplication.imageLoader.displayImage(bean.getImage(), (ImageView) convertView.findViewById(R.id.img_pic), YoungBuyApplication.options);
		// An item without a partner gets an empty label, which also clears any text left from a
		// recycled row.
		setText(convertView, R.id.tv_name, bean.getPartner() == null ? "" : bean.getPartner().getPart_title());
		return convertView;
	}
}
