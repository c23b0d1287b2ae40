/*
 * ViewPager whose swipe paging stays off until setScanScroll(true). While it is off, both touch
 * hooks return false without calling super, so pages change only from code such as setCurrentItem.
 */
package com.brivavan.qingtuan.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关掉手势滑动的 ViewPager，默认不能滑，只随 setCurrentItem 切页
 */
public class IndexViewPager extends ViewPager {

	/**
	 * Defaults to false, so a newly inflated pager ignores swipes.
	 */
	private boolean isCanScroll;

	public IndexViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScanScroll(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return isCanScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return isCanScroll && super.onTouchEvent(ev);
	}
}
