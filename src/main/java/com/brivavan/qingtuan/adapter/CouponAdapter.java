/*
 * Binds each coupon into a two-line row: its title above and its id below.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.view.View;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.CouponDetail;
import com.brivavan.qingtuan.entity.ViewHolder;

import java.util.List;

/** 购买成功后的券：名称与券号 */
public class CouponAdapter extends BaseAdapter<CouponDetail> {
	public CouponAdapter(Context context, List<CouponDetail> list) {
		super(context, list, R.layout.item_two_text);
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		CouponDetail bean = list.get(position);
		setText(convertView, R.id.tv_title, bean.getTitle());
		// The coupon's id is what the second line shows as the coupon number.
		setText(convertView, R.id.tv_content, bean.getId());
		return convertView;
	}
}
