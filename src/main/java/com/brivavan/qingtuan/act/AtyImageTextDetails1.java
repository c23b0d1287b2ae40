/*
 * Shows one item's image-and-text detail page in a WebView. onCreate sets the layout and runs
 * initbarText. initbarText takes the item id from the "itemID" extra, or else from the DataDingDan
 * passed as "list_item", and loads Config.URL_IMAGE_TEXT_DETAILS followed by that id. The title
 * bar's return view closes the activity.
 */
package com.brivavan.qingtuan.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.datautil.DataDingDan;

import java.io.Serializable;

public class AtyImageTextDetails1 extends Activity {

	private TextView frg1_aBar_MiddleTv, return_to_parent;

	private Intent intent;
	private WebView webView;
	private DataDingDan dataDingDan;
	private String urlID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listitem_webview);

		// Any exception during setup is caught and ignored, so the activity stays open with only
		// the views that were set up before the failure.
		try {
			initbarText();
		} catch (Exception e) {
		}
	}

	private void initbarText() {

		intent = getIntent();
		Serializable seri = intent.getSerializableExtra("list_item");
		if (seri instanceof DataDingDan) {
			dataDingDan = (DataDingDan) seri;
		}
		frg1_aBar_MiddleTv = (TextView) findViewById(R.id.frg1_aBar_MiddleTv);

		Intent i = getIntent();
		// "itemID" takes priority. Only when it is absent is the id read from dataDingDan, which
		// is assigned only if the "list_item" extra is a DataDingDan.
		if (i.hasExtra("itemID")) {
			urlID = i.getStringExtra("itemID");
		} else {
			urlID = dataDingDan.getTeam_id();
		}
		return_to_parent = (TextView) findViewById(R.id.return_to_parent);

		return_to_parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AtyImageTextDetails1.this.finish();
			}
		});
		frg1_aBar_MiddleTv.setText(R.string.tuwenxiangqing);
		webView = (WebView) findViewById(R.id.listItemWebView);
		// The id is appended with no separator, so an id of "42" loads URL_IMAGE_TEXT_DETAILS +
		// "42".
		webView.loadUrl(Config.URL_IMAGE_TEXT_DETAILS + urlID);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// A wide viewport together with overview mode lets a page wider than the screen start
		// zoomed out to fit its width, and the two zoom settings below let the user zoom back in.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);

	}
}
