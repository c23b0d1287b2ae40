/*
 * Shows an event page in a WebView. The title bar shows the name passed as the extra "hd", and the
 * page is loaded from the service URL with that name URL-encoded as the name parameter. The back
 * button finishes the activity.
 */
package com.brivavan.qingtuan.act;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.config.Config;

/**
 * 首页活动入口：按活动名（extra "hd"）在网页中显示该活动。
 */
public class AtyHD extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listitem_webview);
		String hd = getIntent().getStringExtra("hd");
		((TextView) findViewById(R.id.frg1_aBar_MiddleTv)).setText(hd);
		findViewById(R.id.return_to_parent).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.listItemWebView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		// A missing extra is sent as an empty name rather than the text "null".
		webView.loadUrl(Config.SERVICE_URL + "?s=Tuan/hd&name=" + Uri.encode(hd == null ? "" : hd));
	}
}
