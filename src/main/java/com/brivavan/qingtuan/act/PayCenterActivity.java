/*
 * Hosts a WebView that opens a fixed payment gateway page, with the "URL" extra appended as the
 * token parameter. It enables JavaScript and zoom, and lets the back key step through the page
 * history before closing the screen. A broadcast receiver, registered in onCreate and removed in
 * onDestroy, sets isHome when a close-system-dialogs broadcast carries the home-key reason.
 */
package com.brivavan.qingtuan.act;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivavan.qingtuan.R;

public class PayCenterActivity extends Activity {
	
	private boolean  isHome;
	private WebView wb_yz;
	private TextView aty_zhifu_return1;

		//判断home键的广播
		private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {  
		// These are the extra key and values checked on ACTION_CLOSE_SYSTEM_DIALOGS broadcasts.
		// Only "homekey" changes state, while "recentapps" is matched but does nothing.
		String SYSTEM_REASON = "reason";  
		String SYSTEM_HOME_KEY = "homekey";  
		String SYSTEM_HOME_KEY_LONG = "recentapps";  

		@Override  
		public void onReceive(Context context, Intent intent) {  
			String action = intent.getAction();   

		    if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {   
		    String reason = intent.getStringExtra(SYSTEM_REASON);  
		    if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) { 
		    	isHome = true;	    //短按home键
		    } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) { 
		    }  
		    }  
		}
	};  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhifuwap);
		try{
			registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))  ;
			isHome = false;
			aty_zhifu_return1 = (TextView) findViewById(R.id.aty_zhifu_return1);
			wb_yz = (WebView) findViewById(R.id.wb_yz);
			Intent intent = getIntent();
			String url = intent.getStringExtra("URL");
			// The extra is appended without encoding, so the token must already be URL-safe.
			wb_yz.loadUrl("https://www.tenpay.com/app/mpay/mp_gate.cgi?token_id="+url);
			WebSettings webSettings = wb_yz.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSupportZoom(true);
			webSettings.setBuiltInZoomControls(true);
		}catch(Exception e){
			
		}
		aty_zhifu_return1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumer = false; 
		// Back first walks the WebView history. Only when there is no page to go back to does the
		// default handling close the activity.
		if ((wb_yz.canGoBack()) && keyCode == KeyEvent.KEYCODE_BACK) {//WebView能否返回
			wb_yz.goBack();
			isConsumer = true;
		}else if (keyCode == KeyEvent.KEYCODE_HOME) {//KeyEvent.KEYCODE_HOME
			isConsumer = false;  
			isHome = true;
		}  else {   
			isConsumer = super.onKeyDown(keyCode, event);   
		}  
		return isConsumer;
	 }  

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; without it the receiver would outlive the
		// activity.
		unregisterReceiver(mHomeKeyEventReceiver);
		super.onDestroy();
	}
	

	
}
