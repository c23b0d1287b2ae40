/*
 * Tests RefreshLayout's load-more trigger with a three-item list whose scroll data is fed by hand.
 * onScroll with the last row visible calls the load listener once and marks loading, and further
 * calls wait until setLoading(false). canLoading(false) blocks loading. A touch drag upward also
 * triggers a load.
 */
package com.brivavan.qingtuan.weiget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 上拉加载：滚到底时 onLoad 一次；加载中、没有下一页、没滚动时都不加载 */
@RunWith(RobolectricTestRunner.class)
public class RefreshLayoutTest {
	private RefreshLayout layout;
	private ListView list;
	/**
	 * Counts calls to the load listener.
	 */
	private int loads;

	@Before
	public void show() {
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		layout = new RefreshLayout(page, null);
		list = new ListView(page);
		layout.addView(list);
		layout.setFooterView(page, null);
		list.setAdapter(new ArrayAdapter<>(page, android.R.layout.simple_list_item_1, new String[] {"一", "二", "三"}));
		layout.setOnLoadListener(() -> loads++);
		page.setContentView(layout);
		// Runs the main looper so the layout is in place before any scroll or touch.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void scroll(int first) {
		// Three visible of four total: first 0 ends at row 3 of 4, while first 1 reaches the last
		// row.
		layout.onScroll(list, first, 3, 4);
	}

	@Test
	public void loadsOnceAtTheEndWhileThereIsMore() {
		scroll(0);
		assertEquals(0, loads);
		scroll(1);
		// A second bottom scroll while still loading does not load again.
		scroll(1);
		assertEquals(1, loads);
		// Loading is cleared, and canLoading(false) still blocks the next bottom scroll.
		layout.setLoading(false);
		layout.canLoading(false);
		scroll(1);
		assertEquals(1, loads);
		layout.canLoading(true);
		scroll(1);
		assertEquals(2, loads);
	}

	@Test
	public void pullUpAtTheBottomLoads() {
		// A press at y 500 released at y 100 is a 400-pixel upward drag.
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 100, 0));
		assertEquals(1, loads);
	}
}
