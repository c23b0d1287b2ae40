/*
 * Loads image files off the main thread and keeps the decoded drawables in a memory cache. A
 * caller asks through sendPendingRequestQuryCache: a cached result comes back at once. Otherwise
 * it gets null, one decode is queued on a single worker thread, and on success the result is
 * cached and passed on the main thread to the one registered listener. A later request for the
 * same image then hits the cache.
 */
package com.calvodor.customerservice.ui.loadimages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 后台读图片文件并缓存；缓存里没有时先返回 null，读好后通知登记的监听 */
public class RKServiceChatImageAsyncLoader {
	public interface ImageLoadedCompleteDelayNotify {
		void onLoadImageCompleteDelayNotify(RKServiceChatImageRequest.IMAGE_REQUEST_TYPE type, java.util.List<RKServiceChatImageResult> result);
	}

	private static RKServiceChatImageAsyncLoader instance;
	private final Context context;
	private final Map<String, RKServiceChatImageResult> cache = Collections.synchronizedMap(new HashMap<String, RKServiceChatImageResult>());
	private final Map<String, Boolean> loading = Collections.synchronizedMap(new HashMap<String, Boolean>());
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private final Handler main = new Handler(Looper.getMainLooper());
	private ImageLoadedCompleteDelayNotify listener;

	private RKServiceChatImageAsyncLoader(Context context) {
		// The application context is kept, so the singleton holds no reference to an activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized RKServiceChatImageAsyncLoader getInstance(Context context) {
		if (instance == null) {
			instance = new RKServiceChatImageAsyncLoader(context);
		}
		return instance;
	}

	public void registerDelayListener(ImageLoadedCompleteDelayNotify listener) {
		this.listener = listener;
	}

	public RKServiceChatImageResult sendPendingRequestQuryCache(final RKServiceChatImageRequest req) {
		// Example: key "u1" and path "/a.jpg" give "u1|/a.jpg", so one file requested under two
		// keys is decoded and cached twice.
		final String key = req.key + "|" + req.path;
		RKServiceChatImageResult hit = cache.get(key);
		// put returns the previous flag, which is non-null while a decode for this key is queued
		// or running, so repeat requests return null without queuing a second decode.
		if (hit != null || loading.put(key, true) != null) {
			return hit;
		}
		worker.execute(() -> {
			Bitmap bm = BitmapFactory.decodeFile(req.path);
			loading.remove(key);
			// A failed decode caches nothing and notifies nobody; the loading flag is already
			// cleared, so the next request tries again.
			if (bm == null) {
				return;
			}
			final RKServiceChatImageResult result = new RKServiceChatImageResult(new BitmapDrawable(context.getResources(), bm));
			cache.put(key, result);
			main.post(() -> {
				if (listener != null) {
					listener.onLoadImageCompleteDelayNotify(req.type, Collections.singletonList(result));
				}
			});
		});
		return null;
	}

	public void removeAllImages() {
		cache.clear();
	}
}
