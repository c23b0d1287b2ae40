/*
 * ScrollView that reports its vertical offset to one optional listener. It reports on every scroll
 * change, and again whenever its handler receives a message whose what is 1.
 */
package com.brivavan.qingtuan.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 报告纵向滚动位置的 ScrollView；getHandler() 收到消息 1 时再报告一次当前位置
 */
public class MyScrollView extends ScrollView {

	private OnScrollListener onScrollListener;

	/**
	 * Runs on the main looper. A message with any other what value, or one that arrives while no
	 * listener is set, is dropped.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1 && onScrollListener != null) {
				onScrollListener.onScroll(getScrollY());
			}
		}
	};

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	/**
	 * Returns the private handler instead of the view's usual one, so a caller can send message 1
	 * to request a fresh report.
	 */
	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScroll(t);
		}
	}

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}
}
