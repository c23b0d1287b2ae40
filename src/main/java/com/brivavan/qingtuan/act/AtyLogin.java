/*
 * Login screen that signs the user in with username and password through NetLogIn, or hands off to
 * QQ (AtyQQLogin) or a WeChat auth request. It reports the outcome to its caller with setResult
 * using Config.LOGIN_SUCCESS or LOGIN_FAIL. On a password login, the user data goes into the
 * ContextUtil singleton. The "gengxin" preferences then hold the typed name and password, the "ss"
 * logged-in flag, money and mobile. Saved name and password are prefilled when the screen opens.
 */
package com.brivavan.qingtuan.act;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.activity.Ac_ForgetPassword;
import com.brivavan.qingtuan.activity.Ac_Register;
import com.brivavan.qingtuan.async.ContextUtil;
import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.datautil.DataLoginReturnNews;
import com.brivavan.qingtuan.net.NetLogIn;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyLogin extends Activity {

	private TextView frg1_aBar_leftTv;
	// 登陆名
	private EditText loginUserName;
	// 登陆密码
	private EditText loginUerPass;
	// 忘记密码
	private TextView login_forgotPass;
	// 快速注册
	private TextView register_qingtuan;
	// 登陆按钮
	private Button login_btn;
	// 全局应用程序对象
	private ContextUtil app;
	// qq登陆、微信登陆
	private ImageView use_qq_login, use_weixin_login;
	private IWXAPI api;

	/**
	 * State value attached to the WeChat auth request in weiXinLogin.
	 */
	private String STATE = "yunmo.haha.nimei";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		app = ContextUtil.getInstance();

		Intent userData = getIntent();
		// The extra is a JSON login response with "status" and "result" keys. Only status 1 is
		// handled; any other status, or a JSONException, falls through to the normal login screen.
		if (userData.hasExtra("logUserData")) {
			String d = userData.getStringExtra("logUserData");
			try {
				JSONObject logonJson = new JSONObject(d);
				switch (logonJson.getInt("status")) {
				case 1:
					JSONObject reJson = logonJson.getJSONObject("result");
	        		// Each of the eight keys is read with getString, which throws JSONException if
	        		// a key is missing, in which case nothing is stored and no result is set.
	        		DataLoginReturnNews data = new DataLoginReturnNews(
	        				reJson.getString("id"),
	        				reJson.getString("username"),
	        				reJson.getString("email"),
	        				reJson.getString("city_id"),
	        				reJson.getString("money"),
	        				reJson.getString("mobile"),
	        				reJson.getString("gender"),
	        				reJson.getString("score"));
	        		// 将解析出来的对象存在全局应用程序对象中
	        		app.setLogin_get_news(data);
					setResult(Config.LOGIN_SUCCESS);
					// finish() does not return from onCreate, so the views below are still set up
					// before the activity closes.
					finish();
					break;
				}
			} catch (JSONException e) {}
		}
		
		// Must run before the WeChat button can be clicked, since weiXinLogin sends through this
		// handle.
		api=WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
		
		frg1_aBar_leftTv = (TextView) findViewById(R.id.frg1_aBar_leftTv);
		frg1_aBar_leftTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AtyLogin.this.finish();
			}
		});
		loginUserName = (EditText) findViewById(R.id.loginUserName);
		loginUerPass = (EditText) findViewById(R.id.loginUerPass);
		login_forgotPass = (TextView) findViewById(R.id.login_forgotPass);
		register_qingtuan = (TextView) findViewById(R.id.register_qingtuan);
		register_qingtuan.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		login_btn = (Button) findViewById(R.id.login_btn);

		use_qq_login = (ImageView) findViewById(R.id.use_qq_login);
		use_weixin_login = (ImageView) findViewById(R.id.use_weixin_login);

		// 密码保存功能
		SharedPreferences shared = getSharedPreferences("gengxin", Context.MODE_PRIVATE);
		// The "gengxin" file is the one written on a successful login; the empty-string defaults
		// leave both fields blank when nothing has been saved yet.
		String name1 = shared.getString("name", "");
		String pass1 = shared.getString("pass", "");
		loginUserName.setText(name1);
		loginUerPass.setText(pass1);
		
		use_weixin_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Config.weixin=false;
				weiXinLogin(AtyLogin.this);
			}
		});

		/**
		 * 登录按钮
		 */
		login_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an exactly empty field is rejected; whitespace-only input passes through.
				if ("".equals(loginUserName.getText().toString())) {
					Toast.makeText(AtyLogin.this, "登陆名不能为空", Toast.LENGTH_SHORT)
							.show();
				} else if ("".equals(loginUerPass.getText().toString())) {
					Toast.makeText(AtyLogin.this, "密码不能为空", Toast.LENGTH_SHORT)
							.show();
				} else {
					// Starts with the raw text, so if encoding fails the unencoded name is sent.
					// Only the name is URL-encoded in Config.CHARSET; the password is passed as
					// typed.
					String username = loginUserName.getText().toString();
					try {
						username = URLEncoder.encode(loginUserName.getText()
								.toString(), Config.CHARSET);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					login(username, loginUerPass.getText().toString());
				}
			}
		});

		register_qingtuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentRegister = new Intent(AtyLogin.this,
						Ac_Register.class);
				startActivity(intentRegister);
			}
		});
		login_forgotPass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentForgotMima = new Intent(AtyLogin.this,
						Ac_ForgetPassword.class);
				startActivity(intentForgotMima);
			}
		});
		use_qq_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent qqIntent = new Intent(AtyLogin.this, AtyQQLogin.class);
				// The result comes back through onActivityResult, which looks only at the result
				// code and ignores request code 0.
				startActivityForResult(qqIntent, 0);
			}
		});
	}

	/**
	 * 登陆的异步操作
	 * 
	 * @param username
	 * @param password
	 */
	private void login(String username, String password) {
		// The dialog is dismissed in both the success and failure callbacks.
		final ProgressDialog pd = ProgressDialog.show(this, "", "正在登陆");
		new NetLogIn(username, password, new NetLogIn.SuccessCallBack() {
			@Override
			public void onSuccess(final DataLoginReturnNews result) {
				pd.dismiss();
				SharedPreferences shared = getSharedPreferences("gengxin", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = shared.edit();
				// Stores the name as typed, not the URL-encoded form that was sent.
				editor.putString("name", loginUserName.getText().toString());
				editor.putString("pass", loginUerPass.getText().toString());
				editor.commit();
				// 将解析出来的对象存在全局应用程序对象中
				app.setLogin_get_news(result);
				// 登陆成功的状态
				SharedPreferences share = getSharedPreferences("gengxin", Context.MODE_PRIVATE);
				// A second editor on the same "gengxin" file adds the logged-in flag, money and
				// mobile; the values written above were already committed.
				SharedPreferences.Editor edit = share.edit();
				edit.putBoolean("ss", true);
				// 将金额放在sp里
				edit.putString("money", result.getMoney());
				edit.putString("mobile", result.getMobile());
				edit.commit();

				// Static fields on Config make the credentials readable elsewhere in the app.
				Config.user_name = loginUserName.getText().toString();
				Config.user_pwd = loginUerPass.getText().toString();

				// 返回码
				setResult(Config.LOGIN_SUCCESS);
				// 结束当前界面
				AtyLogin.this.finish();
			}
		}, new NetLogIn.FailCallBack() {
			@Override
			public void onFail(int way) {
				pd.dismiss(); // 进度条
				// Set before the message is shown, so a caller sees LOGIN_FAIL if the screen is
				// closed without a later success overwriting it.
				setResult(Config.LOGIN_FAIL);// 登录失败的返回码
				// Case 0 shows the login_fail message, plays the shake animation and clears both
				// fields; NET_CONNECT_WRONG shows only a network message; any other value shows
				// nothing.
				switch (way) {
				case 0:
					Toast.makeText(AtyLogin.this, R.string.login_fail,
							Toast.LENGTH_SHORT).show();
					Animation anim = AnimationUtils.loadAnimation(AtyLogin.this, R.anim.myanim);
					loginUserName.startAnimation(anim);
					loginUerPass.startAnimation(anim);
					loginUserName.setText("");
					loginUerPass.setText("");
					break;
				case Config.NET_CONNECT_WRONG:
					Toast.makeText(AtyLogin.this, R.string.please_check_internet,
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
	}
	
	/**
	 * Sends a SendAuth request with scope snsapi_userinfo and STATE, then finishes without setting
	 * a result, so this activity never receives the WeChat response.
	 */
	private void weiXinLogin(Context context){
		final SendAuth.Req req= new SendAuth.Req();
		req.scope="snsapi_userinfo";
		req.state=STATE;
		api.sendReq(req);
		finish();
	}


	/**
	 * 获取返回值的方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child returning LOGIN_SUCCESS sets "ss" to true and passes success to this screen's
		// caller. Other codes are ignored and the login screen stays open.
		switch (resultCode) {
		case Config.LOGIN_SUCCESS:
			SharedPreferences shared = getSharedPreferences("gengxin", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = shared.edit();
			editor.putBoolean("ss", true);
			editor.commit();
			setResult(Config.LOGIN_SUCCESS);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.null1);
		super.onDestroy();
	}

}
