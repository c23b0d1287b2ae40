/*
 * Compresses bitmaps by re-encoding them as JPEG at falling quality until a size budget is met,
 * and writes bitmaps to disk as full-quality JPEG files; the two static methods share no state.
 */
package com.brivavan.qingtuan.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** 图片压缩与保存 */
public class BitmapUtils {

	/** 逐步降低 JPEG 质量直到不超过 maxKb，返回压缩后的图 */
	public static Bitmap compressImageSize(Bitmap bitmap, int maxKb) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Integer division rounds the size down, so 1535 bytes counts as 1 KB; quality steps 100,
		// 90, … down to 10 and the loop stops there even if the data is still over maxKb.
		while (out.size() / 1024 > maxKb && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		byte[] data = out.toByteArray();
		Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length);
		// Falls back to the input bitmap if the final JPEG bytes fail to decode.
		return result != null ? result : bitmap;
	}

	/** 以 JPEG 存为 dir/name.jpg，返回其路径 */
	public static String saveBitmapWithName(String dir, String name, Bitmap bitmap) {
		File folder = new File(dir);
		folder.mkdirs();
		File file = new File(folder, name + ".jpg");
		try (FileOutputStream fos = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The path is returned even when writing threw, since the IOException is only printed.
		return file.getAbsolutePath();
	}
}
