/*
 * Custom wheel picker that draws its strings stacked vertically around a centre band and scrolls
 * them by a pixel offset, where offset / itemHeight rounded to nearest is the selected index.
 * Dragging moves the offset directly; releasing starts a Scroller fling, and run() then repeats
 * every 16 ms, snapping to the nearest item once the fling ends. selecting fires whenever the
 * index under the centre changes during movement, and endSelect fires once after the snap
 * completes.
 */
package com.brivavan.qingtuan.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * 滚轮选择：竖直排列一组文字，拖动/甩动后停在某一条，中间那条为选中
 */
public class ScrollerNumberPicker extends View implements Runnable {

	private static final int SHOW_COUNT = 5;
	private ArrayList<String> data = new ArrayList<String>();
	private final int itemHeight;
	private int offset;// 第 0 条居中时为 0
	/**
	 * Last index reported through selecting; -1 makes the next move report whatever index it lands
	 * on.
	 */
	private int lastIndex = -1;
	private float lastY;
	private boolean moving;
	private final Scroller scroller;
	private VelocityTracker tracker;
	private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG), selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnSelectListener onSelectListener;

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		itemHeight = (int) (36 * density);
		scroller = new Scroller(context);
		normalPaint.setTextAlign(Paint.Align.CENTER);
		normalPaint.setTextSize(15 * density);
		normalPaint.setColor(0xFF999999);
		selectPaint.setTextAlign(Paint.Align.CENTER);
		selectPaint.setTextSize(17 * density);
		selectPaint.setColor(0xFF333333);
		selectPaint.setStrokeWidth(density);
	}

	public void setData(ArrayList<String> data) {
		this.data = data == null ? new ArrayList<String>() : data;
		scroller.forceFinished(true);
		moving = false;
		offset = 0;
		lastIndex = -1;
		invalidate();
	}

	/** 直接选中第 index 条，不回调 */
	public void setDefault(int index) {
		if (index < 0 || index >= data.size()) {
			return;
		}
		scroller.forceFinished(true);
		moving = false;
		offset = index * itemHeight;
		lastIndex = index;
		invalidate();
	}

	public int getSelected() {
		// Rounds to the nearest item: with itemHeight 36, offset 53 gives (53+18)/36 = 1 and
		// offset 54 gives 2, then clamps into range.
		return data.isEmpty() ? 0 : Math.max(0, Math.min(data.size() - 1, (offset + itemHeight / 2) / itemHeight));
	}

	public String getSelectedText() {
		return data.isEmpty() ? "" : data.get(getSelected());
	}

	public int getListSize() {
		return data.size();
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(itemHeight * 3, widthMeasureSpec), resolveSize(itemHeight * SHOW_COUNT, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int cx = getWidth() / 2, cy = getHeight() / 2, sel = getSelected();
		canvas.drawLine(0, cy - itemHeight / 2, getWidth(), cy - itemHeight / 2, selectPaint);
		canvas.drawLine(0, cy + itemHeight / 2, getWidth(), cy + itemHeight / 2, selectPaint);
		for (int i = 0; i < data.size(); i++) {
			int y = cy + i * itemHeight - offset;
			// Skips rows lying more than one item height outside the view.
			if (y > -itemHeight && y < getHeight() + itemHeight) {
				Paint p = i == sel ? selectPaint : normalPaint;
				// Subtracting the mean of ascent and descent centres the text vertically on y.
				canvas.drawText(data.get(i), cx, y - (p.ascent() + p.descent()) / 2, p);
			}
		}
	}

	private void moveTo(int y) {
		// Clamps the offset between the first and last item so the wheel cannot scroll past either
		// end; an empty list pins it at 0.
		offset = Math.max(0, Math.min(y, Math.max(0, data.size() - 1) * itemHeight));
		int sel = getSelected();
		if (sel != lastIndex && !data.isEmpty()) {
			lastIndex = sel;
			if (onSelectListener != null) {
				onSelectListener.selecting(sel, data.get(sel));
			}
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (tracker == null) {
			tracker = VelocityTracker.obtain();
		}
		tracker.addMovement(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Keeps a parent scroll container from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				scroller.forceFinished(true);
				removeCallbacks(this);
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				moveTo(offset + (int) (lastY - event.getY()));
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				tracker.computeCurrentVelocity(1000);
				// Velocity is negated because a downward finger speed must reduce the offset; the
				// fling is bounded to the same range moveTo clamps to.
				scroller.fling(0, offset, 0, -(int) tracker.getYVelocity(), 0, 0, 0, Math.max(0, data.size() - 1) * itemHeight);
				tracker.recycle();
				tracker = null;
				moving = true;
				// Calling run() directly starts the frame loop at once; with no velocity it goes
				// straight to the snap step and so still ends in endSelect.
				run();
				break;
		}
		return true;
	}

	/** 甩动后对齐到最近一条，停下时回调 endSelect */
	@Override
	public void run() {
		if (scroller.computeScrollOffset()) {
			moveTo(scroller.getCurrY());
			postDelayed(this, 16);
		} else if (moving) {
			// After the fling, scrolls the remaining distance to the nearest item over 150 ms; the
			// next pass finds offset aligned and fires endSelect.
			int target = getSelected() * itemHeight;
			if (offset != target) {
				scroller.startScroll(0, offset, 0, target - offset, 150);
				postDelayed(this, 16);
			} else {
				moving = false;
				if (onSelectListener != null && !data.isEmpty()) {
					onSelectListener.endSelect(getSelected(), getSelectedText());
				}
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops pending frame callbacks so the loop stops once the view leaves its window.
		removeCallbacks(this);
		super.onDetachedFromWindow();
	}

	public interface OnSelectListener {
		void endSelect(int id, String text);

		void selecting(int id, String text);
	}
}
