// 替身（stand-in）：百度定位 SDK 的定位结果，由 LocationClient 填好。
package com.baidu.location;

/** 一次定位结果 */
public class BDLocation {
	private final double lat, lng;
	private final String city;

	BDLocation(double lat, double lng, String city) {
		this.lat = lat;
		this.lng = lng;
		this.city = city;
	}

	public double getLatitude() {
		return lat;
	}

	public double getLongitude() {
		return lng;
	}

	/** 精度半径（米） */
	public float getRadius() {
		// Always 0, not a real accuracy radius.
		return 0f;
	}

	public String getCity() {
		return city;
	}

	/** 省份与地址都只给到城市一级 */
	public String getProvince() {
		return city;
	}

	public String getAddrStr() {
		return city;
	}
}
