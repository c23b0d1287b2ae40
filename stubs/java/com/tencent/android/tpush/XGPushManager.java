// 替身（stand-in）：信鸽推送 XGPushManager 的最小实现，只记下账号和标签，不连推送服务器。
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class XGPushManager {
	/** 注册的账号与当前标签（测试读） */
	public static volatile String account;
	public static final Set<String> tags = new CopyOnWriteArraySet<>();

	public static void registerPush(Context context, String account) {
		XGPushManager.account = account;
		Log.d("XGPush", "registerPush " + account);
	}

	public static void setTag(Context context, String tag) {
		tags.add(tag);
		Log.d("XGPush", "setTag " + tag);
	}

	public static void deleteTag(Context context, String tag) {
		tags.remove(tag);
		Log.d("XGPush", "deleteTag " + tag);
	}
}
