/*
 * Runs a QQ login inside a WebView and reports success to the calling screen. onCreate seeds the
 * cookie store through synCookies, then loads Config.URL_QQ_LOGIN, and the WebViewClient starts a
 * NetQQLogin request each time a page begins loading. A successful request saves the login data on
 * the ContextUtil singleton and in the gengxin preferences, sets the LOGIN_SUCCESS result and
 * finishes.
 */
package com.brivavan.qingtuan.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.async.ContextUtil;
import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.datautil.DataLoginReturnNews;
import com.brivavan.qingtuan.net.NetQQLogin;

public class AtyQQLogin extends Activity {
	private ContextUtil app;
	private WebView webView;
	private TextView frg1_aBar_MiddleTv;
	private TextView return_to_parent;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listitem_webview);
		app=ContextUtil.getInstance();
		frg1_aBar_MiddleTv = (TextView) findViewById(R.id.frg1_aBar_MiddleTv);
		frg1_aBar_MiddleTv.setText("Tencent登录");
		return_to_parent = (TextView) findViewById(R.id.return_to_parent);
		return_to_parent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// Exceptions from here on, such as synCookies finding fewer than two saved entries, are
		// caught and leave the WebView without a page.
		try {
			frg1_aBar_MiddleTv.setText("QQ登录");

			webView = (WebView) findViewById(R.id.listItemWebView);
			webView.clearCache(true);
			webView.getSettings().setJavaScriptEnabled(true);
			synCookies(this, Config.URL_QQ_LOGIN);
			/* 加载QQ登录的地址 */
			webView.loadUrl(Config.URL_QQ_LOGIN);
			// Every page start, redirects included, sends a new NetQQLogin request; failures are
			// ignored, so the screen stays open until one succeeds or the user goes back.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					CookieManager cookieManager = CookieManager.getInstance();
					String CookieStr = cookieManager.getCookie(url);
					System.out.println("WebView cookie present =======" + (CookieStr != null));

					new NetQQLogin(new NetQQLogin.SuccessCallBack() {
						@Override
						public void onSuccess(DataLoginReturnNews result) {
							// 保存用户信息
							app.setLogin_get_news(result);
							// 保存用户信息
							SharedPreferences preferences1 = getSharedPreferences(
									"gengxin", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor1 = preferences1.edit();
							// commit writes the preferences synchronously, before the result is
							// set.
							editor1.putBoolean("ss", true);
							editor1.putString("money", result.getMoney());
							editor1.putString("mobile",
									result.getMobile());
							editor1.commit();
							// 返回码表示登录成功
							setResult(Config.LOGIN_SUCCESS);
							finish();
						}
					}, new NetQQLogin.FailCallBack() {
						@Override
						public void onFail(int statueCode) {
						}

					});
				}
			});
		} catch (Exception e) {
		}
	}

	/*
	 * 保存cookie，用于登录的验证信息
	 * 
	 * @param context,url
	 */
	public void synCookies(Context context, String url) {

		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		StringBuffer sb = new StringBuffer();

		// Each stored entry is cut at its first semicolon, keeping only the leading part (for
		// "a=b; Path=/" that is "a=b"). New path and domain attributes are then appended, and the
		// cookie is set for url.
		sb.append(Config.loadArray().get(0).split(";", 2)[0]
				+ ";path=/; domain=.shop.example; ");
		cookieManager.setCookie(url, sb.toString());
		// The buffer is reused, so its length is reset before the second entry is built.
		sb.setLength(0);
		sb.append(Config.loadArray().get(1).split(";", 2)[0]
				+ ";Path=/");
		System.out.println("synCookies=======" + sb.length());
		cookieManager.setCookie(url, sb.toString());
		System.out.println(cookieManager.getCookie(url) != null);
		// sync asks the legacy CookieSyncManager to persist the cookies set above.
		CookieSyncManager.getInstance().sync();

	}

}
