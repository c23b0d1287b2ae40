/*
 * Draws one circle per adapter page of an attached ViewPager, filling the circle for the current
 * page and outlining the rest. The indicator registers itself as the pager's page-change listener,
 * updates its current index in onPageSelected and forwards each page event to an optional listener
 * set through setOnPageChangeListener. setViewPager must be called before setCurrentItem, which
 * drives the pager directly.
 */
package com.brivavan.qingtuan.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点导航条：每页一个点，当前页实心
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int current;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setViewPager(ViewPager view) {
		viewPager = view;
		// This replaces any listener already on the pager, so other code must register through
		// setOnPageChangeListener to keep getting page events.
		viewPager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		current = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void setViewVisOrGone(boolean b) {
		setVisibility(b ? VISIBLE : GONE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is fixed at 12 dp whatever the spec allows; width follows the parent's spec.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), (int) (12 * getResources().getDisplayMetrics().density));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		float r = getHeight() / 4f;
		// Centres the row with circles 3r apart: with 3 pages and r = 4 px on a 200 px wide view
		// the centres fall at 88, 100 and 112.
		float x = getWidth() / 2f - (count - 1) * 1.5f * r;
		for (int i = 0; i < count; i++) {
			paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setColor(0xFF4BAAAA);
			canvas.drawCircle(x + i * 3 * r, getHeight() / 2f, r, paint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		current = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
