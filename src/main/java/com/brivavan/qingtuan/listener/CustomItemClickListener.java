package com.brivavan.qingtuan.listener;

import android.view.View;

/**
 * Click on one part of a child item, located by parent position and icon index.
 */
public  interface CustomItemClickListener{
	/**
	 * 子项中的某处点击事件
	 * @param tag 表示父项下标
	 * @param index 自定义子项图标下标
	 */
	void onClick(View v,int tag,int index);
}
