/*
 * Grid manager that measures itself from all items through SyLinearLayoutManager.measureAll, using
 * the span count as items per line, unless its scroll axis already has an exact size.
 */
package com.brivavan.qingtuan.common;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 按全部子项量出高度的 GridLayoutManager（列表项里的图片格）
 */
public class MyGridLayoutManager extends GridLayoutManager {

	public MyGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		// When measureAll returns false, the stock GridLayoutManager measuring runs instead.
		if (!SyLinearLayoutManager.measureAll(this, recycler, state, widthSpec, heightSpec, getSpanCount(),
				getOrientation() == VERTICAL)) {
			super.onMeasure(recycler, state, widthSpec, heightSpec);
		}
	}
}
