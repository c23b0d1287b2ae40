/*
 * Shows discount orders, one row per MyDiscountOrderModel, with title, formatted creation time,
 * price, amount paid and a status text. The amount paid is computed from the order's credit and
 * money strings and formatted with df. Rows are recycled through a ViewHolder tag.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.MyDiscountOrderModel;
import com.brivavan.qingtuan.utils.PublicUtil;

import java.text.DecimalFormat;
import java.util.List;

public class MyDiscountOrderAdapter extends android.widget.BaseAdapter {
	private List<MyDiscountOrderModel> shopBeans;
	private Context mContext;

	/**
	 * Keeps at least two and at most three fraction digits: 3.5 becomes "3.50" and 1.234 stays
	 * "1.234".
	 */
	DecimalFormat df = new DecimalFormat("0.00#");

	public MyDiscountOrderAdapter(Context context,
			List<MyDiscountOrderModel> reviewsBeans) {
		super();
		this.shopBeans = reviewsBeans;
		this.mContext = context;
	}

	public void setList(List<MyDiscountOrderModel> list) {
		this.shopBeans = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final MyDiscountOrderModel bean = shopBeans.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_mydiscountorder, null);
			holder.mydiscountorder_title_tv = (TextView) convertView
					.findViewById(R.id.mydiscountorder_title_tv);
			holder.mydiscountorder_time_tv = (TextView) convertView
					.findViewById(R.id.mydiscountorder_time_tv);
			holder.mydiscountorder_consume_tv = (TextView) convertView
					.findViewById(R.id.mydiscountorder_consume_tv);
			holder.mydiscountorder_confirmpay_tv = (TextView) convertView
					.findViewById(R.id.mydiscountorder_confirmpay_tv);
			holder.mydiscountorder_status_tv = (TextView) convertView
					.findViewById(R.id.mydiscountorder_status_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null entry skips binding, so its row keeps whatever text the recycled view last held.
		if (bean != null) {

			holder.mydiscountorder_title_tv.setText(bean.getTitle());
			holder.mydiscountorder_time_tv.setText(PublicUtil
					.timeStampFormat(bean.getCreate_time()));
			holder.mydiscountorder_consume_tv.setText(bean.getPrice());
			String credit = bean.getCredit();
			String money = bean.getMoney();
			// Shown when both parts are empty.
			String payPrice = "0.00";
			// amount paid is credit plus money
			if(!TextUtils.isEmpty(credit)||!TextUtils.isEmpty(money)){
				// Each part is parsed as a float, and an empty one counts as 0: credit "10" with
				// money "" gives 10.0, shown as "10.00". A part that is not numeric throws
				// NumberFormatException. The sum is done in float, so parts with many digits can
				// lose precision before formatting.
				payPrice = df.format((TextUtils.isEmpty(credit) ? 0f : Float.parseFloat(credit))
						+ (TextUtils.isEmpty(money) ? 0f : Float.parseFloat(money)));
			}
			holder.mydiscountorder_confirmpay_tv.setText(payPrice);
			// Only the "pay" state has a status text; any other or missing state clears it.
			if ("pay".equals(bean.getState())) {
				holder.mydiscountorder_status_tv.setText(mContext.getString(R.string.paying));
			} else {
				holder.mydiscountorder_status_tv.setText("");
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView mydiscountorder_title_tv;
		TextView mydiscountorder_time_tv;
		TextView mydiscountorder_consume_tv;
		TextView mydiscountorder_confirmpay_tv;
		TextView mydiscountorder_status_tv;

	}
}
