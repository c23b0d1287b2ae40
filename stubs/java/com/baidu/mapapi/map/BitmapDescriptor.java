// 替身（stand-in）：百度地图标注图标，只记资源 id。
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	/** 图片资源 id */
	public final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
