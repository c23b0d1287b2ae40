package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.OtherPartnerBean;

import java.util.List;

/** 同一商家的其他团购：名称、团购价、划线原价 */
public class CitySaleOtherPartnerAdapter extends BaseAdapter {
	private Context mContext;
	private List<OtherPartnerBean> list;

	public CitySaleOtherPartnerAdapter(Context context, List<OtherPartnerBean> list) {
		this.mContext = context;
		this.list = list;
	}

	public void setList(List<OtherPartnerBean> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_other_partner, parent, false);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_oldPrice = (TextView) convertView.findViewById(R.id.tv_oldPrice);
			holder.tv_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OtherPartnerBean bean = list.get(position);
		holder.tv_title.setText(bean.getProduct());
		holder.tv_price.setText("¥" + bean.getTeam_price());
		holder.tv_oldPrice.setText("¥" + bean.getMarket_price());
		return convertView;
	}

	class ViewHolder {
		TextView tv_title, tv_price, tv_oldPrice;
	}
}
