/*
 * Lazily resolves one device identifier through a synchronized singleton: the system ANDROID_ID
 * when it is non-empty, otherwise a random UUID kept in the private "device" preferences so later
 * runs reuse it.
 */
package com.brivavan.qingtuan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.brivavan.qingtuan.async.ContextUtil;

import java.util.UUID;

/** 设备信息 */
public class DeviceInfo {

	private static DeviceInfo instance;
	private String deviceId;

	public static synchronized DeviceInfo getInstance() {
		if (instance == null) instance = new DeviceInfo();
		return instance;
	}

	/** ANDROID_ID，取不到时用首次生成并保存的 UUID */
	public synchronized String getDeviceId() {
		// Cached after the first call, so the lookup and any preference write happen at most once
		// per instance.
		if (deviceId == null) {
			Context c = ContextUtil.getInstance();
			String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (TextUtils.isEmpty(id)) {
				SharedPreferences sp = c.getSharedPreferences("device", Context.MODE_PRIVATE);
				id = sp.getString("id", null);
				if (id == null) {
					id = UUID.randomUUID().toString();
					sp.edit().putString("id", id).apply();
				}
			}
			deviceId = id;
		}
		return deviceId;
	}
}
