/*
 * Pager over a ready-made list of views; it adds nothing to ViewPagerAdapter.
 */
package com.brivavan.qingtuan.adapter;

import android.view.View;

import java.util.ArrayList;

/** 轮播图与分类分页 */
public class BannerViewPagerAdapter extends ViewPagerAdapter {
	public BannerViewPagerAdapter(ArrayList<View> views) {
		super(views);
	}
}
