/*
 * Mutable holder for a single bitmap with a plain getter and setter.
 */
package com.brivavan.qingtuan.utils;

import android.graphics.Bitmap;

/** 相册图片 */
public class ImageItem {

	private Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
