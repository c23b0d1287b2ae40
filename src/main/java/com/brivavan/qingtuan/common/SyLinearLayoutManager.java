/*
 * Linear layout manager that sizes itself to its whole content. onMeasure calls measureAll, which
 * measures every adapter item, and falls back to stock measuring when the scroll axis is already
 * exact.
 */
package com.brivavan.qingtuan.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

/**
 * 按全部子项量出尺寸的 LinearLayoutManager，RecyclerView 放在列表项/ScrollView 里也能撑开
 */
public class SyLinearLayoutManager extends LinearLayoutManager {

	public SyLinearLayoutManager(Context context) {
		super(context);
	}

	public SyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		// Each line holds one item here, so span is 1.
		if (!measureAll(this, recycler, state, widthSpec, heightSpec, 1, getOrientation() == VERTICAL)) {
			super.onMeasure(recycler, state, widthSpec, heightSpec);
		}
	}

	/**
	 * 逐个量子项，每 span 个一行：滚动方向取各行最大值之和，另一方向取最宽一行。
	 * 滚动方向已给定尺寸时不管，返回 false
	 */
	static boolean measureAll(RecyclerView.LayoutManager lm, RecyclerView.Recycler recycler, RecyclerView.State state,
			int widthSpec, int heightSpec, int span, boolean vertical) {
		// An exact size on the scroll axis leaves nothing to compute.
		if (MeasureSpec.getMode(vertical ? heightSpec : widthSpec) == MeasureSpec.EXACTLY) {
			return false;
		}
		int pw = lm.getPaddingLeft() + lm.getPaddingRight(), ph = lm.getPaddingTop() + lm.getPaddingBottom();
		int crossSpec = vertical ? widthSpec : heightSpec;
		// Cross space is split evenly per span. Width 1000 AT_MOST with padding 40 and span 3
		// gives 320 AT_MOST for each item; max(0, …) keeps padding from driving it negative.
		int each = MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(crossSpec) - (vertical ? pw : ph)) / span,
				MeasureSpec.getMode(crossSpec));
		int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int n = state.getItemCount(), main = 0, cross = 0, lineMain = 0, lineCross = 0;
		for (int i = 0; i < n; i++) {
			View v = recycler.getViewForPosition(i);
			RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) v.getLayoutParams();
			int mw = p.leftMargin + p.rightMargin, mh = p.topMargin + p.bottomMargin;
			v.measure(ViewGroup.getChildMeasureSpec(vertical ? each : free, mw, p.width),
					ViewGroup.getChildMeasureSpec(vertical ? free : each, mh, p.height));
			int w = v.getMeasuredWidth() + mw, h = v.getMeasuredHeight() + mh;
			lineMain = Math.max(lineMain, vertical ? h : w);
			lineCross += vertical ? w : h;
			// A line closes after every span items or at the last item. Seven items of height 100
			// in span 3 form lines of 3, 3 and 1, so main is 300.
			if (i % span == span - 1 || i == n - 1) {
				main += lineMain;
				cross = Math.max(cross, lineCross);
				lineMain = lineCross = 0;
			}
			recycler.recycleView(v);
		}
		// With no items both sums stay 0, so only the padding is requested, each side bounded by
		// its spec through resolveSize.
		lm.setMeasuredDimension(View.resolveSize((vertical ? cross : main) + pw, widthSpec),
				View.resolveSize((vertical ? main : cross) + ph, heightSpec));
		return true;
	}
}
