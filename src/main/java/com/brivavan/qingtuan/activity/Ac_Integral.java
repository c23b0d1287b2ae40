/*
 * Points screen with two rows. One opens the points detail screen. The other sends a daily sign-in
 * GET carrying the signed token, and when CustomCallBack hands back a result it shows the sign-in
 * string.
 */
package com.brivavan.qingtuan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 我的积分
 *
 */
public class Ac_Integral extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.ll_thisIntegral)
	LinearLayout ll_thisIntegral;//积分明细
	
	@ViewInject(R.id.ll_getIntegral)
	LinearLayout ll_getIntegral;//获取积分
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_integral);
		ViewUtils.inject(this);
		
		ll_thisIntegral.setOnClickListener(this);
		ll_getIntegral.setOnClickListener(this);
		
		initActionBar();
		actionBarView.setTitleText(getResString(R.string.Integral));
		actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
	}
	
	/**
	 * 签到请求
	 */
	private void requestHttp() {
		
		Type type = new TypeToken<BaseBean>() {
		}.getType();
		
		HttpUtils httpUtils = new HttpUtils();
		HashMap<String, String> maps = new HashMap<String, String>();
		
		maps.put("token", getToken());
		// The token map is signed for the sign-in GET, and the result is appended after a "?" in
		// the request URL.
		String params = encryptionString(maps, "http://api.groupbuy.example/member/putdaysign", "GET");
		
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.groupbuy.example/member/putdaysign?"+params, new CustomCallBack(Ac_Integral.this, new CustomCallBackResult() {
			
			@Override
			public void customResult(Object object) {
				
				// The toast is shown for any result CustomCallBack delivers; the reply's code is
				// not checked here.
				showToastShort(getResources().getString(R.string.Sign));
			}
		}, type));
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch ( v.getId() ) {
		case R.id.ll_thisIntegral:
				openActivity(Ac_Integral_Detail.class);
			break;
		case R.id.ll_getIntegral:
				//签到请求
				requestHttp();
			break;
		}
	}
}
