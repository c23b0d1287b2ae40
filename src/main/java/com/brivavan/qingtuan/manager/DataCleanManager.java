/*
 * Deletes the contents of the app's internal and external cache directories and reports a
 * directory's total size as text. Both work recursively over the file tree, summing file lengths
 * or deleting children before their parent.
 */
package com.brivavan.qingtuan.manager;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/** 缓存清理 */
public class DataCleanManager {

	/** 清除内部和外部缓存目录的内容 */
	public static void cleanApplicationData(Context context) {
		deleteContents(context.getCacheDir());
		// getExternalCacheDir can return null when external storage is unavailable; deleteContents
		// treats null as nothing to do.
		deleteContents(context.getExternalCacheDir());
	}

	private static void deleteContents(File dir) {
		// listFiles returns null for a non-directory or an unreadable one, which ends the
		// recursion.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) return;
		for (File f : files) {
			if (f.isDirectory()) deleteContents(f);
			// A directory is emptied by the recursive call first, because File.delete removes only
			// empty directories. A failed delete is ignored.
			f.delete();
		}
	}

	private static long size(File file) {
		File[] files = file.listFiles();
		// A null listing means a plain file (or an unreadable directory), whose own length is
		// counted.
		if (files == null) return file.length();
		long sum = 0;
		for (File f : files) sum += size(f);
		return sum;
	}

	/** 目录大小，如 0K、12.5KB、3.21MB */
	public static String getCacheSize(File file) {
		double kb = size(file) / 1024.0;
		// Anything under 1024 bytes, including an empty directory, reads as "0K".
		if (kb < 1) return "0K";
		String[] units = { "KB", "MB", "GB", "TB" };
		int i = 0;
		// Divides by 1024 until below 1024, stopping at TB. For example, 1,572,864 bytes is 1536
		// KB, which becomes 1.5 with index 1.
		while (kb >= 1024 && i < units.length - 1) {
			kb /= 1024;
			i++;
		}
		// Rounds half up to two places, then drops trailing zeros. 1.50 prints as "1.5MB", and
		// 2.00 prints as "2KB".
		return new BigDecimal(kb).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + units[i];
	}
}
