/*
 * One-line text switcher that cycles through a list. setTexts shows the first entry and start
 * schedules run. run then slides in the next entry and reposts itself every textDuration ms until
 * the view detaches.
 */
package com.brivavan.qingtuan.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * 竖向轮播的一行文字（首页新闻）：每隔 textDuration 毫秒从下往上换下一条
 */
public class VerticalScrollTextSwicher extends TextSwitcher implements ViewSwitcher.ViewFactory, Runnable {

	/**
	 * Holds the caller's list itself, not a copy.
	 */
	private ArrayList<String> texts = new ArrayList<String>();
	private int index;
	private int textDuration = 3000;

	public VerticalScrollTextSwicher(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFactory(this);
		setAnimDuration(300);
	}

	@Override
	public View makeView() {
		TextView t = new TextView(getContext());
		t.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		t.setGravity(Gravity.CENTER_VERTICAL);
		t.setSingleLine();
		t.setEllipsize(TextUtils.TruncateAt.END);
		t.setTextSize(13);
		t.setTextColor(0xFF333333);
		return t;
	}

	public void setTexts(ArrayList<String> texts) {
		this.texts = texts;
		index = 0;
		if (!texts.isEmpty()) {
			setCurrentText(texts.get(0));
		}
	}

	/** 进出动画时长 */
	public void setAnimDuration(int duration) {
		// New text enters from one own height below and the old text leaves one height upward,
		// both relative to the view.
		setInAnimation(anim(1, 0, duration));
		setOutAnimation(anim(0, -1, duration));
	}

	private Animation anim(float fromY, float toY, int duration) {
		Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		a.setDuration(duration);
		return a;
	}

	/** 每条停留时长 */
	public void setTextDuration(int duration) {
		textDuration = duration;
	}

	public void start() {
		// Clears any pending run first, so repeated start calls keep only one loop.
		removeCallbacks(this);
		postDelayed(this, textDuration);
	}

	@Override
	public void run() {
		if (texts.size() > 1) {
			// Wraps around: with 3 texts, index 2 becomes (2+1)%3 = 0. With 0 or 1 text, run only
			// reposts itself.
			index = (index + 1) % texts.size();
			setText(texts.get(index));
		}
		postDelayed(this, textDuration);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the loop; after the view is reattached, start must be called again.
		removeCallbacks(this);
		super.onDetachedFromWindow();
	}
}
