// 替身（stand-in）：百度地图 SDK 的距离工具，按大圆距离（半正矢公式）算两点间的米数。
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class DistanceUtil {
	/** 两点距离（米），有一点为空时 -1 */
	public static double getDistance(LatLng a, LatLng b) {
		if (a == null || b == null) {
			return -1;
		}
		double la1 = Math.toRadians(a.latitude), la2 = Math.toRadians(b.latitude);
		double sinLat = Math.sin((la2 - la1) / 2), sinLng = Math.sin(Math.toRadians(b.longitude - a.longitude) / 2);
		double h = sinLat * sinLat + Math.cos(la1) * Math.cos(la2) * sinLng * sinLng;
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
