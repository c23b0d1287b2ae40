/*
 * Shows a voucher help page in a WebView: it sets up the shared action bar with a visible left
 * menu and the localized title, then loads a fixed page address followed by a query string built
 * by encryptionString.
 */
package com.brivavan.qingtuan.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;

/**
 * 代金券使用说明
 */
public class Ac_VouchersUseInfo extends BaseActivity {

	private WebView webHelp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_help);
		initActionBar();
		actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
		actionBarView.setTitleText(getResString(R.string.vouchersuseinfo));
		webHelp = (WebView) findViewById(R.id.wb_bz);
		
		// JavaScript and zoom with built-in controls are switched on before loading, so the page's
		// scripts run and it can be scaled.
		webHelp.getSettings().setJavaScriptEnabled(true);
		webHelp.getSettings().setSupportZoom(true);
		webHelp.getSettings().setBuiltInZoomControls(true);
		String url = "http://api.shop.example/Public/cardHelp?";
		// null is passed for the parameter map, and the returned string is appended right after
		// the URL's trailing question mark.
		String str = encryptionString(null, url, "GET");
		webHelp.loadUrl(url + str);
	}

}
