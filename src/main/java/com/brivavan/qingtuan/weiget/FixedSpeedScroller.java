/*
 * Scroller whose two startScroll overloads ignore any requested duration and use mDuration
 * instead, 1500 ms unless setmDuration changed it.
 */
package com.brivavan.qingtuan.weiget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定时长的 Scroller，反射换进 ViewPager 控制翻页速度
 */
public class FixedSpeedScroller extends Scroller {

	private int mDuration = 1500;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setmDuration(int duration) {
		mDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// Discarding the caller's duration means every scroll started through this class takes the
		// same time regardless of distance.
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
