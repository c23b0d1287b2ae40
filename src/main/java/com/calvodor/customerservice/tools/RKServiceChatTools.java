/*
 * Static helpers for the chat screens: toasts from any thread, message timestamp text and spacing,
 * turning ~:NN~ emoji codes into inline images or a text alias, resolving a picked image's file
 * path, and creating folders.
 */
package com.calvodor.customerservice.tools;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.ImageSpan;
import android.widget.Toast;

import com.calvodor.customerservice.demo.R;
import com.calvodor.customerservice.entity.RKServiceChatEmojiRes;
import com.calvodor.serviceclient.RKServiceChat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 客服界面的常用工具：提示、时间、表情、文件 */
public final class RKServiceChatTools {
	private static final Pattern FACE = Pattern.compile("~:(\\d{2})~");

	/** 提示文字；不在主线程时转到主线程 */
	public static void showToastText(final Context context, final String text) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} else {
			// A toast must be shown from a looper thread, so other threads post it to the main
			// looper.
			new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
		}
	}

	/** 消息时间：今天、昨天只显示时分，今年显示月日，更早带年 */
	public static String getMsgShowTime(long time) {
		Context context = RKServiceChat.mContext;
		String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
		if (DateUtils.isToday(time)) {
			return context.getString(R.string.rkservice_chat_msglist_today) + " " + hm;
		} else if (DateUtils.isToday(time + DateUtils.DAY_IN_MILLIS)) {
			return context.getString(R.string.rkservice_chat_msglist_yesterday) + " " + hm;
		}
		// The calendar reads the current year before it is moved to the message time, so the two
		// years can be compared.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		c.setTimeInMillis(time);
		return new SimpleDateFormat(c.get(Calendar.YEAR) == year ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}

	/** 与上一条相隔超过 3 分钟才显示时间 */
	public static boolean isAddTimeTip(long before, long now) {
		// Three minutes is 180000 ms, and a gap of exactly 180000 ms shows no time.
		return now - before > 3 * 60 * 1000L;
	}

	public static boolean isSDCardValid() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 文字里从 start 起的表情代码换成图片；size 1 为输入框大小，2 为聊天列表大小，其余为消息列表大小 */
	public static CharSequence parseMsgFace(Context context, String text, int start, int size) {
		// start must lie within the text, because Matcher.find throws otherwise.
		SpannableString sp = new SpannableString(text == null ? "" : text);
		int dimen = size == 1 ? R.dimen.rkservice_chat_emoji_inedittext_width
				: size == 2 ? R.dimen.rkservice_chat_emoji_inchatlist_width : R.dimen.rkservice_chat_emoji_inmsglist_width;
		int px = context.getResources().getDimensionPixelSize(dimen);
		Matcher m = FACE.matcher(sp);
		// find(start) resets the matcher and searches from start; moving start to the end of each
		// match keeps the loop going forward.
		while (m.find(start)) {
			int index = Integer.parseInt(m.group(1)) - 1;
			// Codes outside the table stay as plain text, such as ~:00~, which gives index -1, or
			// ~:30~, which gives 29.
			if (index >= 0 && index < RKServiceChatEmojiRes.EMOJI_RESIDS.length) {
				Drawable d = context.getResources().getDrawable(RKServiceChatEmojiRes.EMOJI_RESIDS[index]);
				d.setBounds(0, 0, px, px);
				sp.setSpan(new ImageSpan(d), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			start = m.end();
		}
		return sp;
	}

	/** 通知栏里表情代码显示成 [表情] */
	public static CharSequence parseMsgFaceToAlias(Context context, String text) {
		// Every two-digit code is replaced, even one that has no emoji image.
		return text == null ? "" : FACE.matcher(text).replaceAll("[表情]");
	}

	/** 相册选中图片的文件路径 */
	public static String getChoosePicturePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file uri already holds the path. Other uris are looked up through the media store's
		// DATA column, and a missing cursor or an empty result gives null.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor c = context.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		if (c == null) {
			return null;
		}
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	public static boolean createDirectory(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}
}
