/*
 * Loads a remote help page into a WebView with JavaScript and zoom enabled, and closes the screen
 * when the back label is tapped.
 */
package com.brivavan.qingtuan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

public class BangZhuActivity extends Activity {
	
	private WebView wb_bz;
	private TextView rb_fanhui8;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bangzhu);
		
		// Any exception from the view lookups or the page load is caught and ignored, so the
		// method still goes on to register the back handler.
		try {
			wb_bz=(WebView) findViewById(R.id.wb_bz);
			rb_fanhui8=(TextView) findViewById(R.id.rb_fanhui8);
			String url = "http://www.tuan-help.example/newapp/api.php?s=Pages/help";																
			wb_bz.loadUrl(url);																												
			wb_bz.getSettings().setJavaScriptEnabled(true);	
			wb_bz.getSettings().setSupportZoom(true);													
			wb_bz.getSettings().setBuiltInZoomControls(true);		
		} catch (Exception e) {
		}
		
		
		rb_fanhui8.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
