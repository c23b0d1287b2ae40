// 替身（stand-in）：百度定位 SDK 的定位选项；替身只定位一次，不看这些选项。
package com.baidu.location;

public class LocationClientOption {
	/** 定位模式 */
	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	public void setOpenGps(boolean open) {
	}

	public void setCoorType(String type) {
	}

	public void setScanSpan(int ms) {
	}

	public void setIsNeedAddress(boolean need) {
	}

	public void setNeedDeviceDirect(boolean need) {
	}

	public void setLocationMode(LocationMode mode) {
	}
}
