/*
 * Stores an object in a named private preferences file by Java-serializing it and saving the bytes
 * as an unwrapped Base64 string, and reverses both steps to read it back; put and get must use the
 * same file and key.
 */
package com.brivavan.qingtuan.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** 以 Java 序列化 + Base64 存取任意 Serializable 对象 */
public class SharedPreferencesUtil {

	public static void putPreferences(Context context, String file, String key, Object value) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(value);
			// Closing before toByteArray flushes the object stream's buffered bytes into bos.
			oos.close();
			context.getSharedPreferences(file, Context.MODE_PRIVATE).edit()
					.putString(key, android.util.Base64.encodeToString(bos.toByteArray(), android.util.Base64.NO_WRAP)).apply();
		} catch (Exception e) {
			Log.e("SharedPreferencesUtil", "put " + key, e);
		}
	}

	/** 没有或无法读取时返回 null */
	public static Object getPreferences(Context context, String file, String key) {
		String s = context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
		if (s == null) return null;
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(android.util.Base64.decode(s, android.util.Base64.NO_WRAP)));
			try {
				return ois.readObject();
			} finally {
				ois.close();
			}
		} catch (Exception e) {
			// Any decode or deserialization failure is logged and reported as null, the same as an
			// absent key.
			Log.e("SharedPreferencesUtil", "get " + key, e);
			return null;
		}
	}
}
