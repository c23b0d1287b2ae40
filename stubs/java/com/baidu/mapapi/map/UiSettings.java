// 替身（stand-in）：百度地图的界面设置；不画地图，设置不生效。
package com.baidu.mapapi.map;

public class UiSettings {
	public void setCompassEnabled(boolean enabled) {
	}
}
