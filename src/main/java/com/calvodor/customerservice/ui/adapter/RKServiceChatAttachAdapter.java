/*
 * Adapter for one page of the attachment panel; each row is inflated from the item layout or
 * reused, then filled with the item's icon and name.
 */
package com.calvodor.customerservice.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodor.customerservice.demo.R;
import com.calvodor.customerservice.entity.RKServiceChatMsgAttachItem;

import java.util.List;

/** 附件区一页：图标和名称 */
public class RKServiceChatAttachAdapter extends BaseAdapter {
	private final Context context;
	private final List<RKServiceChatMsgAttachItem> items;

	public RKServiceChatAttachAdapter(Context context, List<RKServiceChatMsgAttachItem> items) {
		this.context = context;
		// The list is kept by reference, so later changes show once the adapter is notified.
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, since items carry no id of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with false lets the row take the parent's layout params without being
			// attached; the list view attaches it.
			convertView = LayoutInflater.from(context).inflate(R.layout.rkservice_chat_selectattach_item, parent, false);
		}
		RKServiceChatMsgAttachItem item = items.get(position);
		((ImageView) convertView.findViewById(R.id.img)).setImageResource(item.iconResId);
		((TextView) convertView.findViewById(R.id.txt_title)).setText(item.name);
		return convertView;
	}
}
