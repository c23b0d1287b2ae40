/*
 * Shows an animated splash screen for 3.5 seconds while starting a one-shot Baidu location fix,
 * then sends the user on to the next screen. onCreate reads the saved name and password from the
 * "gengxin" preferences and posts a delayed message. mHandler then either opens city selection, or
 * restores the saved city into Config, starts an automatic login and opens MainActivity. The
 * location listener writes the city and coordinates into static Config fields and stops the client
 * after its first result. The login success callback writes account data back into the same
 * "gengxin" preferences.
 */
package com.brivavan.qingtuan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.brivavan.qingtuan.activity.Ac_CitySelect;
import com.brivavan.qingtuan.async.CheckUpdateTask;
import com.brivavan.qingtuan.async.ContextUtil;
import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.datautil.DataLoginReturnNews;
import com.brivavan.qingtuan.net.NetLogIn;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 欢迎页！
 */
public class SplashActivity extends Activity {

	/**
	 * Milliseconds the splash stays up before mHandler receives its message and navigates away.
	 */
	private static final long SPLASH_DELAY_MILLIS = 3500;
	ImageView iv_hy;
	/**
	 * Read from the "is" preference, which is true when that key has never been written.
	 */
	boolean isFirst = false;
	private String name;
	private String pass;
	private boolean isNet;
	/**
	 * Application-wide singleton that receives the login result in login().
	 */
	private ContextUtil app;

	@SuppressLint("HandlerLeak") @Override
	protected void onCreate(Bundle savedInstanceState) {
		app=ContextUtil.getInstance();
		
		SDKInitializer.initialize(getApplicationContext());
		locationClient = new LocationClient(this.getApplicationContext());
		locationClient.registerLocationListener(myListener);
		try {
			// If applying the options throws, the error is only printed and start() below still
			// runs.
			setLocationOption();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Begins requesting locations; results arrive in myListener.
		locationClient.start();
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		ContextUtil.getInstance();
		iv_hy = (ImageView) findViewById(R.id.iv_hy);
		Animation am2 = AnimationUtils.loadAnimation(this, R.anim.splash1);
		iv_hy.startAnimation(am2);
		SharedPreferences preferences = getSharedPreferences("gengxin",
				MODE_PRIVATE);
		isFirst = preferences.getBoolean("is", true);
		 name = preferences.getString("name", "");
		pass = preferences.getString("pass", "");
	
		try {
			// The name is URL-encoded here, so login() and Config.user_name receive the encoded
			// form, e.g. a space becomes "+". If the charset is unsupported, the raw name is kept.
			name = URLEncoder.encode(name, Config.CHARSET);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// CheckUpdateTask is only started on a first launch.
		if (isFirst) {
		 CheckUpdateTask checkUpdateTask = new CheckUpdateTask(SplashActivity.this);
				checkUpdateTask.execute();
			
		}
		// mHandler does not check the code 100, so any message it receives triggers navigation.
		mHandler.sendEmptyMessageDelayed(100, SPLASH_DELAY_MILLIS);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// On first entry the user goes to city selection without a login; otherwise the saved
			// city and sub-city ids and names are copied into Config before MainActivity starts.
			if (Config.getFirstEnterFlag()) {
				Intent intent = new Intent(SplashActivity.this,
						Ac_CitySelect.class);
				SplashActivity.this.startActivity(intent);
				SplashActivity.this.finish();
			} else {
				// The outcome of this login is reported only through the callbacks set up in
				// login().
				login(name, pass);
				Intent intent = new Intent(SplashActivity.this,
						MainActivity.class);
				Config.nowCityCode = Config.getIntData("city_save_id");
				Config.currentCityName = Config.getStringData("city_save_name");
				Config.nowCitySonCode = Config.getIntData("city_son_save_id");
				Config.currentCitySonName = Config
						.getStringData("city_son_save_name");
				SplashActivity.this.startActivity(intent);
				SplashActivity.this.finish();
			}
			super.handleMessage(msg);
		}

	};

	// 定位服务
		public LocationClient locationClient = null;

		/**
		 * Copies the city and coordinates into static Config fields and then stops the client, so
		 * the periodic requests set by setScanSpan end after the first delivered result.
		 */
		public BDLocationListener myListener = new BDLocationListener() {

			public void onReceiveLocation(BDLocation location) {
				String provinceName = location.getProvince();
				String cityName = location.getCity();
				Config.city = cityName;
				String detail = location.getAddrStr();
				double Latitude = location.getLatitude();
				double Longitude = location.getLongitude();
				Config.lat = Latitude;
				Config.lng = Longitude;
				locationClient.stop();
			}
		};
		private void setLocationOption() throws Exception {
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true); // 打开gps
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置高精度定位模式
			// bd09ll gives latitude and longitude in Baidu's BD-09 system, so Config.lat and
			// Config.lng hold values in that system.
			option.setCoorType("bd09ll"); // 设置返回值的坐标类型。
			option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
			option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
			option.setNeedDeviceDirect(true); // 返回的定位结果包含手机机头的方向
			locationClient.setLocOption(option); // 应用设置
		}
	
