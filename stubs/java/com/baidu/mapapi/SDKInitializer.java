// 替身（stand-in）：百度地图 SDK 的初始化入口；替身无须初始化。
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
