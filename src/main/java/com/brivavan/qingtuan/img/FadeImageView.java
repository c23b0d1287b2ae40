/*
 * An ImageView that fades each bitmap in when it is set through setImageBitmap. The three
 * constructors pass through to ImageView, so it can be built in code or inflated from layout XML.
 */
package com.brivavan.qingtuan.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/** 设置图片时淡入的 ImageView */
public class FadeImageView extends ImageView {

	public FadeImageView(Context context) {
		super(context);
	}

	public FadeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FadeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// The animation runs from fully transparent to opaque over 300 ms, starting on every call,
		// including bitmaps taken from a cache.
		AlphaAnimation fade = new AlphaAnimation(0f, 1f);
		fade.setDuration(300);
		startAnimation(fade);
	}
}
