/*
 * Shows a group deal's picture-and-text description. It requests the deal detail by the id extra,
 * adding the login token only when one exists, and loads the returned summary HTML into the
 * WebView. An empty or missing summary leaves the page blank.
 */
package com.brivavan.qingtuan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.RecommendBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 团购图文详情：取团购详情，显示其 summary
 */
public class Ac_PicAndTextDetail extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_help);
		initActionBar();
		actionBarView.setTitleText(getResString(R.string.tuwenxiangqing));
		webView = (WebView) findViewById(R.id.wb_bz);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("teamId", getIntent().getStringExtra("id"));
		if (!TextUtils.isEmpty(getToken())) {
			map.put("token", getToken());
		}
		String url = "http://api.groupdeal.example/team/teamDetail?";
		HttpUtils httpUtils = new HttpUtils();
		// Cache expiry 0 keeps this request from being answered by a cached earlier response.
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.GET, url + encryptionString(map, url, "GET"),
				new CustomCallBack(this, new CustomCallBackResult() {
					@SuppressWarnings("unchecked")
					@Override
					public void customResult(Object object) {
						RecommendBean bean = ((BaseBean<RecommendBean>) object).getData();
						if (bean != null && !TextUtils.isEmpty(bean.getSummary())) {
							// The summary is an HTML fragment rendered directly, with about:blank
							// as its base URL.
							webView.loadDataWithBaseURL("about:blank", bean.getSummary(), "text/html", "utf-8", "");
						}
					}
				}, new TypeToken<BaseBean<RecommendBean>>() {
				}.getType()));
	}
}
