/*
 * Fluent settings for ImageLoader: target decode size, placeholder resource, bitmap format, memory
 * cache limit in bytes and file cache directory. Each setter returns this so calls can be chained,
 * and the fields are package-private so that ImageLoader reads them directly.
 */
package com.brivavan.qingtuan.img;

import android.graphics.Bitmap;

/** 图片加载配置 */
public class CacheConfig {

	/**
	 * 0 means no downsampling. 0 for the resource id means no placeholder is set.
	 */
	int defRequiredSize;
	int defaultResId;
	/**
	 * ARGB_8888 uses four bytes per pixel; a lower-depth config reduces the bytes counted against
	 * the memory limit.
	 */
	Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	/**
	 * The default is one eighth of the maximum heap. For example, a 256 MB heap gives 32 MB.
	 */
	long memoryCachelimit = Runtime.getRuntime().maxMemory() / 8;
	String fileCachePath;

	/** 解码时的目标边长，按 2 的倍数缩小到不小于它 */
	public CacheConfig setDefRequiredSize(int size) {
		defRequiredSize = size;
		return this;
	}

	/** 加载中显示的图 */
	public CacheConfig setDefaultResId(int resId) {
		defaultResId = resId;
		return this;
	}

	public CacheConfig setBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
		return this;
	}

	/** 内存缓存上限（字节） */
	public CacheConfig setMemoryCachelimit(long limit) {
		memoryCachelimit = limit;
		return this;
	}

	/** 文件缓存目录，null 时不缓存到文件 */
	public CacheConfig setFileCachePath(String path) {
		fileCachePath = path;
		return this;
	}
}
