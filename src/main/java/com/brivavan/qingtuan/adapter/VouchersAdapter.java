/*
 * Binds voucher entries to list rows showing the credit amount, a minimum amount, an end date
 * formatted as yyyy-MM-dd and a description built from string resources around the credit. Entries
 * whose consume flag is N get a mask, and entries whose end time has passed get a status label.
 * Rows are recycled through a ViewHolder stored in the view tag, and setList swaps the data and
 * refreshes.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.VouchersBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VouchersAdapter extends android.widget.BaseAdapter {
	/**
	 * These fields are reassigned on every getView call and hold the row being bound.
	 */
	ViewHolder holder = null;
	private List<VouchersBean> shopBeans;
	VouchersBean bean;
	private Context mContext;

	public VouchersAdapter(Context mContext, List<VouchersBean> reviewsBeans) {
		this.shopBeans = reviewsBeans;
		this.mContext = mContext;
	}
	public void setList(List<VouchersBean> list){
		this.shopBeans = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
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

		bean = shopBeans.get(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_vouchers, null);
			holder.tv_Price = (TextView) convertView.findViewById(R.id.tv_Price);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_MerchantName = (TextView) convertView.findViewById(R.id.tv_dyqinfo);
			holder.dyq_status = (TextView) convertView.findViewById(R.id.dyq_status);
			holder.v_Mask = convertView.findViewById(R.id.v_Mask);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (bean != null) {
			holder.tv_Price.setText(bean.getCredit());
			// A missing minimum is shown as 0.
			if (bean.getMin()!=null) {
			holder.tv_num.setText(bean.getMin());
		    }else{
			holder.tv_num.setText("0");
		   }
			// This raw value is overwritten further down with the formatted date.
			holder.tv_date.setText(bean.getEnd_time());
			holder.tv_MerchantName.setText(mContext.getString(R.string.giveforqt) + bean.getCredit() + mContext.getString(R.string.Yuan)
					+ mContext.getString(R.string.dyq));
			if (bean.getConsume().equals("N")) {
				// Made visible here and hidden otherwise, so a reused row does not keep the
				// mask.
				holder.v_Mask.setVisibility(View.VISIBLE);
			} else {
				holder.v_Mask.setVisibility(View.GONE);
			}
			// The end time is in seconds, so it is multiplied by 1000 for Date; a non-numeric
			// value makes parseLong throw. The formatter uses the device's default time zone.
			Date d = new Date(Long.parseLong(bean.getEnd_time()) * 1000);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			holder.tv_date.setText(sdf.format(d));

			// 已过期
			if (Long.parseLong(bean.getEnd_time()) < (System.currentTimeMillis() / 1000)) {

				// Likewise set visible here and hidden otherwise; end time is compared in seconds
				// against the current time in seconds.
				holder.dyq_status.setVisibility(View.VISIBLE);
			} else {
				holder.dyq_status.setVisibility(View.GONE);
			}

		}

		return convertView;
	}

	class ViewHolder {
		TextView tv_Price, tv_num, tv_date, tv_MerchantName, dyq_status;
		View v_Mask;
	}

}
