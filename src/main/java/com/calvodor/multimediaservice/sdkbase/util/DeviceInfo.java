/*
 * Static accessors for the device details sent at login: the package name from the given context,
 * the fixed OS name "android", and the OS release, manufacturer and model from android.os.Build.
 */
package com.calvodor.multimediaservice.sdkbase.util;

import android.content.Context;
import android.os.Build;

/** 设备信息，登录时上报 */
public final class DeviceInfo {
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getOsName() {
		return "android";
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}
}
