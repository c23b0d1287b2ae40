/*
 * Binds a list of TicketDetailsBean orders to item_order_list rows. A row is inflated only when
 * the list has none to recycle, and its views are cached in a ViewHolder stored as the row's tag.
 * For each item, getView sets the row's look from the item's consume code and attaches two click
 * listeners: one opens Ac_Comment and the other opens Ac_RefundDetail, each passing the item's
 * order id. setList replaces the whole backing list and calls notifyDataSetChanged, so the list
 * asks getCount and getView again.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.activity.Ac_Comment;
import com.brivavan.qingtuan.activity.Ac_RefundDetail;
import com.brivavan.qingtuan.entity.TicketDetailsBean;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	private List<TicketDetailsBean> shopBeans;
	private Context mContext;
	/**
	 * holder and bean are reassigned at the start of every getView call, so they only describe the
	 * row being bound during that call.
	 */
	ViewHolder holder = null;
	TicketDetailsBean bean;
	public OrderListAdapter(Context mContext, List<TicketDetailsBean> reviewsBeans) {
		this.shopBeans = reviewsBeans;
		this.mContext = mContext;
	}

	public void setList(List<TicketDetailsBean> shopBeans) {
		this.shopBeans = shopBeans;
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		// A null list reports zero rows. getItem and getView index the list directly, so they are
		// only reached for positions below this count.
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
		// the listeners below must refer to this row's item, not the last one bound
		final TicketDetailsBean itemBean = bean;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_list, null);

			holder.tv_orderNumber = (TextView) convertView.findViewById(R.id.tv_orderNumber);
			holder.tv_expire_time = (TextView) convertView.findViewById(R.id.tv_expire_time);
			holder.expire_time = (TextView) convertView.findViewById(R.id.expire_time);
			holder.order_review = (Button) convertView.findViewById(R.id.order_review);
			holder.remind_content = (LinearLayout) convertView.findViewById(R.id.remind_content);
			holder.order_review_content = (LinearLayout) convertView.findViewById(R.id.order_review_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The expiry value must be a numeric Unix time string, or Long.parseLong throws
		// NumberFormatException. It is formatted for every code, even A and R, which show the
		// price instead.
		String expire_time= BaseActivity.getDateFromUnix(Long.parseLong(bean.getXpire_time()));
		// A switch on a String throws NullPointerException when the code is null. A code outside
		// these five cases leaves the recycled row's views exactly as the previous item left them.
		switch (bean.getConsume()){
			case "N":
				holder.remind_content.setVisibility(View.GONE);
				holder.order_review_content.setVisibility(View.GONE);
				holder.tv_orderNumber.setText(bean.getId());
				holder.tv_orderNumber.setTextColor(holder.tv_orderNumber.getResources().getColor(R.color.FFE4C4));
				holder.tv_expire_time.setText(expire_time);
				holder.expire_time.setText("未使用");
				// setFlags(0) replaces the whole paint flag set, which removes a strike-through
				// the recycled row may still carry from a Y, unreview, A or R item.
				holder.tv_orderNumber.getPaint().setFlags(0);
				break;
			// Codes Y, unreview, A and R all strike through the order id and draw it in the gray
			// color.
			case "Y":
				holder.remind_content.setVisibility(View.GONE);
				holder.order_review_content.setVisibility(View.GONE);
				holder.tv_orderNumber.setText(bean.getId());
				holder.tv_orderNumber.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_orderNumber.setTextColor(mContext.getResources().getColor(R.color.gray));
				holder.tv_expire_time.setText(expire_time);
				holder.tv_expire_time.setTextColor(mContext.getResources().getColor(R.color.gray));
				holder.expire_time.setText("已使用");
				break;
			case "unreview":
				holder.tv_orderNumber.setText(bean.getId());
				holder.order_review_content.setVisibility(View.VISIBLE);
				holder.tv_orderNumber.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_orderNumber.setTextColor(mContext.getResources().getColor(R.color.gray));
				holder.tv_expire_time.setText(expire_time);
				holder.expire_time.setText("已使用");
				break;
			case "A":
				holder.tv_orderNumber.setText(bean.getId());
				holder.tv_orderNumber.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_orderNumber.setTextColor(mContext.getResources().getColor(R.color.gray));
				// For A and R, the second text view shows R.string.inage_Yuan followed by the
				// price instead of the formatted expiry. remind_content is made visible so it can
				// be tapped.
				holder.tv_expire_time.setText(holder.tv_expire_time.getResources().getString(R.string.inage_Yuan)+bean.getPrice());
				holder.tv_expire_time.setTextColor(mContext.getResources().getColor(R.color.FFE4C4));
				holder.expire_time.setText("退款中...");
				holder.remind_content.setVisibility(View.VISIBLE);
				holder.expire_time.setTextColor(mContext.getResources().getColor(R.color.b0d5b6));
				break;
			case "R":
				holder.tv_orderNumber.setText(bean.getId());
				holder.remind_content.setVisibility(View.VISIBLE);
				holder.tv_orderNumber.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_orderNumber.setTextColor(mContext.getResources().getColor(R.color.gray));
				holder.tv_expire_time.setText(holder.tv_expire_time.getResources().getString(R.string.inage_Yuan)+bean.getPrice());
				holder.tv_expire_time.setTextColor(mContext.getResources().getColor(R.color.FFE4C4));
				holder.expire_time.setText("已退款");
				break;
		}
		// Listeners are set again on every bind because a recycled row still holds the listeners
		// created for its previous item.
		holder.order_review.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent unreview = new Intent();
				unreview.putExtra("id", itemBean.getOrder_id());
				unreview.setClass(mContext, Ac_Comment.class);
				mContext.startActivity(unreview);
			}
		});
		holder.remind_content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping needs mContext to be a BaseActivity, because the host's intent is read
				// through a cast; otherwise a ClassCastException is thrown. The order id is sent
				// under the key id.
				Intent intent = new Intent();
				intent.putExtra("id", itemBean.getOrder_id());
				// 带上订单详情页的订单，退款详情返回时要用
				intent.putExtra("data", ((BaseActivity) mContext).getIntent().getSerializableExtra("data"));
				intent.setClass(mContext, Ac_RefundDetail.class);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}
	 /**
	  * Holds the views of one inflated row, so a recycled row skips the findViewById lookups.
	  */
	 class ViewHolder {
		TextView	tv_orderNumber;
		TextView	tv_expire_time;
		TextView	expire_time;
		Button order_review;
		LinearLayout remind_content;
		private LinearLayout order_review_content;

	}

}
