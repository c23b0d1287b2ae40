/*
 * Turns text into a QR code bitmap. The ZXing writer encodes the UTF-8 text into a bit matrix of
 * the requested size, and each module is copied into an ARGB pixel array as black or white. An
 * optional logo is then scaled onto the centre of the image.
 */
package com.brivavan.code;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/** 二维码生成，可在中间叠加 logo */
public class QRCodeUtils {

	/** logo 为 null 时不叠加；叠加时 logo 占宽高的 1/5，纠错级别用 H */
	public static Bitmap createImage(String text, int width, int height, Bitmap logo) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// Without a logo M is enough; with a logo the centre fifth of each side is covered, so the
		// stronger H level is used.
		hints.put(EncodeHintType.ERROR_CORRECTION, logo == null ? ErrorCorrectionLevel.M : ErrorCorrectionLevel.H);
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixels are stored row by row, so module (x, y) goes to index y * width + x.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		if (logo != null) {
			// For a 500x500 code the logo is drawn into a 100x100 square at (200, 200). The null
			// source rect scales the whole logo into that square.
			int w = width / 5, h = height / 5;
			int left = (width - w) / 2, top = (height - h) / 2;
			new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + w, top + h), null);
		}
		return bitmap;
	}
}
