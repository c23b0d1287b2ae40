/*
 * Generic list adapter. getView inflates the row layout only when no recycled view is given, tags
 * it with a ViewHolder, and hands the row to the subclass's getItemView to bind the item. getCount
 * treats a null list as empty, so an adapter can start without data and receive it later through
 * setList.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.ViewHolder;

import java.util.List;

/** 通用列表适配器：子类给出条目布局和绑定，convertView 复用与 ViewHolder 在这里处理 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
	protected Context context;
	protected List<T> list;
	private int layout;

	/**
	 * A layout of 0 means the subclass must override getItemResource, because getView inflates
	 * whatever that returns.
	 */
	public BaseAdapter(Context context, List<T> list) {
		this(context, list, 0);
	}

	/** layout 为条目布局；不给时子类重写 getItemResource */
	public BaseAdapter(Context context, List<T> list, int layout) {
		this.context = context;
		this.list = list;
		this.layout = layout;
	}

	public void setList(List<T> list) {
		this.list = list;
		// Replacing the list alone would not redraw; the notify call makes the list view rebind
		// its rows.
		notifyDataSetChanged();
	}

	public int getItemResource() {
		return layout;
	}

	public abstract View getItemView(int position, View convertView, ViewHolder holder);

	/** 条目里 id 的文本框设为 text，返回它 */
	protected TextView setText(View row, int id, CharSequence text) {
		TextView tv = (TextView) row.findViewById(id);
		tv.setText(text);
		return tv;
	}

	/** 选中项变色 */
	protected void setSelect(TextView tv, boolean select) {
		tv.setTextColor(context.getResources().getColor(select ? R.color.adapter_select : R.color.adapter_text));
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(getItemResource(), parent, false);
			holder = new ViewHolder();
			convertView.setTag(holder);
		} else {
			// A reused row carries the holder it was tagged with when first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		return getItemView(position, convertView, holder);
	}
}
