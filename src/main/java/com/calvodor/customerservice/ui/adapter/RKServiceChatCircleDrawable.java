/*
 * Drawable that paints a bitmap as a filled circle through a shader and can add a ring around it.
 * onBoundsChange scales the shader to cover the bounds, and draw fits the circle and the ring
 * inside them.
 */
package com.calvodor.customerservice.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/** 圆形头像：图片裁成圆，可带描边（颜色为 null 或宽度 0 时不描） */
class RKServiceChatCircleDrawable extends Drawable {
	private final Bitmap bitmap;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int borderWidth;

	RKServiceChatCircleDrawable(Bitmap bitmap, Integer borderColor, int borderWidth) {
		this.bitmap = bitmap;
		// A null color forces a width of 0, so draw skips the ring.
		this.borderWidth = borderColor == null ? 0 : borderWidth;
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		border.setStyle(Paint.Style.STROKE);
		border.setStrokeWidth(borderWidth);
		border.setColor(borderColor == null ? 0 : borderColor);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		Matrix m = new Matrix();
		// The larger ratio covers the bounds, but the shader is only shifted to the top-left
		// corner, so a 200x100 bitmap in 100x100 bounds shows its left half.
		float scale = Math.max((float) bounds.width() / bitmap.getWidth(), (float) bounds.height() / bitmap.getHeight());
		m.setScale(scale, scale);
		m.postTranslate(bounds.left, bounds.top);
		paint.getShader().setLocalMatrix(m);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		float r = Math.min(b.width(), b.height()) / 2f;
		// For 100x100 bounds and a width of 4, the picture has radius 46 and the stroke is
		// centered at 48, spanning 46 to 50.
		canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), r - borderWidth, paint);
		if (borderWidth > 0) {
			canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), r - borderWidth / 2f, border);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmap.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
