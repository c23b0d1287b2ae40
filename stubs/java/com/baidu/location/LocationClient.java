// 替身（stand-in）：百度定位 SDK 的最小实现，位置取自系统属性 qingtuan.lat/qingtuan.lng/qingtuan.city，缺省为北京市中心。
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** 每次 start() 后在主线程回报一次位置 */
public class LocationClient {
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			BDLocation loc = new BDLocation(Double.parseDouble(System.getProperty("qingtuan.lat", "39.915")),
					Double.parseDouble(System.getProperty("qingtuan.lng", "116.404")),
					System.getProperty("qingtuan.city", "北京市"));
			for (BDLocationListener l : listeners) {
				l.onReceiveLocation(loc);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener l) {
		listeners.add(l);
	}

	public void unRegisterLocationListener(BDLocationListener l) {
		listeners.remove(l);
	}

	/**
	 * Baidu's client can repeat reports per scan span; this posts exactly one per start, dropping
	 * any still pending.
	 */
	public void start() {
		started = true;
		handler.removeCallbacks(report);
		handler.post(report);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	public boolean isStarted() {
		return started;
	}
}
