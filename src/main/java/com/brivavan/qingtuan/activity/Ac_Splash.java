/*
 * Shows the launch screen and then leaves it for either the main screen or the city list. The
 * launch image is chosen from stored image info, and an entry animation decides when to leave. A
 * location client starts at the same time, and its first non-null fix sends the coordinates, the
 * app version and the cache version to a startup request. The reply updates the saved cache
 * version, a global update-cache flag and the stored launch image info. It may also schedule an
 * upgrade broadcast. Because onCreate reads the image info before this request runs, a new image
 * only shows on a later launch. The location client is stopped in onDestroy.
 */
package com.brivavan.qingtuan.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.data.AppConfig;
import com.brivavan.qingtuan.entity.CityBean;
import com.brivavan.qingtuan.entity.ImageInfo;
import com.brivavan.qingtuan.entity.UpgradeBean;
import com.brivavan.qingtuan.utils.PublicUtil;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.exception.HttpException;
import com.brivavan.qingtuan.xutils.http.ResponseInfo;
import com.brivavan.qingtuan.xutils.http.callback.RequestCallBack;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 启动页面
 */
public class Ac_Splash extends BaseActivity {
	/**
	 * Filled by ViewUtils.inject in onCreate, so it is null before that call.
	 */
	@ViewInject(R.id.img_pic)
	private ImageView img_pic;
	private LocationClient mLocationClient;
	/**
	 * Registered with the location client in onCreate, and it unregisters itself after its first
	 * non-null fix.
	 */
	private MyLocationListener myListener = new MyLocationListener();
	/**
	 * Read once in onCreate and checked only when the entry animation ends to pick the next
	 * screen.
	 */
	private CityBean cityBean;
	/**
	 * Created only when the entry animation ends; the startup request uses its own local handler
	 * instead.
	 */
	private Handler handler;
	private String params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_splash);
		ViewUtils.inject(this);
		cityBean = getCurrentCity();
		// The location client starts before the image and animation are set up, so the startup
		// request runs alongside the splash animation.
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(myListener);
		try {
			// Any exception while setting up or starting location is only printed, so the splash
			// still animates and moves on without the startup request.
			setLocationOption();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ImageInfo imageInfo =getImageInfo();
        if(imageInfo != null){
			// Only an is_use of "Y" loads the stored URL, and the bundled splash drawable covers
			// loading, empty and failed states. Any other value, or no stored info, shows the
			// bundled drawable directly.
			if(imageInfo.getIs_use().equals("Y")){
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.icon_splash)
						.showImageForEmptyUri(R.drawable.icon_splash)
						.showImageOnFail(R.drawable.icon_splash).cacheInMemory(true)
						.cacheOnDisc(true)
						.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
						.bitmapConfig(Bitmap.Config.ARGB_8888)
						.considerExifParams(true)
						.delayBeforeLoading(200)
						.resetViewBeforeLoading(true)
						.build();
				ImageLoader.getInstance().displayImage(imageInfo.getUrl(), img_pic, options);
				// Every branch calls initView, so moving on depends on the animation, not on the
				// image finishing loading.
				initView();
			}else{
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_splash,img_pic);
				initView();
			}
		}else{
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_splash,img_pic);
			initView();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void initView(){
		Animation animation = AnimationUtils.loadAnimation(Ac_Splash.this,
				R.anim.umspay_splash_in);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// The handler is created inside the animation callback, and navigation runs as a
				// separate queued message after the callback returns.
				handler = new Handler(){
					@Override
					public void handleMessage(Message msg) {
						// Both the selected city name and the city id must be non-empty to skip
						// selection. For example, a saved name with an empty id still opens the
						// city list.
						if (cityBean != null && !TextUtils.isEmpty(cityBean.getSelectCity()) && !TextUtils.isEmpty(cityBean.getCity_id())){
							openActivity(MainActivity.class);
							finish();
						}else{
							openActivityForResult(Ac_CityList.class,0);
							// The splash is finished in both branches, so back navigation cannot
							// return to it.
							finish();
						}
						super.handleMessage(msg);
					}
				};
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		img_pic.setAnimation(animation);
	}
	/**
	 * 请求启动初始化数据（启动图、升级信息、缓存版本）
	 */
	public void getSampleContactList(HashMap<String, String> map) {
		HttpUtils httpUtils = new HttpUtils();
		// encryptionString gets the parameters, the base URL and the method name, and returns the
		// query string that is appended to the same base URL.
		params = encryptionString(map, "http://api.shop.example/user/appLoadInit?", HttpRequest.HttpMethod.GET.name());
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example/user/appLoadInit?" + params, new RequestCallBack<Object>() {
			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				try {
					// The reply must hold a data object with load_image, upgrade and update_cache.
					// A missing key throws JSONException, which skips all remaining steps; for
					// example, a missing update_cache means no upgrade is scheduled and no image
					// is stored.
					JSONObject object = new JSONObject(responseInfo.result.toString());
					JSONObject data = object.getJSONObject("data");
					JSONObject jsonImage = data.getJSONObject("load_image");
					// The old image info is read before anything is overwritten, so its md5 can be
					// compared below.
					ImageInfo imageInfoOld = getImageInfo();
					JSONObject upgrade = data.getJSONObject("upgrade");
					final UpgradeBean upgradeBeans = new UpgradeBean();
					upgradeBeans.setVersion(upgrade.getString("version"));
					upgradeBeans.setDescription(upgrade.getString("description"));
					upgradeBeans.setDownload_url(upgrade.getString("download_url"));
					upgradeBeans.setIs_force(upgrade.getString("is_force"));
					upgradeBeans.setIs_upgrade(upgrade.getString("is_upgrade"));
					JSONObject jsonCache = data.getJSONObject("update_cache");
					setCache_ver(jsonCache.getString("service_cache_var"));
					AppConfig.IS_UPDATE_CACHE = jsonCache.getString("is_update_cache");
					if(upgradeBeans.getIs_upgrade().equals("Y")){
						// After 2500 ms this reads the short class name of the running task's top
						// activity and broadcasts to this package with action name plus "update".
						// For example, .activity.MainActivity gives .activity.MainActivityupdate,
						// with the upgrade bean under "data".
						Handler handler = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								Intent intent = new Intent();
								ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
								ActivityManager.RunningTaskInfo cinfo = manager
										.getRunningTasks(1).get(0);
								String LocalClassName = cinfo.topActivity.getShortClassName();
								intent.setAction(LocalClassName+"update");
								Bundle bundle = new Bundle();
								bundle.putSerializable("data", upgradeBeans);
								intent.setPackage("com.brivavan.qingtuan");
								intent.putExtras(bundle);
								sendBroadcast(intent);
								super.handleMessage(msg);
							}
						};
						handler.sendEmptyMessageDelayed(1,2500);
					}
					if(imageInfoOld != null){
						// The record is replaced only when md5_file differs, so a changed url or
						// is_use with the same md5 keeps the old record.
						if(!jsonImage.getString("md5_file").equals(imageInfoOld.getMd5_file())){
							ImageInfo imageInfo = new ImageInfo();
							imageInfo.setIs_use(jsonImage.getString("is_use"));
							imageInfo.setMd5_file(jsonImage.getString("md5_file"));
							imageInfo.setUrl(jsonImage.getString("url"));
							setImageInfo(imageInfo);
						}
					}else{
						ImageInfo imageInfo = new ImageInfo();
						imageInfo.setIs_use(jsonImage.getString("is_use"));
						imageInfo.setMd5_file(jsonImage.getString("md5_file"));
						imageInfo.setUrl(jsonImage.getString("url"));
						setImageInfo(imageInfo);
					}
				} catch (JSONException e) {
					Log.e("upgrade==", "解析异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// On failure nothing is stored, and navigation is unaffected because it depends
				// only on the animation.
				Log.e("upgrade==", "是否执onFailure");
			}

			@Override
			public void onStart() {
				Log.e("upgrade==", "onStart");
				super.onStart();
			}
		});
	}
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored and the listener stays registered, so a later fix can still
			// send the request.
			if (location == null)
				return;
			double lat = location.getLatitude();
			double lng = location.getLongitude();
			AppConfig.lng =Double.toString(lng);
			AppConfig.lat =Double.toString(lat);
			HashMap<String,String> map = new HashMap<String, String>();
			map.put("lng",Double.toString(lng));
			map.put("lat",Double.toString(lat));
            map.put("ver", PublicUtil.getApplicationVersion(Ac_Splash.this,false));
			String cache_ver = getCache_ver();
			// A missing or empty cache version is sent as "0".
			if(!TextUtils.isEmpty(cache_ver)){
				map.put("cache_ver", cache_ver);
			}else{
				map.put("cache_ver", "0");
			}
			getSampleContactList(map);
			// Unregistering after the first fix means the startup request is sent once, while the
			// client keeps running until onDestroy.
			mLocationClient.unRegisterLocationListener(this);
		}

	}
	private void setLocationOption() throws Exception {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// A scan span of 1000 ms asks for periodic fixes every second, in bd09ll coordinates;
		// exceptions propagate to onCreate.
		option.setScanSpan(1000);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}
	@Override
	protected void onDestroy() {
		// The client is stopped only if it was started, because setup in onCreate may have failed.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}

}
