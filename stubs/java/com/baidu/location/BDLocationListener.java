// 替身（stand-in）：百度定位 SDK 的定位回调接口。
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
