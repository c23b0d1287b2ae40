// 替身（stand-in）：zrc.widget 下拉刷新列表的最小实现：ListView 上的下拉刷新与到底加载更多，不画动画。
package zrc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class ZrcListView extends ListView {
	/** 刷新或加载更多开始 */
	public interface OnStartListener {
		void onStart();
	}

	public interface OnItemClickListener {
		void onItemClick(ZrcListView parent, View view, int position, long id);
	}

	private SimpleHeader header;
	private SimpleFooter footer;
	private OnStartListener refreshListener, loadMoreListener;
	private boolean refreshing, loadMoreOn, loadingMore;
	private float downY;

	public ZrcListView(Context context) {
		super(context);
	}

	public ZrcListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only stored here; the library shows this header above the rows during a pull.
	 */
	public void setHeadable(SimpleHeader header) {
		this.header = header;
	}

	public void setFootable(SimpleFooter footer) {
		this.footer = footer;
	}

	/** 不做列表项入场动画 */
	public void setItemAnimForTopIn(int anim) {
	}

	public void setItemAnimForBottomIn(int anim) {
	}

	public void setOnRefreshStartListener(OnStartListener l) {
		refreshListener = l;
	}

	public void setOnLoadMoreStartListener(OnStartListener l) {
		loadMoreListener = l;
	}

	public void setOnItemClickListener(final OnItemClickListener l) {
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				l.onItemClick(ZrcListView.this, view, position, id);
			}
		});
	}

	/** 开始刷新（下拉松手时也走这里） */
	public void refresh() {
		if (!refreshing && refreshListener != null) {
			refreshing = true;
			refreshListener.onStart();
		}
	}

	/**
	 * msg is ignored here; the library shows it in the header when refreshing ends.
	 */
	public void setRefreshSuccess(String msg) {
		refreshing = false;
	}

	public void setRefreshFail(String msg) {
		refreshing = false;
	}

	/** 开启加载更多：最后一项露出时回调一次 */
	public void startLoadMore() {
		loadMoreOn = true;
		loadingMore = false;
		checkLoadMore();
	}

	/** 关闭加载更多 */
	public void stopLoadMore() {
		loadMoreOn = false;
		loadingMore = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !canScrollVertically(-1)
				&& ev.getY() - downY > 60 * getResources().getDisplayMetrics().density) {
			refresh();
		}
		return super.onTouchEvent(ev);
	}

	/** ListView 布局和滚动后都会调到这里 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		checkLoadMore();
	}

	private void checkLoadMore() {
		int n = getCount();
		if (loadMoreOn && !loadingMore && loadMoreListener != null && n > 0 && getChildCount() > 0
				&& getLastVisiblePosition() == n - 1) {
			loadingMore = true;
			post(new Runnable() {
				@Override
				public void run() {
					loadMoreListener.onStart();
				}
			});
		}
	}
}
