/*
 * Binds each of a merchant's other deals into a row: product name, deal price, and the market
 * price struck through. Both prices are prefixed with ¥.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.OtherPartnerBean;
import com.brivavan.qingtuan.entity.ViewHolder;

import java.util.List;

/** 同一商家的其他团购：名称、团购价、划线原价 */
public class CitySaleOtherPartnerAdapter extends BaseAdapter<OtherPartnerBean> {
	public CitySaleOtherPartnerAdapter(Context context, List<OtherPartnerBean> list) {
		super(context, list, R.layout.item_other_partner);
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		OtherPartnerBean bean = list.get(position);
		setText(convertView, R.id.tv_title, bean.getProduct());
		setText(convertView, R.id.tv_price, "¥" + bean.getTeam_price());
		// For example, a market price of 88 shows as ¥88 with a line through it.
		setText(convertView, R.id.tv_oldPrice, "¥" + bean.getMarket_price()).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
		return convertView;
	}
}
