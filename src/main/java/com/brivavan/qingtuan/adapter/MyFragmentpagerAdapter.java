/*
 * Fragment pager with the same behaviour as FragAdapter, serving a fixed list of pages by
 * position.
 */
package com.brivavan.qingtuan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/** 提现页：银行卡与支付宝两页 */
public class MyFragmentpagerAdapter extends FragAdapter {
	public MyFragmentpagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm, fragments);
	}
}
