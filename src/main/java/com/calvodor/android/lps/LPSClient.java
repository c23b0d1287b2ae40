/*
 * Runs named repeating tasks on the main thread. startAlarm posts a runnable after the first
 * interval, and each run calls the task and reposts itself after the returned delay. The alarms
 * map holds the one live runnable per action, and every reschedule or removal checks identity
 * against it.
 */
package com.calvodor.android.lps;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** 推送服务的定时任务：按动作名定时，任务返回下次间隔（毫秒），-1 则停 */
public class LPSClient {
	public interface AlarmTask {
		long onAlarm(Intent intent);
	}

	private final Service service;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, Runnable> alarms = new HashMap<String, Runnable>();
	private int count;

	public LPSClient(Service service) {
		this.service = service;
	}

	public synchronized void startAlarm(final String action, final AlarmTask task, int interval) {
		cancelAlarm(action);
		Runnable run = new Runnable() {
			@Override
			public void run() {
				long next = task.onAlarm(new Intent(action).setPackage(service.getPackageName()).putExtra("id", ++count));
				synchronized (LPSClient.this) {
					// Any result of zero or less ends the alarm. The identity check stops a
					// runnable that was already cancelled or replaced from reposting itself or
					// removing its successor.
					if (next > 0 && alarms.get(action) == this) {
						handler.postDelayed(this, next);
					} else if (alarms.get(action) == this) {
						alarms.remove(action);
					}
				}
			}
		};
		alarms.put(action, run);
		handler.postDelayed(run, interval);
	}

	public synchronized void cancelAlarm(String action) {
		Runnable run = alarms.remove(action);
		if (run != null) {
			handler.removeCallbacks(run);
		}
	}

	public synchronized void release() {
		for (Runnable run : alarms.values()) {
			handler.removeCallbacks(run);
		}
		alarms.clear();
	}
}
