/*
 * Draws a list of RefundProcessBean steps as numbered rows in item_refund_detail, each with a
 * title, a time, an info line and optional detail text. Steps whose state is Y get the oval_shape
 * badge, t088e8b connector lines and black text. Every other step gets the tbbbbbb badge, lines
 * and text. Position decides which of the connector views above and below the badge is shown. Rows
 * are recycled through a ViewHolder tag, and setList replaces the list and redraws it.
 */
package com.brivavan.qingtuan.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.RefundProcessBean;

import java.util.ArrayList;

public class RefundDetailAdapter extends BaseAdapter {
	private ArrayList<RefundProcessBean> shopBeans;
	private Context mContext;
	/**
	 * holder and bean are reassigned at the start of every getView call, so they hold only the row
	 * currently being bound.
	 */
	ViewHolder holder = null;
	RefundProcessBean bean;
	boolean mFlag;
	public RefundDetailAdapter(Context mContext, ArrayList<RefundProcessBean> reviewsBeans) {
		this.shopBeans = reviewsBeans;
		this.mContext = mContext;
	}

	public void setList(ArrayList<RefundProcessBean> shopBeans) {
		this.shopBeans = shopBeans;
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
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

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 bean = shopBeans.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_refund_detail, null);

			holder.tv_index = (TextView) convertView.findViewById(R.id.tv_index);
			holder.tv_courseTwo_title = (TextView) convertView.findViewById(R.id.tv_courseTwo_title);
			holder.tv_courseTwo_time = (TextView) convertView.findViewById(R.id.tv_courseTwo_time);
			holder.tv_courseTwo_content = (TextView) convertView.findViewById(R.id.tv_courseTwo_content);
			holder.tv_courseTwo_type = (TextView) convertView.findViewById(R.id.tv_courseTwo_type);
			holder.v_top = convertView.findViewById(R.id.v_top);
			holder.v_bottom = convertView.findViewById(R.id.v_bottom);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Numbering starts at 1: position 0 shows 1 and position 4 shows 5. Concatenating with an
		// empty string turns the int into a String, so setText does not read it as a resource id.
		holder.tv_index.setText(""+(position+1));
		holder.tv_courseTwo_title.setText(bean.getTitle());
		holder.tv_courseTwo_time.setText(bean.getTime());
		holder.tv_courseTwo_type.setText(bean.getInfo());
		// An empty detail hides the content view with GONE, so it takes no space. A null detail
		// throws NullPointerException on isEmpty. Visibility is set in both branches because the
		// row may be recycled from a step with the opposite case.
		if(bean.getDetail().isEmpty()){
			holder.tv_courseTwo_content.setVisibility(View.GONE);
		}else{
			holder.tv_courseTwo_content.setVisibility(View.VISIBLE);
			holder.tv_courseTwo_content.setText(bean.getDetail());
		}
		// Putting the constant first means a null state falls into the non-Y branch instead of
		// throwing.
		if("Y".equals(bean.getState())){
			// Each branch sets the badge, both lines and all four texts, so no color carries over
			// from a recycled row.
			holder.tv_index.setBackgroundResource(R.drawable.oval_shape);
			holder.v_top.setBackgroundColor(mContext.getResources().getColor(R.color.t088e8b));
			holder.v_bottom.setBackgroundColor( mContext.getResources().getColor(R.color.t088e8b));
			holder.tv_courseTwo_title.setTextColor(mContext.getResources().getColor(R.color.black));
			holder.tv_courseTwo_time.setTextColor( mContext.getResources().getColor(R.color.black));
			holder.tv_courseTwo_content.setTextColor( mContext.getResources().getColor(R.color.black));
			holder.tv_courseTwo_type.setTextColor( mContext.getResources().getColor(R.color.black));
		}else{
			holder.tv_index.setBackgroundResource(R.drawable.tbbbbbb_oval_shape);
			holder.v_top.setBackgroundColor(mContext.getResources().getColor(R.color.tbbbbbb));
			holder.v_bottom.setBackgroundColor( mContext.getResources().getColor(R.color.tbbbbbb));
			holder.tv_courseTwo_title.setTextColor(mContext.getResources().getColor(R.color.tbbbbbb));
			holder.tv_courseTwo_time.setTextColor( mContext.getResources().getColor(R.color.tbbbbbb));
			holder.tv_courseTwo_content.setTextColor( mContext.getResources().getColor(R.color.tbbbbbb));
			holder.tv_courseTwo_type.setTextColor( mContext.getResources().getColor(R.color.tbbbbbb));
		}
		// INVISIBLE hides a line but keeps its space, so every row keeps the same layout. With
		// three steps, row 0 shows only its bottom line, and rows 1 and 2 show only their top
		// lines.
		if(position ==0){
			holder.v_top.setVisibility(View.INVISIBLE);
			holder.v_bottom.setVisibility(View.VISIBLE);
		}else {
			holder.v_top.setVisibility(View.VISIBLE);
			holder.v_bottom.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
	 /**
	  * Holds the views of one inflated row; v_top and v_bottom are the connector lines above and
	  * below the number badge.
	  */
	 class ViewHolder {
		TextView tv_index;
		View	v_top;
		View	v_bottom;
		TextView	tv_courseTwo_title;
		TextView	tv_courseTwo_time;
		TextView	tv_courseTwo_content;
		TextView	tv_courseTwo_type;
	}

}
