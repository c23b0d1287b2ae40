/*
 * Lists logistics tracking entries, one row per LogisticsChildBean, each showing its time and
 * text. Row 0 is styled apart from the rest: its image is shown and its detail text uses t53c873,
 * while later rows hide the image and use t929292. The last row hides its vw_line connector. Rows
 * are recycled through a ViewHolder tag.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.LogisticsChildBean;

import java.util.ArrayList;

public class LogisticsAdapter extends android.widget.BaseAdapter {
	private ArrayList<LogisticsChildBean> logisticsBeans;
	private Context mContext;

	public LogisticsAdapter(Context context,
			ArrayList<LogisticsChildBean> logisticsBeans) {
		super();
		this.logisticsBeans = logisticsBeans;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return logisticsBeans == null ? 0 : logisticsBeans.size();
	}

	public void setList(ArrayList<LogisticsChildBean> logisticsBeans) {
		this.logisticsBeans = logisticsBeans;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return logisticsBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final LogisticsChildBean logisticsChildBean = logisticsBeans
				.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_logistics, null);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_detail = (TextView) convertView
					.findViewById(R.id.tv_detail);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.view_line = convertView.findViewById(R.id.view_line);
			holder.vw_line = convertView.findViewById(R.id.vw_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the image visibility and both text colours, because a recycled view
		// may arrive styled for the other case.
		if (position == 0) {
			holder.img.setVisibility(View.VISIBLE);
			holder.tv_detail.setTextColor(mContext.getResources().getColor(
					R.color.t53c873));
			holder.tv_time.setTextColor(mContext.getResources().getColor(
					R.color.t53c873));
		} else {
			holder.img.setVisibility(View.GONE);
			holder.tv_detail.setTextColor(mContext.getResources().getColor(
					R.color.t929292));
			// Time text gets t53c873 in both branches, so only the detail colour and the image
			// differ between the first and later rows.
			holder.tv_time.setTextColor(mContext.getResources().getColor(
					R.color.t53c873));
		}

		holder.tv_time.setText(logisticsChildBean.getTime());
		holder.tv_detail.setText(logisticsChildBean.getContext());
		// INVISIBLE rather than GONE keeps the line's space in the layout; with three entries only
		// position 2 hides it, and the else branch restores it on recycled views.
		if (position==logisticsBeans.size()-1) {
			holder.vw_line.setVisibility(View.INVISIBLE);
		}else {
			holder.vw_line.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class ViewHolder {
		View view_line,vw_line;
		ImageView img;
		TextView tv_time, tv_detail;
	}

}
