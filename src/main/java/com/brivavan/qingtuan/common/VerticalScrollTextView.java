/*
 * Draws the view's text as a continuously rising ticker. onMeasure cuts the text into lines of at
 * most 18 characters. onDraw paints those lines below the bottom edge and shifts them up by a
 * growing step. Each draw requests the next one, so the animation never stops while the view is
 * drawn.
 */
package com.brivavan.qingtuan.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class VerticalScrollTextView extends TextView {

	private Paint mPaint;

	private float step = 0.0f;
	private String text;
	private float width;
	private static final float GESTURE_THRESHOLD_DIP = 15.0f;
	private List<String> textList;

	public VerticalScrollTextView(Context context) {
		super(context);
		mPaint = new Paint();
		textList = new ArrayList<String>();
	}

	public VerticalScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		textList = new ArrayList<String>();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = MeasureSpec.getSize(widthMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// Only an exact width is accepted; any other width mode throws.
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ScrollLayout only canmCurScreen run at EXACTLY mode!");
		}
		text = getText().toString();
		if (!(text == null | text.length() == 0)) {
			textList.clear();
			// split the text into lines of 18 characters
			int numOfLine = text.length() < 18 ? 1 : text.length() % 18 == 0 ? text.length() / 18
					: text.length() / 18 + 1;
			for (int i = 0; i < numOfLine; i++) {
				if ((i + 1) * 18 > text.length()) {
					textList.add(text.substring(i * 18, text.length()));
				} else {
					textList.add(text.substring(i * 18, (i + 1) * 18));
				}

			}
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (textList.size() == 0) {
			return;
		} 
		// 15 dp is converted to pixels and rounded, then used as the text size.
		int mGestureThreshold = (int) (GESTURE_THRESHOLD_DIP * getContext()
				.getResources().getDisplayMetrics().density + 0.5f);

		mPaint.setTextSize(mGestureThreshold);
		mPaint.setAntiAlias(true);
		// draw the lines shifted upwards by step, then redraw to keep scrolling
		for (int i = 0; i < textList.size(); i++) {
			// Line i's baseline starts at height + size * (i + 1) + 30 and moves up by step, so at
			// step 0 every line is below the view.
			canvas.drawText(textList.get(i), 0, getHeight() + mPaint.getTextSize() * (i + 1)
					- step + 30, mPaint);
			
		}
		// Invalidating from inside onDraw schedules the next frame, moving the text 0.3 px per
		// frame.
		invalidate();
		step += 0.3f;
		// Example: with height 200, size 30 and 3 lines, step wraps at 290, after about 967
		// frames.
		if (step >= getHeight() + mPaint.getTextSize() * textList.size()) {
			step = 0;
		}
	}

}
