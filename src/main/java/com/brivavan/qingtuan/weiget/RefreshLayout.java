/*
 * Adds load-more to a SwipeRefreshLayout around a ListView: setFooterView attaches a
 * non-selectable footer and makes this layout the list's scroll listener. A load starts when the
 * list has scrolled and its last adapter position is visible, or when a touch ends with an upward
 * drag beyond the touch slop; tryLoad then sets the loading flag and calls onLoad. Callers must
 * call setLoading(false) when the page arrives and canLoading(false) when none remain, or no
 * further loads start.
 */
package com.brivavan.qingtuan.weiget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新 + 上拉加载更多：列表滑到最后一条（或在底部上拉）时回调 onLoad，并显示“加载中…”
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

	private ListView mListView;
	private TextView mFooter;
	private OnLoadListener mOnLoadListener;
	private boolean isLoading;
	private boolean canLoad = true;
	private String footText;
	private float mDownY;
	private final int mTouchSlop;

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnLoadListener(OnLoadListener loadListener) {
		mOnLoadListener = loadListener;
	}

	/** 给列表加上底部“加载中…”；list 为空时找子控件里的 ListView */
	public void setFooterView(Context context, ListView list) {
		// The loop stops once list is set, so the first ListView child is used; a list equal to
		// mListView returns early so the footer is not added twice.
		for (int i = 0; list == null && i < getChildCount(); i++) {
			if (getChildAt(i) instanceof ListView) {
				list = (ListView) getChildAt(i);
			}
		}
		if (list == null || list == mListView) {
			return;
		}
		mListView = list;
		mFooter = new TextView(context);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setTextColor(0xFF999999);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		mFooter.setPadding(0, pad, 0, pad);
		FrameLayout wrap = new FrameLayout(context);
		wrap.addView(mFooter);
		list.addFooterView(wrap, null, false);
		list.setOnScrollListener(this);
		updateFooter();
	}

	/** 没有更多数据时底部显示的文字 */
	public void setFootText(String text) {
		footText = text;
		updateFooter();
	}

	public boolean isLoading() {
		return isLoading;
	}

	public void setLoading(boolean loading) {
		isLoading = loading;
		updateFooter();
	}

	/** 还有没有下一页 */
	public void canLoading(boolean can) {
		canLoad = can;
		updateFooter();
	}

	private void updateFooter() {
		if (mFooter == null) {
			return;
		}
		// Footer shows "加载中…" while loading, shows footText once canLoad is false and footText is
		// non-empty, and is GONE otherwise.
		boolean noMore = !canLoad && !TextUtils.isEmpty(footText);
		mFooter.setText(isLoading ? "加载中…" : noMore ? footText : "");
		mFooter.setVisibility(isLoading || noMore ? View.VISIBLE : View.GONE);
	}

	/** 到底了就加载下一页 */
	private void tryLoad() {
		if (mListView == null || mOnLoadListener == null || !canLoad || isLoading || isRefreshing()) {
			return;
		}
		ListAdapter adapter = mListView.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		// Adapter count includes header and footer views, so it must exceed them for a data row to
		// exist; with 10 rows and 1 footer the count is 11 and a load fires when position 10, the
		// footer, is visible.
		if (count > mListView.getHeaderViewsCount() + mListView.getFooterViewsCount()
				&& mListView.getLastVisiblePosition() == count - 1) {
			setLoading(true);
			mOnLoadListener.onLoad();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				// mDownY minus the up y is positive when the finger moved up, which pulls the list
				// toward its end.
				if (mDownY - event.getY() > mTouchSlop) {
					tryLoad();
				}
				break;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 只在列表真的往下滚过之后才自动加载（第一行比列表高时看它的上沿）
		if (firstVisibleItem > 0 || view.getChildCount() > 0 && view.getChildAt(0).getTop() < 0) {
			tryLoad();
		}
	}

	public interface OnLoadListener {
		void onLoad();
	}
}
