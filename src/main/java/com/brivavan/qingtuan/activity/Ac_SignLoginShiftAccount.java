/*
 * Lets the user log in with a phone number and password typed into the form. These are posted with
 * an empty token to the same unionlogin endpoint used by Ac_SignLogin. On success the returned
 * token and two mob fields are broadcast to one fixed package, and the app exits. When started
 * with the "signLogin" extra, the right menu is hidden; otherwise it just finishes this screen and
 * returns to whichever one started it. The left menu and the back key both exit the whole app.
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
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.CityBean;
import com.brivavan.qingtuan.entity.KdTokenBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.HashMap;

public class Ac_SignLoginShiftAccount extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.tv_login)
	private TextView tv_login;
	@ViewInject(R.id.et_userName)
	private EditText et_userName;
	@ViewInject(R.id.et_password)
	private EditText et_password;
	@ViewInject(R.id.scrollView)
	private ScrollView scrollView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_signlogin_shiftaccount);
		ViewUtils.inject(this);
		cityBean = getCurrentCity();
		initView();
	}
	private void initView() {
		initActionBar();
		actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
		actionBarView.setTitleText(getResString(R.string.login));
		actionBarView.getRightMenu().setVisibility(View.VISIBLE);
		actionBarView.tv_head_right.setText(getResString(R.string.changeAccount));
        actionBarView.getRightMenu().setOnClickListener(this);
        actionBarView.tv_head_right.setVisibility(View.VISIBLE);
        tv_login.setOnClickListener(this);
        // Hides the account-switch menu only when the intent carries "signLogin" with that exact
        // value; the constant-first equals treats a missing extra as no match.
        Intent intent = this.getIntent();
        if(intent !=null && "signLogin".equals(intent.getStringExtra("signLogin"))){
	        actionBarView.getRightMenu().setVisibility(View.GONE);
        }
        // Any touch on the scroll area hides the keyboard; returning false lets the ScrollView
        // keep scrolling.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				hideKeyboard(view);
				return false;
			}
		});
        // The left menu exits the whole application, not just this screen.
        actionBarView.getLeftMenu().setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View view) {
                quit(); 
            }  
        });
	}
	
	private CityBean cityBean;
	
	/**
	 * Reads both fields at the moment of the click. The text is sent as typed, with no trimming or
	 * empty check.
	 */
	private void getKdToken() {
		String url = "http://shop.teamdeal.example/Index/unionlogin";
		HttpUtils httpUtils = new HttpUtils();
		Type type = new TypeToken<BaseBean<KdTokenBean>>() {
		}.getType();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		final String userName = et_userName.getText().toString();
		final String password = et_password.getText().toString();
		// Sends an empty token with phone and password filled, so the request relies on the typed
		// credentials instead of a stored session.
		paramsMap.put("token", "");
		paramsMap.put("phone", userName);
		paramsMap.put("password", password);
		
		RequestParams params = encryption(paramsMap, url, "POST");
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new CustomCallBack(this, new CustomCallBackResult() {
			public void customResult(Object object) {
				BaseBean<KdTokenBean> beanBaseBean = (BaseBean<KdTokenBean>) object;
				KdTokenBean kdTokenBean = beanBaseBean.getData();
				OnSendResult(kdTokenBean);
			}
		}, type, false));
	}

	 /**
	  * Sends the same three bundle keys to the same package as Ac_SignLogin, so receivers get an
	  * identical result from either screen.
	  */
	 public void OnSendResult(KdTokenBean beanBaseBean){
	        Intent intent = new Intent("com.brivavan.youngt.SIGNLOGIN");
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
	       
	        // Exits only after sendBroadcast has been called, so the result is sent before the app
	        // closes.
	        YoungBuyApplication.getInstance().exit();		
	        Ac_SignLoginShiftAccount.this.finish();	
	    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login:
			getKdToken();
			break;
		// Here the right menu only finishes this activity, returning to the screen that opened it.
		case R.id.ll_head_rightmenu:
			finish();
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
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
  
        // Back closes the whole app through quit(); other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  
            quit();  
            return false;  
        }  
        return super.onKeyDown(keyCode, event);  
    }
	
	private void quit() {  
      	YoungBuyApplication.getInstance().exit();
      	finish();
  }  
}
