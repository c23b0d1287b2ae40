/*
 * Adds a 3 dp horizontal ProgressBar as a child at the WebView's top-left and shows page-load
 * progress on it through a WebChromeClient, hiding it at 100. onScrollChanged moves the bar to the
 * current scroll offset so it stays at the visible top edge.
 */
package com.brivavan.qingtuan.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 顶部带细进度条的 WebView，加载完隐藏
 */
public class ProgressWebView extends WebView {

	private ProgressBar progressbar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		addView(progressbar, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
				(int) (3 * getResources().getDisplayMetrics().density), 0, 0));
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Any value below 100 makes the bar visible again, so a new load shows it once
				// more.
				progressbar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
				progressbar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// 进度条跟着滚动，始终在顶部
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
		lp.x = l;
		lp.y = t;
		progressbar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
