/*
 * Renders order rows from item_order and wires each row's action button and logistics link. A
 * row's labels come from one of two paths. For physical goods (is_goods "Y"), unpaid and refund
 * statuses are handled first and otherwise mail_order_pay_state decides, while other orders switch
 * on status alone. Clicks open payment, comment or logistics screens with extras read from
 * orderBeans at click time, or hand confirm-receipt to the CustomListener given at construction.
 * setVis toggles a selection checkbox column and setList swaps the list; both redraw every row.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.activity.Ac_Comment;
import com.brivavan.qingtuan.activity.Ac_LogisticsDetail;
import com.brivavan.qingtuan.activity.Ac_MailOrderCommit;
import com.brivavan.qingtuan.activity.Ac_OrderCommit;
import com.brivavan.qingtuan.entity.OrderBean;
import com.brivavan.qingtuan.listener.CustomListener;

import java.util.ArrayList;

public class OrderAdapter extends BaseAdapter {

	/**
	 * Held by reference; null reads as zero rows.
	 */
	private ArrayList<OrderBean> orderBeans;
	private Context mContext;
	/**
	 * Receives confirm-receipt clicks for goods awaiting delivery; when null those clicks do
	 * nothing.
	 */
	private CustomListener customListener;
	/**
	 * When true, rows show the selection checkbox column; changed only through setVis.
	 */
	private boolean isVis;

	public OrderAdapter(Context c, ArrayList<OrderBean> reviewsBeans, CustomListener listener) {
		this.orderBeans = reviewsBeans;
		mContext = c;
		customListener = listener;
	}

	public void setList(ArrayList<OrderBean> r) {
		orderBeans = r;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orderBeans == null ? 0 : orderBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return orderBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Overwritten by every getView call; the click handlers below do not use it and read
	 * orderBeans.get(position) instead, so each acts on its own row.
	 */
	OrderBean bean;

	/**
	 * Notifying the observers rebinds every visible row, so all checkboxes switch at once.
	 */
	public void setVis(boolean bl) {
		isVis = bl;
		notifyDataSetChanged();
	}

	/**
	 * Shared field; it holds the holder bound last, not necessarily the clicked row's.
	 */
	ViewHolder holder = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		bean = orderBeans.get(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.btn_check_box);
			holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
			holder.tv_quantity = (TextView) convertView.findViewById(R.id.tv_quantity);
			holder.tv_refund = (TextView) convertView.findViewById(R.id.tv_refund);
			holder.tv_pay = (TextView) convertView.findViewById(R.id.tv_pay);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.lay = (LinearLayout) convertView.findViewById(R.id.lay);
			holder.tv_logistics = (TextView) convertView.findViewById(R.id.tv_logistics);
			holder.view = convertView.findViewById(R.id.view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The spacer view is shown only on the first row: position 0 shows it and every later
		// position hides it.
		if (position == 0) {
			holder.view.setVisibility(View.VISIBLE);
		} else {
			holder.view.setVisibility(View.GONE);
		}

		// There are three checkbox states. With isVis off it is GONE and takes no space. With
		// isVis on, "review" and "unpay" orders show it, and other statuses make it INVISIBLE,
		// keeping its space.
		if (isVis) {
			if (bean.getStatus().equals("review") || bean.getStatus().equals("unpay")) {
				holder.checkBox.setVisibility(View.VISIBLE);
				// A resId of 0 means no image was chosen for the bean, so the current background
				// is left unchanged.
				if (bean.getResId() != 0) {
					holder.checkBox.setBackgroundResource(bean.getResId());
				}
			}else{
				holder.checkBox.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}

		YoungBuyApplication.imageLoader.displayImage(bean.getImage(), holder.img_pic, YoungBuyApplication.options);
		Resources res = mContext.getResources();
		holder.tv_name.setText(bean.getTitle());
		holder.tv_quantity.setText("数量: " + bean.getQuantity());
		holder.tv_price.setText(bean.getOrigin() + res.getString(R.string.Yuan));
		holder.tv_pay.setTag(position);
		// The button and status text are reset before branching because rows are recycled and each
		// branch below sets only what it needs, e.g. the goods "refund" case never touches the
		// button text.
		holder.tv_pay.setVisibility(View.GONE);
		holder.tv_pay.setText("");
		holder.tv_refund.setText("");
		String status = bean.getStatus();
		// A null is_goods counts as a non-goods order.
		if (bean.getIs_goods() != null && bean.getIs_goods().equals("Y")) {
			if (status.equals("unpay")) {
				holder.tv_pay.setVisibility(View.VISIBLE);
				holder.tv_refund.setText(res.getString(R.string.nonPayment));
				holder.tv_pay.setText(res.getString(R.string.pay));
				holder.tv_pay.setBackgroundResource(R.drawable.orange_bt_selector);
				holder.tv_logistics.setVisibility(View.GONE); //不可查看物流信息
			} else if (status.equals("applyrefund")) {
				holder.tv_refund.setText(res.getString(R.string.applyrefund));
				holder.tv_pay.setVisibility(View.GONE);
				holder.tv_logistics.setVisibility(View.GONE);
			} else if (status.equals("refund")) {
				holder.tv_refund.setText(res.getString(R.string.refundBill));
				holder.tv_pay.setVisibility(View.GONE);
				holder.tv_logistics.setVisibility(View.GONE);
			} else {
				// Logistics is shown by default for the remaining goods statuses; case "0" hides
				// it again.
				holder.tv_logistics.setVisibility(View.VISIBLE); //可查看物流信息
				// The state string must be non-null, since switching on a null String throws
				// NullPointerException. "0" is awaiting shipment with no button, and "1" shows a
				// red 确认收货 button. "2" shows the comment button only while status is "unreview",
				// and any other value hides the button.
				switch (bean.getMail_order_pay_state()) {
					case "0":
						holder.tv_logistics.setVisibility(View.GONE); //不可查看物流信息
						holder.tv_refund.setText(mContext.getResources().getString(R.string.toSendTheGoods));
						holder.tv_pay.setVisibility(View.GONE);
						break;
					case "1":
						holder.tv_refund.setText(mContext.getResources().getString(R.string.forTheGoods));
						holder.tv_pay.setVisibility(View.VISIBLE);
						holder.tv_pay.setBackgroundResource(R.drawable.red_selector);
						holder.tv_pay.setText("确认收货");
						break;
					case "2":
						if (bean.getStatus().equals("unreview")) {// 根据已付款/审核中 和未审核/已付款区分未审核去评价按钮
							holder.tv_pay.setVisibility(View.VISIBLE);
							holder.tv_pay.setText(res.getString(R.string.Appraisal));
							holder.tv_pay.setBackgroundResource(R.drawable.orange_bt_selector);
						} else {
							holder.tv_pay.setVisibility(View.GONE);
						}
						holder.tv_refund.setText(mContext.getResources().getString(R.string.haveTheGoods));
						break;
					default:
						holder.tv_pay.setVisibility(View.GONE);
						break;
				}
			}
		} else {
			// Status must be non-null for this switch. Only "unpay", "unreview" and "pay" show the
			// button; "pay" and "unreview" both label it for commenting.
			switch (bean.getStatus()) {
				case "unpay":
					holder.tv_pay.setVisibility(View.VISIBLE);
					holder.tv_pay.setBackgroundResource(R.drawable.orange_bt_selector);
					holder.tv_refund.setText(res.getString(R.string.nonPayment));
					holder.tv_pay.setText(res.getString(R.string.pay));
					break;
				case "unuse":
					try {
						// expire_time is a numeric Unix value formatted by getDateFromUnix. If
						// parsing fails, the exception is only printed and the row keeps the empty
						// status text and hidden button from the reset above.
						String expire_time = BaseActivity.getDateFromUnix(Long.parseLong(bean.getExpire_time()));
						holder.tv_refund.setText(res.getString(R.string.validity) + expire_time);
						holder.tv_pay.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case "refund":
					holder.tv_refund.setText(res.getString(R.string.refundBill));
					holder.tv_pay.setVisibility(View.GONE);
					break;
				case "applyrefund":
					holder.tv_refund.setText(res.getString(R.string.applyrefund));
					holder.tv_pay.setVisibility(View.GONE);
					break;
				case "review":
					holder.tv_refund.setText(res.getString(R.string.review));
					holder.tv_pay.setVisibility(View.GONE);
					break;
				case "unreview":
					holder.tv_pay.setVisibility(View.VISIBLE);
					holder.tv_pay.setBackgroundResource(R.drawable.orange_bt_selector);
					holder.tv_refund.setText(res.getString(R.string.waitAppraisal));
					holder.tv_pay.setText(res.getString(R.string.Appraisal));
					break;
				case "pay":
					holder.tv_pay.setVisibility(View.VISIBLE);
					holder.tv_refund.setText(res.getString(R.string.payed));
					holder.tv_pay.setText(res.getString(R.string.Appraisal));
					holder.tv_pay.setBackgroundResource(R.drawable.orange_bt_selector);
					break;
				default:
					holder.tv_pay.setVisibility(View.GONE);
					break;
			}

			// Logistics is offered only on goods orders.
			holder.tv_logistics.setVisibility(View.GONE); //不可查看物流信息
		}


		// Handlers are set again on each bind so they capture this row's position; the logistics
		// screen receives the order id and mail state as extras.
		holder.tv_logistics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, Ac_LogisticsDetail.class);
				intent.putExtra("id", orderBeans.get(position).getId());
				intent.putExtra("state", orderBeans.get(position).getMail_order_pay_state());
				mContext.startActivity(intent);
			}
		});

		// Decides from the row's data at click time, read through the captured position, not from
		// what was drawn.
		holder.tv_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent;
				if ("Y".equals(orderBeans.get(position).getIs_goods())) { //如果是实物
					// For goods awaiting delivery, the listener receives the clicked TextView and
					// its position and performs the confirmation itself.
					if ("1".equals(orderBeans.get(position).getMail_order_pay_state())) {//待收货
						if (customListener != null) {
							customListener.onClick((TextView) view, position);
						}
					} else if (orderBeans.get(position).getStatus().equals("unpay")) {//待付款
						intent = new Intent();
						// Passing the whole OrderBean as an extra requires it to be a type
						// Intent.putExtra accepts, such as Serializable or Parcelable.
						intent.putExtra("unpay", orderBeans.get(position));
						if ("Y".equals(orderBeans.get(position).getIs_goods())) {
							intent.setClass(mContext, Ac_MailOrderCommit.class);
						} else {
							intent.setClass(mContext, Ac_OrderCommit.class);
						}
						mContext.startActivity(intent);
					} else if (orderBeans.get(position).getStatus().equals("unreview")) {//已付款/待评价
						intent = new Intent();
						intent.putExtra("id", orderBeans.get(position).getId());
						intent.putExtra("title", orderBeans.get(position).getTitle());
						intent.setClass(mContext, Ac_Comment.class);
						mContext.startActivity(intent);
					}
				} else {
					// Non-goods orders act on "unpay" (open payment) and on "pay" and "unreview",
					// whose button reads 评价 (open comment). Other statuses ignore the click.
					switch (orderBeans.get(position).getStatus()) {
						case "unpay":
							intent = new Intent();
							intent.putExtra("unpay", orderBeans.get(position));
							intent.setClass(mContext, Ac_OrderCommit.class);
							mContext.startActivity(intent);
							break;
						case "pay":
						case "unreview":
							intent = new Intent();
							intent.putExtra("id", orderBeans.get(position).getId());
							intent.putExtra("title", orderBeans.get(position).getTitle());
							intent.setClass(mContext, Ac_Comment.class);
							mContext.startActivity(intent);
							break;
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches each row's child views once per inflation so recycled rows rebind without lookups.
	 */
	class ViewHolder {
		TextView tv_name;
		ImageView checkBox;
		ImageView img_pic;
		TextView tv_quantity;
		TextView tv_refund;
		TextView tv_pay;
		TextView tv_price;
		TextView tv_logistics;
		LinearLayout lay;
		View view;
	}
}
