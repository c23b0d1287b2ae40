/*
 * Shows a payment gateway page inside a WebView. onCreate takes a token from the launching
 * Intent's "URL" extra, appends it to the gateway address, turns on JavaScript and zoom, and
 * exposes a JavaScriptinterface bridge to the page under the name "android". Links the page
 * follows are reloaded in the same WebView. The back key steps back through that history before
 * leaving the screen. A receiver registered in onCreate and unregistered in onDestroy sets isHome
 * when a system-dialog close is caused by the home key.
 */
package com.brivavan.qingtuan.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.common.ActionBarView;
import com.brivavan.qingtuan.utils.JavaScriptinterface;

/**
 * 
 * @Description 财付通支付界面，加载html页面
 */
public class TenPayCenterActivity extends BaseActivity {

	private WebView wb_yz;
	

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_tenpaywap);

		initActionBar();
		actionBarView.setTitleText(getResString(R.string.title_tenpay));
		actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
		try{
			// This is the first statement in the try, so a failure later in this block still
			// leaves the receiver registered, which matches the unregister in onDestroy.
			registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
			isHome= false;
			wb_yz = (WebView) findViewById(R.id.wb_yz);
			// The extra carries only a token, not a full address; if it is absent, string
			// concatenation appends "null" to the gateway address.
			String url = getIntent().getStringExtra("URL");
			
			wb_yz.loadUrl("https://www.tenpay.com/app/mpay/mp_gate.cgi?token_id="+url);
			
			wb_yz.getSettings().setJavaScriptEnabled(true);
			wb_yz.getSettings().setSupportZoom(true);  
	        wb_yz.getSettings().setBuiltInZoomControls(true);

			// 增加js接口 JavaScriptinterface是回调工程的native类名
			wb_yz.addJavascriptInterface(new JavaScriptinterface(TenPayCenterActivity.this) , "android");

			wb_yz.setWebViewClient(new WebViewClient() {
				
				 @Override
	            public boolean shouldOverrideUrlLoading(WebView view, String url) {

					if (url != null) {
						Toast.makeText(getApplicationContext(), "。。。。。。",
								Toast.LENGTH_LONG).show();
						view.loadUrl(url); 
						
					
					}
					return true;
		            
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}
			});
		}catch(Exception ex){
			
		}
	}
	
	@Override
	protected void initActionBar() {
		actionBarView = (ActionBarView) findViewById(R.id.actionBarRoot);
	}

	/**
	 * 回调，监听返回按钮事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		// While the WebView has history, back moves to the previous page; only when there is none
		// does the default handling close the activity.
		if (wb_yz.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			wb_yz.goBack();
			
		} else if(keyCode == KeyEvent.KEYCODE_HOME){
			isHome= true;
			// Returning false reports the home key as not handled here.
			b=false;
		}
		else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
	@Override
	protected void onDestroy() {
		finish();
		unregisterReceiver(mHomeKeyEventReceiver);
		super.onDestroy();
	}
	//home键广播
	private boolean isHome;

	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
	    // The reason extra of the close-system-dialogs broadcast is "homekey" for a short home
	    // press and "recentapps" for the task switcher.
	    String SYSTEM_REASON = "reason";
	    String SYSTEM_HOME_KEY = "homekey";
	    String SYSTEM_HOME_KEY_LONG = "recentapps";
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        String action = intent.getAction();
	        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
	            String reason = intent.getStringExtra(SYSTEM_REASON);
	            if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
	                // home key处理点
	            	isHome= true;
	            } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
	                // long press home key or activity switch
	            	
	            }
	        }
	    }
	};
}
