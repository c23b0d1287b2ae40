/*
 * Inherits IndexViewPager unchanged, so swiping stays off unless setScanScroll(true) is called.
 */
package com.brivavan.qingtuan.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 只随选项切页、不能手势滑动的 ViewPager（提现页）
 */
public class MyViewPager extends IndexViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
