package com.brivavan.qingtuan.listener;

import android.view.View;

/**
 * Row-level click callback; position is the row index in the list.
 */
public interface CustomListener {
	/**
	 * @info 列表回调
	 * @param view 当前视图
	 */
	public void onClick(View view, int position);
}
