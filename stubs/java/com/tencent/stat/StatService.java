// 替身（stand-in）：腾讯 MTA 统计的最小实现，只记下事件并写日志，不上报。
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatService {
	/** 记下的事件，形如 "button_click {City=北京市}"（测试读） */
	public static final List<String> events = new CopyOnWriteArrayList<>();

	public static void trackCustomKVEvent(Context context, String eventId, Properties prop) {
		String e = eventId + " " + prop;
		events.add(e);
		Log.d("StatService", e);
	}
}
