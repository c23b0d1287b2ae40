package com.brivavan.qingtuan.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/** 公共工具方法 */
public class PublicUtil {

	private static final Pattern XSS = Pattern.compile("[<>\"'%;()&+\\\\/]");

	/** 版本号：code 为 true 时返回 versionCode，否则 versionName */
	public static String getApplicationVersion(Context context, boolean code) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return code ? String.valueOf(pi.versionCode) : pi.versionName == null ? "" : pi.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean isEmptyForArrayList(List<?> list) {
		return list == null || list.isEmpty();
	}

	/** 时间差（毫秒）转“N分钟/小时/天/个月/年”，不足一分钟返回空串，调用方再拼“前” */
	public static String timeDefferentFormat(long ms) {
		// Works in whole minutes, truncating: 90000 ms is 1 minute and gives "1分钟", while 59999 ms
		// gives the empty string.
		long m = ms / 60000;
		if (m < 1) return "";
		if (m < 60) return m + "分钟";
		if (m < 1440) return m / 60 + "小时";
		if (m < 43200) return m / 1440 + "天";
		// Months are fixed 30-day blocks (43200 min) and years 365-day blocks (525600 min), so 40
		// days gives "1个月".
		if (m < 525600) return m / 43200 + "个月";
		return m / 525600 + "年";
	}

	/** 时间戳（秒）转 {大字, 小字}：今天/昨天，否则 {日, 月} */
	public static String[] timeDefferentFormat1(long seconds) {
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		long t = seconds * 1000, now = System.currentTimeMillis();
		String d = day.format(new Date(t));
		// Compares calendar dates as yyyyMMdd strings in the device time zone, so a timestamp from
		// 23:59 yesterday still yields "昨天"; yesterday is taken as now minus 24 hours.
		if (d.equals(day.format(new Date(now)))) return new String[] { "今天", "" };
		if (d.equals(day.format(new Date(now - 86400000L)))) return new String[] { "昨天", "" };
		return new String[] { new SimpleDateFormat("dd", Locale.CHINA).format(new Date(t)),
				new SimpleDateFormat("M月", Locale.CHINA).format(new Date(t)) };
	}

	/** 倒计时（秒）转“剩余N天HH:mm:ss” */
	public static String timeFormat(long seconds) {
		long d = seconds / 86400;
		// Example: 90061 seconds is 1 day, 1 h, 1 min, 1 s, giving "剩余1天01:01:01"; under one day
		// the day part is left out.
		return "剩余" + (d > 0 ? d + "天" : "") + String.format(Locale.CHINA, "%02d:%02d:%02d",
				seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
	}

	public static String timeStampFormat(String stamp) {
		return timeStampFormat(stamp, "yyyy-MM-dd HH:mm");
	}

	/** 时间戳（10 位秒或 13 位毫秒）按 format 格式化，非数字原样返回 */
	public static String timeStampFormat(String stamp, String format) {
		if (stamp == null) return "";
		try {
			String s = stamp.trim();
			long t = Long.parseLong(s);
			// Ten digits or fewer are read as seconds and multiplied by 1000; longer strings are
			// taken as milliseconds.
			return new SimpleDateFormat(format, Locale.CHINA).format(new Date(s.length() <= 10 ? t * 1000 : t));
		} catch (NumberFormatException e) {
			return stamp;
		}
	}

	public static String sha1(String str) {
		return digest("SHA-1", str.getBytes(StandardCharsets.UTF_8));
	}

	/** MD5 小写十六进制 */
	public static String getMessageDigest(byte[] buffer) {
		return digest("MD5", buffer);
	}

	private static String digest(String algorithm, byte[] buffer) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance(algorithm).digest(buffer)) {
				// Masking turns each signed byte into 0–255 so every byte prints as exactly two
				// lowercase hex digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 解析失败返回空对象 */
	public static JSONObject string2JSON(String str) {
		try {
			return new JSONObject(str);
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	/** 是否含有脚本注入风险字符 */
	public static boolean hasCrossScriptRisk(String str) {
		// find() returns true if any one listed character occurs anywhere in the string; null
		// counts as no risk.
		return str != null && XSS.matcher(str).find();
	}

	/** alpha 取 0~1，超出按边界处理 */
	public static int getColorWithAlpha(float alpha, int baseColor) {
		// Clamps alpha before scaling and truncates: 0.5 gives 127, so the result keeps the base
		// RGB with alpha 127.
		int a = (int) (Math.max(0f, Math.min(1f, alpha)) * 255);
		return Color.argb(a, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
	}

	public static void displayFromSDCard(String path, ImageView imageView) {
		ImageLoader.getInstance().displayImage("file://" + path, imageView);
	}

	public static void displayFromDrawable(int resId, ImageView imageView) {
		ImageLoader.getInstance().displayImage("drawable://" + resId, imageView);
	}
}
