/*
 * Supplies the cells for one page of an emoji grid from a list of drawable resource IDs, inflating
 * a new cell only when no recycled view is passed in. An entry of 0 is not a drawable: getView
 * shows the delete image in its place, so callers put 0 wherever the delete key should appear.
 */
package com.calvodor.customerservice.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calvodor.customerservice.demo.R;

import java.util.List;

/** 表情区一页：表情图片，0 为删除键 */
public class RKServiceChatEmojiAdapter extends BaseAdapter {
	private final Context context;
	private final List<Integer> emojis;

	public RKServiceChatEmojiAdapter(Context context, List<Integer> emojis) {
		this.context = context;
		this.emojis = emojis;
	}

	@Override
	public int getCount() {
		return emojis.size();
	}

	@Override
	public Object getItem(int position) {
		return emojis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.rkservice_chat_selectemoji_item, parent, false);
		}
		// The image is set on every call, reused views included, so a recycled cell never keeps
		// the emoji it showed before.
		int res = emojis.get(position);
		((ImageView) convertView.findViewById(R.id.emoji)).setImageResource(res == 0 ? R.drawable.rkservice_chat_emoji_delete : res);
		return convertView;
	}
}
