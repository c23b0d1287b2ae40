/*
 * Static bitmap helpers for the chat screen: a theme-colored pressed and normal background,
 * masking a picture to a drawable's shape, decoding a file down to a size limit, and saving as
 * JPEG.
 */
package com.calvodor.customerservice.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.calvodor.customerservice.RKServiceChatConnectServiceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** 图片处理：主题色按钮背景、气泡形遮罩、缩放、压缩保存 */
public final class RKServiceChatImageTools {
	/** 主题色的按钮背景，按下时用按压色 */
	public static Drawable getBgDrawable() {
		StateListDrawable d = new StateListDrawable();
		// The pressed state goes first because a StateListDrawable uses the first matching entry,
		// and the empty state set matches everything.
		d.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(RKServiceChatConnectServiceManager.getThemePressedColor()));
		d.addState(new int[0], new ColorDrawable(RKServiceChatConnectServiceManager.getThemeNormalColor()));
		return d;
	}

	/** 图片按气泡图的形状裁出 */
	public static Bitmap maskBitmap(Bitmap src, int maskResId) {
		Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Drawable mask = RKServiceChatConnectServiceManager.getContext().getResources().getDrawable(maskResId);
		mask.setBounds(0, 0, src.getWidth(), src.getHeight());
		mask.draw(canvas);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// SRC_IN keeps the picture's pixels only where the mask just drawn is opaque, which cuts
		// the picture to the mask's shape.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, 0, 0, paint);
		return out;
	}

	/** 读图并缩到不超过 maxWidth×maxHeight（保持比例），读不出时为 null */
	public static Bitmap resizeBitmap(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		opts.inSampleSize = 1;
		// Doubles the sample size while a halved side still reaches its limit, so both limits must
		// be positive. For 4000x3000 into 800x800 it stops at 4, which decodes about 1000x750.
		while (opts.outWidth / (opts.inSampleSize * 2) >= maxWidth || opts.outHeight / (opts.inSampleSize * 2) >= maxHeight) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeFile(path, opts);
		if (bm == null) {
			return null;
		}
		// Continuing that example, 800/1000 = 0.8 is the smaller ratio and gives 800x600; a scale
		// of 1 or more returns the decoded bitmap as is.
		float scale = Math.min(1f, Math.min((float) maxWidth / bm.getWidth(), (float) maxHeight / bm.getHeight()));
		if (scale >= 1f) {
			return bm;
		}
		// Each side is kept at least 1 pixel, for very thin images.
		Bitmap scaled = Bitmap.createBitmap(Math.max(1, (int) (bm.getWidth() * scale)), Math.max(1, (int) (bm.getHeight() * scale)),
				Bitmap.Config.ARGB_8888);
		new Canvas(scaled).drawBitmap(bm, null, new Rect(0, 0, scaled.getWidth(), scaled.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
		bm.recycle();
		return scaled;
	}

	/** 以 JPEG 质量 80 存到 path */
	public static File compressBitmap(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// The stream is closed even if compress throws.
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} finally {
			out.close();
		}
		return file;
	}
}