	@Override
	protected void onDestroy() {
		// Drops the pending splash message, so nothing is opened after the user has left.
		mHandler.removeCallbacksAndMessages(null);
		setContentView(R.layout.null1);
		super.onDestroy();
	}

	/**
	 * 用户自动登录及获取个人信息！
	 * 
	 * @param name
	 * @param pwd
	 */
	private void login(final String name, final String pwd) {
			// On success the result goes into the ContextUtil singleton, and money, mobile and an
			// "ss" flag go into the same "gengxin" preferences onCreate reads; commit() writes
			// them synchronously. The callbacks set this activity's result to LOGIN_SUCCESS or
			// LOGIN_FAIL.
			new NetLogIn(name, pwd, new NetLogIn.SuccessCallBack() { // 成功

				@Override
				public void onSuccess(DataLoginReturnNews result) {
					
					app.setLogin_get_news(result);
					SharedPreferences preferences = getSharedPreferences(
							"gengxin", MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("ss", true);
					editor.putString("money", result.getMoney());
					editor.putString("mobile", result.getMobile());
					editor.commit();
					
					
					// name is the URL-encoded value passed in from mHandler.
					Config.user_name = name;
					Config.user_pwd = pwd;
					setResult(Config.LOGIN_SUCCESS);
				}

			}, new NetLogIn.FailCallBack() { // 失败

				@Override
				public void onFail(int what) {
					setResult(Config.LOGIN_FAIL);
					switch (what) { // 失败原因
					default:
						break;
					}
				}

			});

	}

	/**
	 * 当前网络是否可用！
	 * 
	 * 3G | WIFI 需要下面的权限
	 * <p>
	 * &nbsp; &lt;uses-permission android:name=
	 * "android.permission.ACCESS_NETWORK_STATE"/&gt;
	 * </p>
	 * 
	 * @param context
	 * @return true: 可用<br>
	 *         false: 不可用
	 */
	public boolean isNetworkConnected(Context context) {
		// Returns false for a null context or when there is no active network; otherwise it
		// reports whether the active network is available.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 判断WIFI网络是否可用 需要权限
	 * 
	 * <p>
	 * &nbsp; &lt;uses-permission android:name=
	 * "android.permission.ACCESS_WIFI_STATE"/&gt;
	 * </p>
	 */
	private boolean IsStartWifi(Context cx) {

		// True only when a WifiManager exists and its state is WIFI_STATE_ENABLED, which means the
		// radio is on rather than that a network is joined; any exception leaves it false.
		boolean bOk = false;
		try {
			WifiManager wm = (WifiManager) cx
					.getSystemService(Context.WIFI_SERVICE);

			if (wm != null && WifiManager.WIFI_STATE_ENABLED == wm.getWifiState()) {
				bOk = true;
			}
		} catch (Exception e) {
		}

		return bOk;

	}
	
}
