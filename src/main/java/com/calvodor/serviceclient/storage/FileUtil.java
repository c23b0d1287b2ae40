/*
 * Provides static helpers for message IDs, storage roots, file names and file copying. ID
 * generation keeps the last second and a counter in static fields shared by all callers, while the
 * file helpers hold no state.
 */
package com.calvodor.serviceclient.storage;

import android.os.Environment;
import android.text.TextUtils;

import com.calvodor.multimediaservice.sdkbase.util.RKCloudLog;
import com.calvodor.serviceclient.RKServiceChat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;

public class FileUtil {
    private final static String TAG = FileUtil.class.getSimpleName();
    
    /**
     * Both values persist across generateId calls, and sequence restarts at 0 whenever the second
     * changes.
     */
    private static long lastTimeSecond = 0;
    private static int  sequence = 0;
    
	public static String generateId() {
		String id = null;
		String uid = RKServiceChat.getUid();
		
		// 时间精度到秒
		long currTimeSecond = System.currentTimeMillis() / 1000;
		if (currTimeSecond != lastTimeSecond) {
		    lastTimeSecond = currTimeSecond;
		    sequence = 0;
		}
		// Example: for uid ABC, the third call within second 1700000000 gives abc-1700000000-002;
		// %03d pads to three digits, but a 1000th call in one second yields four digits.
		id = String.format("%s-%d-%03d", uid.toLowerCase(Locale.US), lastTimeSecond, (sequence++));
		
		return id;
	}
    
	/**
	 * 获取SD卡根目录
	 * 
	 * @return
	 */
	public static String getStorageRoot() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// SD卡根目录 
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {// 机身内存根目录
            // Without mounted external storage, getRootDirectory returns the system partition
            // root.
            return Environment.getRootDirectory().getAbsolutePath();
        }
	}
	
	public static String getFileName(String filePath) {
		String fileName = null;
		
		if (!TextUtils.isEmpty(filePath)) {
			// Returns null for empty input, for a bare name with no separator such as a.txt, or
			// for a path that ends in a separator.
			int lastSeparatorIndex = filePath.lastIndexOf(File.separator);
			if (lastSeparatorIndex != -1) {
				String subFileName = filePath.substring(lastSeparatorIndex + 1);
				if (!TextUtils.isEmpty(subFileName)) {
					fileName = subFileName;
				}
			}
		}
		
		
		return fileName;
	}

	/**
	 * 复制文件
	 * 
	 * @param src
	 *            ：已存在文件对象
	 * @param des
	 *            ：新文件对象
	 * @return ：true 成功，false 失败
	 */
	public static boolean copyFile(File src, File des) {
		boolean result = false;
		FileInputStream fis = null;
		FileOutputStream fos = null;

		try {
			fis = new FileInputStream(src);
			fos = new FileOutputStream(des);

			// Copies in 4 KB chunks until read returns -1, and result becomes true only after the
			// whole loop finishes.
			byte[] buffer = new byte[4096];
			int len;
			while (-1 != (len = fis.read(buffer))) {
				fos.write(buffer, 0, len);
			}
			result = true;
		} catch (Exception e) {
			RKCloudLog.w(TAG, "copyFile--error, info=" + e.getMessage());
			e.getStackTrace();
		} finally {
			// Each stream is closed in its own try, so a failure closing one still lets the other
			// close; close errors are only logged and do not change result.
			if (null != fis) {
				try {
					fis.close();
				} catch(Exception e) {
					RKCloudLog.w(TAG, "copyFile--close input stream error, info=" + e.getMessage());
					e.getStackTrace();
				}
			}

			if (null != fos) {
				try {
					fos.close();
				} catch(Exception e) {
					RKCloudLog.w(TAG, "copyFile--close output stream error, info=" + e.getMessage());
					e.getStackTrace();
				}
			}
		}

		return result;
	}
}
