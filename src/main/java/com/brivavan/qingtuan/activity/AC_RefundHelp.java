/*
 * Shows refund help in a WebView with JavaScript enabled. The query string that encryptionString
 * builds for a GET with no parameters is appended after the URL's trailing question mark.
 */
package com.brivavan.qingtuan.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;

/**
 * 退款帮助
 */
public class AC_RefundHelp extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_help);
		initActionBar();
		actionBarView.setTitleText(getResString(R.string.screen_refund_help));
		WebView webView = (WebView) findViewById(R.id.wb_bz);
		webView.getSettings().setJavaScriptEnabled(true);
		String url = "http://api.groupbuy.example/Public/refundHelp?";
		webView.loadUrl(url + encryptionString(null, url, "GET"));
	}
}
