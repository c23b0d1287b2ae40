/*
 * Lists PointsForBean items in item_points_for rows, each with a name, an image, a code line and a
 * status line. getView picks the status text, its color and which date to show from the status
 * code. Y shows the consume time; N and E show the expiry time, each in its own color. Rows are
 * recycled through a ViewHolder tag, and setList replaces the list and redraws it.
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
import com.brivavan.qingtuan.entity.PayType;
import com.brivavan.qingtuan.entity.PointsForBean;
import com.brivavan.qingtuan.listener.CustomListener;

import java.util.ArrayList;

public class PointsForAdapter extends BaseAdapter {
	private ArrayList<PointsForBean> pointsForBeans;
	private Context mContext;
	private CustomListener customListener;
	/**
	 * Reassigned at each bind and describes only the row being bound during that call.
	 */
	ViewHolder holder = null;
	private PayType checkedtype;

	public PointsForAdapter(Context mContext, ArrayList<PointsForBean> pointsForBeans) {
		this.mContext = mContext;
		this.pointsForBeans = pointsForBeans;
	}

	public void setList(ArrayList<PointsForBean> pointsForBeans) {
		this.pointsForBeans = pointsForBeans;
		notifyDataSetChanged();
	}
	
	public void setCheacked(PayType pointsForBeans){
		this.checkedtype = pointsForBeans;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView never indexes it.
		return pointsForBeans == null ? 0 : pointsForBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return pointsForBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 PointsForBean pointsForBean= pointsForBeans.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_points_for, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getStatus must not return null, because equals is called on it. A status other than Y, N
		// or E leaves the status and date views as the recycled row had them.
		if(pointsForBean.getStatus().equals("Y")){
			holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.tfd6002));
			holder.tv_status.setText("已领取");
			// Only the Y branch reads the consume time; the other two branches read the expiry
			// time.
			holder.tv_date.setText("领取时间: "+pointsForBean.getConsume_time());
		}else if( pointsForBean.getStatus().equals("N")){
			holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.t0acf00));
			holder.tv_status.setText("未领取");
			holder.tv_date.setText("有效期: "+pointsForBean.getExpire_time());
		}else if( pointsForBean.getStatus().equals("E")){
			holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.t888888));
			holder.tv_status.setText("已过期");
			holder.tv_date.setText("有效期: "+pointsForBean.getExpire_time());
		}
		holder.tv_title.setText(pointsForBean.getName());
		// The image goes through the application's shared imageLoader with the shared display
		// options.
		YoungBuyApplication.imageLoader.displayImage(pointsForBean.getImage(),holder.img_pic,YoungBuyApplication.options);
		// Set on every bind regardless of status, so the code line is always refreshed for
		// recycled rows.
		holder.tv_num.setText("兑换编码: "+pointsForBean.getCode());
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_date;
		ImageView img_pic;
		TextView tv_status;
		TextView tv_num;

	}

}
