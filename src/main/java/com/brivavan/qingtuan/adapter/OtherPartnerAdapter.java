/*
 * Lists OtherPartnerBean items in item_otherparter rows. Each row shows the product name, the team
 * price exactly as given, and the market price followed by R.string.Yuan with a strike-through.
 * Rows are recycled through a ViewHolder kept in the row's tag, and setList replaces the list and
 * triggers a redraw.
 */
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

public class OtherPartnerAdapter extends BaseAdapter {
	private List<OtherPartnerBean> shopBeans;
	private Context mContext;

	public OtherPartnerAdapter(Context mContext, List<OtherPartnerBean> reviewsBeans) {
		this.shopBeans = reviewsBeans;
		this.mContext = mContext;
	}

	public void setList(List<OtherPartnerBean> shopBeans) {
		this.shopBeans = shopBeans;
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never asked for a position.
		return shopBeans == null ? 0 : shopBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return shopBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OtherPartnerBean bean = shopBeans.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_otherparter, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_oldPrice = (TextView) convertView.findViewById(R.id.tv_oldPrice);
			holder.tv_currentPrice = (TextView) convertView.findViewById(R.id.tv_currentPrice);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The team price is shown without a currency suffix, while the old price gets
		// R.string.Yuan appended.
		holder.tv_currentPrice.setText(bean.getTeam_price());
		holder.tv_name.setText(bean.getProduct());
		holder.tv_oldPrice.setText(bean.getMarket_price()+mContext.getResources().getString(R.string.Yuan));
		// setFlags replaces every paint flag with the strike-through flag alone. It is set on each
		// bind, so recycled rows keep the line.
		holder.tv_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);


		return convertView;

	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_oldPrice;
		TextView tv_currentPrice;

	}

}
