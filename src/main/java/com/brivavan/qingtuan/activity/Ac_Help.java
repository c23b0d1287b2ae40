/*
 * Shows the help page in a WebView with JavaScript and pinch zoom enabled, loading a URL whose
 * query string is built by encryptionString.
 */
package com.brivavan.qingtuan.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;

//说明及帮助
public class Ac_Help extends BaseActivity {

	private WebView webHelp; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_help);
		initActionBar();
		actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
		actionBarView.setTitleText("帮助");
		webHelp = (WebView) findViewById(R.id.wb_bz);
		webHelp.getSettings().setJavaScriptEnabled(true);

		webHelp.getSettings().setSupportZoom(true);
		webHelp.getSettings().setBuiltInZoomControls(true);
		
		//构建link_url
		String param = encryptionString(null,"http://api.groupbuy.example/Public/Help?", "GET");
		webHelp.loadUrl("http://api.groupbuy.example/Public/Help?"+param);
	}

}
