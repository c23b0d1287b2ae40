/*
 * Shows branch stores with name, address and distance, and passes taps on each row's call area to
 * the CustomListener with that row's position. Row views are recycled through a ViewHolder stored
 * in the view's tag.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.BranchListBean;
import com.brivavan.qingtuan.listener.CustomListener;

import java.util.ArrayList;

public class BranchListAdapter extends BaseAdapter {

	private ArrayList<BranchListBean> branchListBeans;
	private Context mContext;
	private CustomListener listener;



	public BranchListAdapter(Context ctx, ArrayList<BranchListBean> reviewsBeans, CustomListener listener) {
		this.listener = listener;
		this.branchListBeans = reviewsBeans;
		this.mContext = ctx;

	}
	public void setList(ArrayList<BranchListBean> list) {
		this.branchListBeans = list;
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		if (branchListBeans == null) {
			return 0;
		} else {
			return branchListBeans.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return branchListBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * holder and bean are overwritten on every getView call; the click listener captures the final
	 * position parameter rather than these fields.
	 */
	ViewHolder holder = null;
	BranchListBean bean;


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		bean = branchListBeans.get(position);

		// Inflates and caches child views only for a new row; a recycled row reuses the holder
		// from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_branch, null);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
			holder.lay_call = (RelativeLayout) convertView.findViewById(R.id.lay_call);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}




		holder.tv_address.setText(bean.getAddress());
		holder.tv_shop_name.setText(bean.getPart_title());

		// A new listener is set on every bind, replacing the one left on a recycled row, so a tap
		// reports the current position.
		holder.lay_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v, position);
			}
		});

		// Distance is treated as kilometres: above 1 it shows two decimals in km, for example
		// "3.2" gives "3.20km"; 1 or less is converted to metres, so "0.35" gives "350.0m" and
		// exactly "1" gives "1000.0m". An empty distance leaves the text unset.
		if (!TextUtils.isEmpty(bean.getDistance())){
			double distance = Double.parseDouble(bean.getDistance());
			if (distance > 1){
				holder.tv_distance.setText(String.format("%.2f", distance) + "km");
			} else {
				double a = distance * 1000;
				holder.tv_distance.setText(String.format("%.1f",a)   +"m");
			}


		}



		
		return convertView;
	}





	class ViewHolder {
		TextView tv_address,tv_shop_name,tv_distance;
		RelativeLayout lay_call;

	}

}
