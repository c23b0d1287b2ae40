/*
 * Decodes an image file at a reduced size, so that neither side exceeds 1000 pixels. It reads the
 * bounds first, then decodes at a power-of-two sample size, and throws IOException when the file
 * is missing or cannot be decoded.
 */
package com.brivavan.qingtuan.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/** 图片读取 */
public class Bimp {

	private static final int MAX_SIDE = 1000;

	/** 按 2 的倍数缩小到长宽都不超过 1000 像素后解码 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		// A missing path or a directory fails early with FileNotFoundException, before any
		// decoding.
		if (!new File(path).isFile()) throw new FileNotFoundException(path);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// When bounds decoding cannot read the image, the sizes are not positive, so an unreadable
		// file is rejected here.
		if (options.outWidth <= 0 || options.outHeight <= 0) throw new IOException("无法读取图片: " + path);
		int sample = 1;
		// Doubles until both sides fit. For 3000x2000, a sample of 2 gives 1500x1000, which is
		// still too wide, and 4 gives 750x500. The result can end up well below 1000.
		while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// The pixel decode can still fail after the bounds succeed, so null is turned into an
		// exception rather than returned.
		if (bitmap == null) throw new IOException("无法读取图片: " + path);
		return bitmap;
	}
}
