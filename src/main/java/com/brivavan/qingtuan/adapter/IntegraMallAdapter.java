/*
 * Feeds a points-mall list: three fixed header rows come first, followed by one row per goods
 * entry, so list position n of 3 or more maps to beans index n−3. Row 0 shows the score from the
 * held UserBean and a sign-in link. Row 1 holds four entry links, row 2 is a static layout, and
 * goods rows show image, name and score. Taps on the sign-in link, the four entry links and each
 * exchange button go to the shared CustomListener with the tapped view and list position, while
 * tapping a goods row body opens its detail screen. setList and setData replace the goods or the
 * user and redraw.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.activity.Ac_IntegralMallDetail;
import com.brivavan.qingtuan.entity.IntegraMallBean;
import com.brivavan.qingtuan.entity.UserBean;
import com.brivavan.qingtuan.listener.CustomListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class IntegraMallAdapter extends android.widget.BaseAdapter {
	private ArrayList<IntegraMallBean> beans;
	private Context mContext;
	private UserBean userBean;
	private ImageLoader imageLoader;
	private CustomListener customListener;

	public IntegraMallAdapter(Context context, UserBean userBean,
			ArrayList<IntegraMallBean> beans, CustomListener customListener) {
		super();
		this.customListener = customListener;
		this.beans = beans;
		this.mContext = context;
		this.userBean = userBean;
		imageLoader = ImageLoader.getInstance();
	}

	// three fixed header rows come before the goods
	@Override
	public int getCount() {
		// A null or empty list still yields the three header rows; five goods give 8 rows, at
		// positions 3 to 7.
		return beans==null||beans.size()==0?3:beans.size()+3;
	}

	public void setList(ArrayList<IntegraMallBean> beans) {
		this.beans = beans;
		notifyDataSetChanged();
	}

	/**
	 * Row 0 reads the score from this bean on every bind, so it must be non-null while the list is
	 * shown; replacing it redraws the score.
	 */
	public void setData(UserBean userBean) {
		this.userBean = userBean;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a new layout for its row kind instead of reusing convertView, so a
		// view built for one row kind is never rebound as another.
		ViewHolder holder = new ViewHolder();
		if (position==0) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_lv_integralmall1, null);
			holder.tv_clickgetSign = (TextView) convertView
					.findViewById(R.id.tv_clickgetSign);
			holder.tv_integralnum = (TextView) convertView
					.findViewById(R.id.tv_integralnum);
			holder.tv_integralnum.setText(userBean.getScore());
			holder.tv_clickgetSign.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The listener gets the tapped view and position 0; the view is what tells
					// this link apart from the others.
					customListener.onClick(v, position);
				}
			});
		}else if (position==1) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_lv_integralmall3, null);
			holder.ll_luckdraw = (LinearLayout) convertView
					.findViewById(R.id.ll_luckdraw);
			holder.ll_exchangeRecord = (LinearLayout) convertView
					.findViewById(R.id.ll_exchangeRecord);
			holder.ll_integraldetail = (LinearLayout) convertView
					.findViewById(R.id.ll_integraldetail);
			holder.ll_explain = (LinearLayout) convertView
					.findViewById(R.id.ll_explain);
			// All four links report the same position 1, so the listener must tell them apart by
			// the view it receives.
			holder.ll_luckdraw.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					customListener.onClick(v, position);
				}
			});
			holder.ll_exchangeRecord.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					customListener.onClick(v, position);
				}
			});
			holder.ll_integraldetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					customListener.onClick(v, position);
				}
			});
			holder.ll_explain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					customListener.onClick(v, position);
				}
			});
		}else if (position==2) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_lv_integralmall2, null);
		}
		else {
			// Goods start after the headers: position 3 is beans[0] and position 7 is beans[4].
			final IntegraMallBean bean = beans.get(position-3);
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_lv_integralmall, null);
			holder.iv_image = (ImageView) convertView
					.findViewById(R.id.iv_image);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_integral = (TextView) convertView
					.findViewById(R.id.tv_integral);
			holder.tv_exchange = (TextView) convertView
					.findViewById(R.id.tv_exchange);
			holder.ll_item = (LinearLayout) convertView
					.findViewById(R.id.ll_item);
			convertView.setTag(holder);
			imageLoader.displayImage(bean.getImage(),
					holder.iv_image, YoungBuyApplication.options);
			holder.tv_title.setText(bean.getName());
			holder.tv_integral.setText(bean.getScore());
			holder.tv_exchange.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reports the list position including the three header rows, for example 3 for
					// beans[0], not the beans index.
					customListener.onClick(v, position);
				}
			});
			holder.ll_item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Looks the id up in the list current at tap time, subtracting the header
					// rows, and passes it under the key "id" to the detail screen.
					Intent intent = new Intent();
					intent.setClass(mContext, Ac_IntegralMallDetail.class);
					Bundle bundle=new Bundle();
					bundle.putString("id",beans.get(position-3).getId());
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
		}
		

		return convertView;
	}

	class ViewHolder {
		ImageView iv_image;
		TextView tv_integralnum;
		TextView tv_title;
		TextView tv_integral;
		TextView tv_exchange;
		TextView tv_clickgetSign;
		LinearLayout ll_luckdraw, ll_exchangeRecord, ll_integraldetail,
				ll_explain, ll_item;
	}

}
