/*
 * Adds nothing to common.MyScrollView; it reports scroll offsets exactly as that class does.
 */
package com.brivavan.qingtuan.config;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 旧版页面用的滚动监听 ScrollView，同 common.MyScrollView
 */
public class MyScrollView extends com.brivavan.qingtuan.common.MyScrollView {

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
