/*
 * Shows a login screen for a user already stored on the device, with their username and mobile
 * number filled in from getUserData(). Tapping the login text posts the stored token to the
 * unionlogin endpoint. The parsed KdTokenBean's token and its two mob fields are then broadcast to
 * one fixed package, and the whole app exits. The right menu opens Ac_SignLoginShiftAccount to
 * sign in with another phone and password. The left menu and the back key both end the whole app
 * through quit() rather than just closing this screen.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.data.AppConfig;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.CityBean;
import com.brivavan.qingtuan.entity.KdTokenBean;
import com.brivavan.qingtuan.entity.TokenBean;
import com.brivavan.qingtuan.entity.UserBean;
import com.brivavan.qingtuan.entity.UserData;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.utils.SharedPreferencesUtil;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.util.LogUtils;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.HashMap;

public class Ac_SignLogin extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.tv_login)
	private TextView tv_login;
	@ViewInject(R.id.sign_login_phone_tv)
	private TextView sign_login_phone_tv;
	@ViewInject(R.id.sign_login_username_tv)
	private TextView sign_login_username_tv;
	@ViewInject(R.id.et_userName)
	private EditText et_userName;
	@ViewInject(R.id.et_password)
	private EditText et_password;
	@ViewInject(R.id.scrollView)
	private ScrollView scrollView;
	/**
	 * Set to true in initView only when the launching intent carries the extra "signLogin" with
	 * that exact value.
	 */
	private boolean isSignLogin = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_signlogin);
		ViewUtils.inject(this);
		cityBean = getCurrentCity();
		initView();
	}
	private void initView() {
		Intent intent = this.getIntent();
		LogUtils.e("intent == "+intent);
		LogUtils.e("intent111 == "+intent.getStringExtra("signLogin"));
		// Putting the constant first in equals means a missing extra (null) reads as false instead
		// of throwing, so only the exact string "signLogin" sets the flag.
		if(intent !=null && "signLogin".equals(intent.getStringExtra("signLogin"))){
			LogUtils.e("intent222 == ");
			isSignLogin = true;
			// Logs only whether a token exists, not the token itself.
			LogUtils.e("login token present == "+(getToken() != null));
		}
		initActionBar();
		// The right menu gets this activity as its listener, and onClick tells it apart from
		// tv_login by R.id.ll_head_rightmenu.
		actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
		actionBarView.setTitleText(getResString(R.string.login));
		actionBarView.getRightMenu().setVisibility(View.VISIBLE);
		actionBarView.tv_head_right.setText(getResString(R.string.changeAccount));
        actionBarView.getRightMenu().setOnClickListener(this);
        actionBarView.tv_head_right.setVisibility(View.VISIBLE);
		// getUserData() may return null when no user is stored; the two labels then keep whatever
		// text the layout gives them.
		UserBean userBean = getUserData();
		LogUtils.e("userBean == "+userBean);
		if (userBean!=null) {
			LogUtils.e("userBeangetUsername == "+userBean.getUsername());
			sign_login_username_tv.setText(userBean.getUsername());
			// The mobile number is wrapped in parentheses, e.g. "1234" is shown as "(1234)".
			sign_login_phone_tv.setText("("+userBean.getMobile()+")");
		}
        tv_login.setOnClickListener(this);
        // Any touch on the scroll area hides the keyboard; returning false leaves the event
        // unconsumed so the ScrollView still scrolls.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				hideKeyboard(view);
				return false;
			}
		});
        // The left menu ends the whole application through quit(), not just this screen.
        actionBarView.getLeftMenu().setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View view) {
                quit();  
            }  
        });
	}
	
	private CityBean cityBean;
	private void judgeLoginType(boolean isHttpUtils) {
	}
	
	private void requestHttp() {
		// 使用账号密码登录
		String url = "http://api.teamdeal.example/user/login";
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		Type type = new TypeToken<BaseBean<TokenBean>>() {
		}.getType();

		RequestParams params = new RequestParams();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		final String userName = et_userName.getText().toString();
		final String password = et_password.getText().toString();
		paramsMap.put("accessName", userName);
		paramsMap.put("password", password);
		paramsMap.put("city_id", cityBean.getCity_id());
		paramsMap.put("loginType", "default");
		
		params = encryption(paramsMap, url, "POST");

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new CustomCallBack(this, new CustomCallBackResult() {
			public void customResult(Object object) {
				// 获取到服务器返回的数据
				if(isSignLogin){
					isSignLogin = false;
					BaseBean<TokenBean> beanBaseBean = (BaseBean<TokenBean>) object;
					TokenBean tokenBean = beanBaseBean.getData();
					AppConfig.isHeadChange = true;
					setToken(tokenBean.getToken());
					UserData userData = new UserData();
					userData.setUserName(userName);
					userData.setPassword(password);
					SharedPreferencesUtil.putPreferences(Ac_SignLogin.this, "userData", "userData", userData);
					/** 微信登录功能。 */
					AppConfig.weixin=false;
				}
			}
		},type,1));
		
		
	}
	
	 /**
	  * Builds the result broadcast from a KdTokenBean, which must be non-null. The three bundle
	  * keys are what a receiver reads, so renaming any of them breaks the hand-off.
	  */
	 public void OnSendResult(KdTokenBean beanBaseBean){
	        Intent intent = new Intent("com.brivavan.youngt.SIGNLOGIN");
	        // Setting the package limits delivery to receivers in that one package.
	        intent.setPackage("com.youngt.kuaidian"); // 只发给请求登录的快店
	        String token = beanBaseBean.getToken();
	        String mob_id = beanBaseBean.getEase_mob_id();
	        String mob_pw = beanBaseBean.getEase_mob_password();
	        Bundle bundle = new Bundle();
	        bundle.putString("sign_login_token", token);
	        bundle.putString("sign_login_mob_id",mob_id);
	        bundle.putString("sign_login_mob_pw",mob_pw);
	        intent.putExtras(bundle);
	        sendBroadcast(intent);
			// The broadcast is sent before the app exits, so the result goes out even though this
			// activity is finishing.
			YoungBuyApplication.getInstance().exit();
			Ac_SignLogin.this.finish();
	    }

	private void requestUserInfo() {
		String url = "http://api.teamdeal.example/member/getuserinfo?";
		HttpUtils httpUtils = new HttpUtils();
		Type type = new TypeToken<BaseBean<UserBean>>() {
		}.getType();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("token", getToken());
		RequestParams params = encryption(paramsMap, url, "POST");
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new CustomCallBack(this, new CustomCallBackResult() {
			public void customResult(Object object) {
				BaseBean<UserBean> beanBaseBean = (BaseBean<UserBean>) object;
				UserBean userBean = beanBaseBean.getData();
				setUserData(userBean);
				openActivity(MainActivity.class);
				finish();
			}
		}, type, false));
	}
	
	
	/**
	 * Logs in by token alone: it sends getToken() with phone and password empty, the reverse of
	 * Ac_SignLoginShiftAccount. The TypeToken tells CustomCallBack to parse the response as
	 * BaseBean<KdTokenBean>, whose data is then passed to OnSendResult.
	 */
	private void getKdToken() {
		String url = "http://shop.teamdeal.example/Index/unionlogin";
		HttpUtils httpUtils = new HttpUtils();
		Type type = new TypeToken<BaseBean<KdTokenBean>>() {
		}.getType();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("token", getToken());
		paramsMap.put("phone", "");
		paramsMap.put("password", "");
		RequestParams params = encryption(paramsMap, url, "POST");
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new CustomCallBack(this, new CustomCallBackResult() {
			public void customResult(Object object) {
				BaseBean<KdTokenBean> beanBaseBean = (BaseBean<KdTokenBean>) object;
				KdTokenBean kdTokenBean = beanBaseBean.getData();
				OnSendResult(kdTokenBean);
			}
		}, type, false));
	}

	@Override
	public void onClick(View v) {
		// The login text starts the token request. The right menu opens the account-switch screen
		// without finishing this one.
		switch (v.getId()) {
		case R.id.tv_login:
			getKdToken();
			break;
		case R.id.ll_head_rightmenu:		
			openActivity(Ac_SignLoginShiftAccount.class);
            break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	/**
	 * Back is handled by quit(), so it closes the whole app instead of stepping back one screen;
	 * other keys go to the default handling.
	 */
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
  
        if (keyCode == KeyEvent.KEYCODE_BACK) {  
            quit();  
            return false;  
        }  
        return super.onKeyDown(keyCode, event);  
    }
	
	/**
	 * Calls exit() on the application singleton first, then finishes this activity as well.
	 */
	private void quit() {  
        YoungBuyApplication.getInstance().exit();
        finish();
    }  
}
