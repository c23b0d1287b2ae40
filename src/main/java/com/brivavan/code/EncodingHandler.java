package com.brivavan.code;

import android.graphics.Bitmap;

import com.google.zxing.WriterException;

/** 二维码生成 */
public class EncodingHandler {

	/** 生成 size x size 的黑白二维码 */
	public static Bitmap createQRCode(String str, int size) throws WriterException {
		// Always square and never with a logo, so createImage picks error correction level M.
		return QRCodeUtils.createImage(str, size, size, null);
	}
}
