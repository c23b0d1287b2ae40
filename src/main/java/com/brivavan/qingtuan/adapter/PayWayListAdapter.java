/*
 * Shows the payment types in item_paytype rows, each with a name, an icon, tip text and a radio
 * button. Only the row whose PayType is the one passed to setCheacked is checked. setList replaces
 * the list, redraws it, and then sends empty message 1 to the Handler given to the constructor, so
 * the owner is told after each list change. Every notifyDataSetChanged rebinds all visible rows
 * from scratch.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.PayType;
import com.brivavan.qingtuan.listener.CustomListener;

import java.util.List;

public class PayWayListAdapter extends BaseAdapter {
	private List<PayType> type;
	private Context mContext;
	private CustomListener customListener;
	/**
	 * Reassigned on every getView call; it only refers to the row currently being bound.
	 */
	ViewHolder holder = null;
	private PayType checkedtype;
	private Handler handler;

	public PayWayListAdapter(Context mContext, List<PayType> type, Handler handler) {
		this.mContext = mContext;
		this.type = type;
		this.handler = handler;
	}

	public void setList(List<PayType> type) {
		this.type = type;
		notifyDataSetChanged();
		// The handler must be non-null. The message is sent after notifyDataSetChanged, once the
		// adapter already holds the new list.
		handler.sendEmptyMessage(1);
	}
	
	public void setCheacked(PayType type){
		this.checkedtype = type;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return type == null ? 0 : type.size();
	}

	@Override
	public Object getItem(int position) {
		return type.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_paytype, null);
			holder.name_tv = (TextView) convertView.findViewById(R.id.item_paytype_pay_tv);
			holder.rb = (RadioButton) convertView.findViewById(R.id.item_paytype_rb);
			holder.payicon_iv = (ImageView) convertView.findViewById(R.id.item_paytype_icon_iv);
			holder.paytext_tv = (TextView) convertView.findViewById(R.id.item_paytype_paytext_tv);
			holder.item_paytype_fl = (FrameLayout) convertView.findViewById(R.id.item_paytype_fl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name_tv.setText(type.get(position).getTypeName());
		holder.payicon_iv.setImageResource(type.get(position).getTypeIcon());
		holder.paytext_tv.setText(type.get(position).getTypeTip());
		// Cleared first because a recycled row may still show the previous item's check.
		holder.rb.setChecked(false);
		// Matching is by reference, so setCheacked must receive the very instance held in the
		// list. An equal but separate PayType object checks no row.
		if(type.get(position) == this.checkedtype ){
			holder.rb.setChecked(true);
		}
		return convertView;
	}

	class ViewHolder {
		TextView name_tv;
		ImageView payicon_iv;
		TextView paytext_tv;
		RadioButton rb;
		FrameLayout item_paytype_fl;
	}

}
