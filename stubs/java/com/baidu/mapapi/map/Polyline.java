// 替身（stand-in）：百度地图上的折线（只作参数类型）。
package com.baidu.mapapi.map;

public class Polyline extends Overlay {
	Polyline() {
	}
}
