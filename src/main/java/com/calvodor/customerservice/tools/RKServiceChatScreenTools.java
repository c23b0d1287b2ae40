/*
 * Singleton that gives the screen width and height in pixels from the application context's
 * display metrics.
 */
package com.calvodor.customerservice.tools;

import android.content.Context;
import android.util.DisplayMetrics;

/** 屏幕尺寸（像素） */
public final class RKServiceChatScreenTools {
	private static RKServiceChatScreenTools instance;
	private final Context context;

	private RKServiceChatScreenTools(Context context) {
		// Keeping the application context means the singleton does not hold on to the caller, such
		// as an activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized RKServiceChatScreenTools getInstance(Context context) {
		if (instance == null) {
			instance = new RKServiceChatScreenTools(context);
		}
		return instance;
	}

	public int getScreenWidth() {
		// Metrics are read on each call rather than cached.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public int getScreenHeight() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
}
