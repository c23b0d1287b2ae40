/*
 * Lists ActiveBean items in item_citysale rows. Each row shows the product name, the item's image
 * loaded into two image views through the application's shared imageLoader, and a discount figure.
 * The discount comes from CalculationDiscount, which expresses the team price in tenths of the
 * market price. Rows are recycled through a ViewHolder tag, and setList replaces the backing list
 * and redraws it.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.entity.ActiveBean;

import java.text.DecimalFormat;
import java.util.List;

public class OtherActiveAdapter extends BaseAdapter {
	private List<ActiveBean> activeBeans;
	private Context mContext;

	public OtherActiveAdapter(Context mContext, List<ActiveBean> goodsBeans) {
		this.activeBeans = goodsBeans;
		this.mContext = mContext;
	}

	public void setList(List<ActiveBean> activeBeans) {
		this.activeBeans = activeBeans;
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return activeBeans == null ? 0 : activeBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return activeBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ActiveBean bean = activeBeans.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_citysale, null);
			holder.tv_shopType = (TextView) convertView.findViewById(R.id.tv_shopType);
			holder.tv_shop_discount = (TextView) convertView.findViewById(R.id.tv_shop_discount);
			holder.iv_sampleImage =  (ImageView) convertView.findViewById(R.id.iv_sampleImage);
			holder.iv_trademark = (ImageView) convertView.findViewById(R.id.iv_trademark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// iv_trademark is looked up with the other views when the row is inflated.
		YoungBuyApplication.imageLoader.displayImage(bean.getImage(), holder.iv_trademark, YoungBuyApplication.options);
		// The same image URL goes to both image views, each with the shared display options.
		YoungBuyApplication.imageLoader.displayImage(bean.getImage(), holder.iv_sampleImage, YoungBuyApplication.options);
		holder.tv_shopType.setText(bean.getProduct());

		// Both price strings come straight from the bean, so the bean's values must be parseable
		// or this line throws.
		holder.tv_shop_discount.setText(CalculationDiscount(bean.getMarket_price(),bean.getTeam_price()));

		return convertView;
	}
	/**
	 * Both strings must parse as floats, or parseFloat throws. A zero market price does not throw,
	 * because float division gives an infinite or NaN ratio. Example: market 100 and team 75 give
	 * 75/100 = 0.75, times 10 = 7.5, printed as 7.50 because the pattern keeps two decimals and at
	 * least one integer digit.
	 */
	public String CalculationDiscount(String oldPrice,String newPrice){
		float oTime= Float.parseFloat(oldPrice);
		float nTimew= Float.parseFloat(newPrice);
		float i=nTimew/oTime;
		DecimalFormat fnum = new DecimalFormat("##0.00");
		return fnum.format(10*i);
	}

	class ViewHolder {
		TextView tv_shopType;
		ImageView iv_trademark;
		ImageView iv_sampleImage;
		TextView tv_shop_discount;
	}

}
