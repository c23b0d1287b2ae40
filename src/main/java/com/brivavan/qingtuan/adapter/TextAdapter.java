/*
 * Base for lists with one text line per row in item_text. Subclasses supply text(i) and may
 * override selected(i) to colour rows. getItemView writes the text into tv_name, then applies the
 * selected state.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.ViewHolder;

import java.util.List;

/** 一行一段文字的列表（item_text），可选中的列表按 selected 变色 */
public abstract class TextAdapter<T> extends BaseAdapter<T> {
	public TextAdapter(Context context, List<T> list) {
		super(context, list, R.layout.item_text);
	}

	/** 第 i 行的文字 */
	protected abstract String text(int i);

	/** 第 i 行是否选中；null 为不变色 */
	protected Boolean selected(int i) {
		return null;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		TextView tv = setText(convertView, R.id.tv_name, text(position));
		Boolean select = selected(position);
		// The default null skips setSelect, so rows of lists that are not selectable are never
		// touched by selection colouring.
		if (select != null) {
			setSelect(tv, select);
		}
		return convertView;
	}
}
