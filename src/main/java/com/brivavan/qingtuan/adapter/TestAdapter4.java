package com.brivavan.qingtuan.adapter;

import android.content.Context;

/** 区域弹窗左栏（城区） */
public class TestAdapter4 extends TestAdapter {
	public TestAdapter4(Context context, String[] datas) {
		super(context, datas);
	}
}
