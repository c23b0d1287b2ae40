/*
 * Loads images by address into ImageViews. It checks an LRU memory cache, then a file cache named
 * after the address, and otherwise downloads on a shared pool of three threads. Decoding
 * downsamples by powers of two toward the configured size. Results are posted back to the main
 * thread, cached in memory, and shown only if the view still wants the same address. This guards
 * against reused list rows. init must be called before getInstances returns anything other than
 * null.
 */
package com.brivavan.qingtuan.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 图片加载：内存缓存 + 文件缓存，后台线程下载，主线程显示 */
public class ImageLoader {

	public interface OnImageLoaderListener {
		void onProgressImageLoader(ImageView imageView, int currentSize, int totalSize);

		void onFinishedImageLoader(ImageView imageView, Bitmap bitmap);
	}

	private static final int TIMEOUT = 15000;
	/**
	 * Three daemon threads serve every instance, and extra requests wait in the pool's queue.
	 * Daemon threads do not keep the process alive.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "ImageLoader");
		t.setDaemon(true);
		return t;
	});
	/**
	 * init replaces this; views already waiting keep their callbacks from the older loader.
	 */
	private static ImageLoader instance;

	private final CacheConfig config;
	private final LruCache<String, Bitmap> memory;
	/** 每个控件最后请求的地址，列表复用时只显示最新的 */
	private final Map<ImageView, String> targets = new WeakHashMap<ImageView, String>();

	private ImageLoader(CacheConfig config) {
		this.config = config;
		// LruCache takes an int capacity, so the limit is clamped to the range 1 to
		// Integer.MAX_VALUE. A limit of 0 becomes 1 byte, which effectively keeps no bitmaps.
		memory = new LruCache<String, Bitmap>((int) Math.max(1, Math.min(config.memoryCachelimit, Integer.MAX_VALUE))) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Entries are measured in bytes, matching the byte limit above; for example, a
				// 100x100 ARGB_8888 bitmap counts as 40,000.
				return value.getByteCount();
			}
		};
	}

	public static void init(Context context, CacheConfig config) {
		instance = new ImageLoader(config);
	}

	/** 未 init 时为 null */
	public static ImageLoader getInstances() {
		return instance;
	}

	public void displayImage(String url, ImageView imageView) {
		displayImage(url, imageView, null);
	}

	public void displayImage(final String url, final ImageView imageView, final OnImageLoaderListener listener) {
		// The target is recorded first, even for null or cache hits. A reused view then drops a
		// slower earlier download for another address.
		targets.put(imageView, url);
		Bitmap cached = url == null ? null : memory.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			if (listener != null) listener.onFinishedImageLoader(imageView, cached);
			return;
		}
		// The placeholder replaces any previous image, so a reused row does not show a stale
		// picture while loading.
		if (config.defaultResId != 0) imageView.setImageResource(config.defaultResId);
		// For a null or empty address only the placeholder (if any) is shown, and no listener is
		// called.
		if (url == null || url.isEmpty()) return;
		// Created on the calling thread; it posts to the main looper, so views are touched only on
		// the UI thread.
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(() -> {
			final Bitmap bitmap = load(url, imageView, listener, main);
			main.post(() -> {
				// Successful bitmaps are cached even if the view has moved on, so the next request
				// for that address is a memory hit.
				if (bitmap != null) memory.put(url, bitmap);
				// The view was rebound to another address meanwhile; neither the image nor the
				// finish callback applies.
				if (!url.equals(targets.get(imageView))) return;
				if (bitmap != null) imageView.setImageBitmap(bitmap);
				// On failure the listener is still called, with a null bitmap.
				if (listener != null) listener.onFinishedImageLoader(imageView, bitmap);
			});
		});
	}

	/** 先读文件缓存，没有再下载并写入文件缓存；失败返回 null */
	private Bitmap load(String url, final ImageView imageView, final OnImageLoaderListener listener, Handler main) {
		try {
			// The cache file name is a name-based UUID of the address bytes. The same address
			// always maps to the same file, and unsafe characters in addresses never reach the
			// file system.
			File file = config.fileCachePath == null ? null
					: new File(config.fileCachePath, UUID.nameUUIDFromBytes(url.getBytes("UTF-8")).toString());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			if (file != null && file.isFile()) {
				try (InputStream in = new FileInputStream(file)) {
					for (int n; (n = in.read(buf)) != -1;) out.write(buf, 0, n);
				}
			} else {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				try (InputStream in = conn.getInputStream()) {
					// getContentLength gives -1 when the length is unknown. Progress is then not
					// reported, because of the total > 0 check.
					final int total = conn.getContentLength();
					for (int n; (n = in.read(buf)) != -1;) {
						out.write(buf, 0, n);
						// The running byte count is captured into a final local so that the posted
						// lambda reports the value at this point.
						final int current = out.size();
						if (listener != null && total > 0) {
							main.post(() -> listener.onProgressImageLoader(imageView, current, total));
						}
					}
				} finally {
					conn.disconnect();
				}
				if (file != null) {
					// The directory is created on first write. A failed cache write is only
					// logged, and the decoded bytes are still returned.
					file.getParentFile().mkdirs();
					try (FileOutputStream fos = new FileOutputStream(file)) {
						out.writeTo(fos);
					} catch (Exception e) {
						Log.e("ImageLoader", "file cache " + file, e);
					}
				}
			}
			// Both sources end here. Undecodable bytes make BitmapFactory return null, which the
			// caller treats like a failure.
			return decode(out.toByteArray());
		} catch (Exception e) {
			Log.e("ImageLoader", "load " + url, e);
			return null;
		}
	}

	/**
	 * Decodes twice: first reading only the bounds, then the pixels at the chosen sample size.
	 */
	private Bitmap decode(byte[] data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sample = 1, req = config.defRequiredSize;
		// The sample doubles while both halved sides still reach the target size. For 1000x800
		// with a target of 200: sample becomes 2 (500, 400), then 4 (250, 200), and stops before 8
		// (125). Unreadable data gives -1 bounds, so the sample stays 1.
		while (req > 0 && options.outWidth / (sample * 2) >= req && options.outHeight / (sample * 2) >= req) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		options.inPreferredConfig = config.bitmapConfig;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
