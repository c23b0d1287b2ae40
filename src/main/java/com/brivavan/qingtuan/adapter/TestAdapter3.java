package com.brivavan.qingtuan.adapter;

import android.content.Context;

/** 排序弹窗 */
public class TestAdapter3 extends TestAdapter {
	public TestAdapter3(Context context, String[] datas) {
		super(context, datas);
	}
}
