/*
 * Gives each thread its own lazily created helper holding at most one partial wake lock, acquired
 * with a 60-second timeout and released on request; acquire and release both lock on the helper.
 */
package com.calvodor.multimediaservice.sdkbase.util;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.calvodor.multimediaservice.sdkbase.impl.SdkServiceImpl;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 唤醒锁辅助类，每个线程持有一个实例
 *
 */
public class WakeLockHelper {

	/**  同步自增变量 */
	private static final AtomicInteger wakeLockCounter = new AtomicInteger(1);
	/**
	 * With no context, initialValue yields null and ThreadLocal keeps that null for the thread, so
	 * getCurrent stays null there even after a context appears.
	 */
	private static final ThreadLocal<WakeLockHelper> threadInstance = new ThreadLocal<WakeLockHelper>() {
		@Override
		protected final WakeLockHelper initialValue() {
			Context context = SdkServiceImpl.getInstance2().getContext();
			return context == null ? null : new WakeLockHelper(context);
		}
	};

	private Context context;
	private String tag = WakeLockHelper.class.getSimpleName();
	private PowerManager.WakeLock wakeLock;
	private int wakeLockType = PowerManager.PARTIAL_WAKE_LOCK;

	public WakeLockHelper(Context context) {
		this.context = context;
	}

	public static WakeLockHelper getCurrent() {
		return threadInstance.get();
	}

	public final void acquire() {
		synchronized (this) {
			if (wakeLock == null) {
				PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				// The counter suffix gives every wake lock a distinct tag.
				wakeLock = pm.newWakeLock(wakeLockType, tag + wakeLockCounter.getAndIncrement());
			}
			// While the lock is held, a repeat acquire leaves the timeout unchanged.
			if (!wakeLock.isHeld()) {
				// 最多持有60秒
				wakeLock.acquire(60000L);
			} else {
				Log.w(tag, "WakeLock was locked, so wake do nothing.");
			}
		}
	}

	public final void release() {
		synchronized (this) {
			if (wakeLock != null && wakeLock.isHeld()) {
				wakeLock.release();
			}
		}
	}
}
