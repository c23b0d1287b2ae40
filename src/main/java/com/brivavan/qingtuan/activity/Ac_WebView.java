/*
 * Shows a web page in an embedded WebView and lets the page's scripts open native screens through
 * a JavaScript bridge named "android". onCreate reads the launch extras, then initView sets up the
 * action bar and WebView before setWebView loads the URL and installs the client. The client keeps
 * links on the starting host inside the view and hands other links to the system. It also records
 * each finished page's URL in currentUrl, which the optional share button later sends through
 * OnekeyShare.
 */
package com.brivavan.qingtuan.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ZoomButtonsController;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.weiget.ProgressWebView;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.util.LogUtils;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 加载网页界面
 */
public class Ac_WebView extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.wb)
	private ProgressWebView wb;
	@ViewInject(R.id.img_collection)
	private ImageView img_collection;
	@ViewInject(R.id.lay_collection)
	private LinearLayout lay_collection;
	
	
	/**
	 * Launch intent kept so that setWebView and shouldOverrideUrlLoading can read its "type" and
	 * "url" extras later.
	 */
	private Intent intent;
	private String title;
	/**
	 * URL of the last page that finished loading. It stays null until the first load completes,
	 * and until then the share button does nothing.
	 */
	private String currentUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_webview);
		ViewUtils.inject(this);
		intent = getIntent();
		title = intent.getStringExtra("title");
		initView();
		setWebView();
	}

	/**
	 * 初始化视图
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@SuppressWarnings("deprecation")
	private void initView() {
		initActionBar();
		// The share entry shows only when the "action" extra is exactly "activity". Any other
		// value, or no value, hides the whole layout.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("action"))&&getIntent().getStringExtra("action").equals("activity")){
			lay_collection.setVisibility(View.VISIBLE);
			img_collection.setVisibility(View.VISIBLE);
			img_collection.setBackgroundResource(R.drawable.icon_share);
			lay_collection.setOnClickListener(this);
		}else{
			lay_collection.setVisibility(View.GONE);
		}
		actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
		actionBarView.setTitleText(title);
		// 设置声明支持JavaScript脚本
		wb.getSettings().setJavaScriptEnabled(true);
		// Exposes this activity's @JavascriptInterface methods to page scripts as window.android,
		// so a page can call showToast, startPay or crowdFundedOrder.
		wb.addJavascriptInterface(this, "android");
		// 设置可以支持缩放
		wb.getSettings().setSupportZoom(true);
		wb.getSettings().setUseWideViewPort(true);
		wb.getSettings().setBuiltInZoomControls(true);
		// 设置滚动条的样式
		wb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// setDisplayZoomControls exists only from API 11, so older versions hide the on-screen
		// zoom buttons through setZoomControlGone instead.
		if ((Build.VERSION.SDK_INT >= 11)) {
			wb.getSettings().setDisplayZoomControls(false);
		} else {
			setZoomControlGone(wb);
		}
		// 防止js漏洞
		if (Build.VERSION.SDK_INT >= 17) {
		} else {
			wb.removeJavascriptInterface("searchBoxJavaBridge_");
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView history. The activity handles Back itself only when
		// there is no earlier page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wb.canGoBack()) {
			wb.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any running load and clears child views before destroy releases the WebView.
		if (wb != null) {
			wb.stopLoading();
			wb.setVisibility(View.GONE);
			wb.removeAllViews();
			wb.destroy();
			
		}
	}

	private void setWebView() {
		// 网页打开方式
		if (intent != null) {
			String type = intent.getStringExtra("type");
			String str = null;
			String url = intent.getStringExtra("url");
			// With no "type" extra the URL loads as given, and nothing loads if the URL is empty.
			// With any type, the string that encryptionString returns for a map holding the token,
			// the URL and "GET" is appended to the URL.
			if (TextUtils.isEmpty(type)) {
				if (!TextUtils.isEmpty(url)) {
					wb.loadUrl(url);
				}
			} else {
				HashMap<String, String> maps = new HashMap<String, String>();
				maps.put("token", getToken());
				Log.e("webviewurl", "url == "+url);
				str = encryptionString(maps, url, "GET");
				wb.loadUrl(url + str);
			}
		}
		wb.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				currentUrl = url;
				// Runs the page's app_hide_header_footer script after every finished load, and
				// saves the URL for sharing.
				view.loadUrl("javascript:app_hide_header_footer()");
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtils.e("shouldOverrideUrlLoading == "+url);
				boolean ret = true;
				// A link stays in this WebView only if it is http or https and its host equals the
				// host of the starting "url" extra. For example, another page on the same host
				// loads here, while a tel: link or a link to another site opens in an external
				// app. Returning true for those links keeps the WebView from loading them itself.
				if (url != null
						&& (url.startsWith("http:") || url.startsWith("https:"))
						&& TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(intent.getStringExtra("url")).getHost())) {
					ret = super.shouldOverrideUrlLoading(view, url);
				} else {
					// 非http链接和外站链接交给系统处理，不在带 android 接口的网页里打开
					try {
						// If no app can handle the link, the exception is swallowed and the tap
						// does nothing.
						Intent it = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(it);
					} catch (ActivityNotFoundException anfe) {
					}
				}
				return ret;
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}
		});
	}

	public void setZoomControlGone(View view) {
		try {
			// Reaches WebView's private mZoomButtonsController field by reflection and replaces it
			// with a controller whose zoom controls are hidden. If the field is missing or can't
			// be set, the stack trace is printed and the default controls remain.
			Field mZoomButtonsController = WebView.class
					.getDeclaredField("mZoomButtonsController");
			mZoomButtonsController.setAccessible(true);
			ZoomButtonsController mZoomButtonsControllerIntance = new ZoomButtonsController(
					view);
			mZoomButtonsControllerIntance.getZoomControls().setVisibility(
					View.GONE);
			try {
				mZoomButtonsController.set(view, mZoomButtonsControllerIntance);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void showToast(String id) {// 对应前台onclick事件，打开团购详情
		// Opens Ac_GroupBuyDetail with the id supplied by the page in the "id" extra. Like the
		// other bridge methods, it is called from page JavaScript.
		Intent mIntent = new Intent();
		mIntent.putExtra("id", id);
		openActivityIntent(Ac_GroupBuyDetail.class, mIntent);
	}

	@JavascriptInterface
	public void startPay(String id) {
		Intent mIntent = new Intent();
		// The page's value is passed on as the "order_id" extra for Ac_OrderCommit.
		mIntent.putExtra("order_id", id);
		openActivityIntent(Ac_OrderCommit.class, mIntent);
	}

	@JavascriptInterface
	public void crowdFundedOrder() {
		Intent mIntent = new Intent();
		// Opens Ac_Crowdfunded with an intent that carries no extras.
		openActivityIntent(Ac_Crowdfunded.class, mIntent);
	}

	@Override
	public void finish() {
		ViewGroup view = (ViewGroup) getWindow().getDecorView();
		// This runs before super.finish, so wb leaves the decor view first. onDestroy later stops
		// and destroys it.
		view.removeView(wb);
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_collection:
			// Sharing waits until a page has finished loading, because every shared link is
			// currentUrl.
			if(!TextUtils.isEmpty(currentUrl)){
				showShare();
			}
			break;

		default:
			break;
		}
		
	}
	private void showShare() {
		// With no title extra nothing is shared. The title URL, link and site URL all point to the
		// last loaded page, and the text is the title followed by that URL.
		if(!TextUtils.isEmpty(title)){
			OnekeyShare oks = new OnekeyShare();
			// title标题
			oks.setTitle(title);
			// titleUrl是标题的网络链接
			oks.setTitleUrl(currentUrl);
			// text是分享文本
			oks.setText(title+" "+currentUrl);
			// url
			oks.setUrl(currentUrl);
			// comment是对这条分享的评论
			oks.setComment("我是评论文本");
			// site是分享此内容的网站名称
			oks.setSite(getString(R.string.app_name));
			// siteUrl是分享此内容的网站地址
			oks.setSiteUrl(currentUrl);
	
			// 启动分享GUI
			oks.setDialogMode();
			oks.show(this);
		}
	}
}
