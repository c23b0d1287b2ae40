// 替身（stand-in）：百度地图标注图标的工厂。
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId);
	}
}
