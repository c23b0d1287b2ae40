/*
 * Hosts the app's four main pages in a swipeable pager and keeps the bottom tab bar, the current
 * city, the stored user profile and push tags in step with them. onCreate loads the saved city,
 * may offer to switch to the located city, builds the tabs and registers one receiver whose
 * actions trigger page refreshes, user reloads or a jump to the personal page. Tab clicks and page
 * swipes both go through setCheck, and selecting the near tab starts a one-shot Baidu location fix
 * whose result updates coordinates in AppConfig and refreshes the near page. The back key needs
 * two presses within two seconds to exit.
 */
package com.brivavan.qingtuan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.adapter.FragAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.common.IndexViewPager;
import com.brivavan.qingtuan.data.AppConfig;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.CityBean;
import com.brivavan.qingtuan.entity.SimpleUserBean;
import com.brivavan.qingtuan.entity.TypeListBean;
import com.brivavan.qingtuan.entity.UpgradeBean;
import com.brivavan.qingtuan.entity.UserBean;
import com.brivavan.qingtuan.fragment.HomePageFrag;
import com.brivavan.qingtuan.fragment.LocationFragment;
import com.brivavan.qingtuan.fragment.NearFrag;
import com.brivavan.qingtuan.fragment.PersonalFrag;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.stat.StatService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

/**
 * Main activity. 选中状态0、1、2、3，对应，首页，附近，特卖，个人中心
 * 
 */
public class MainActivity extends BaseActivity implements View.OnClickListener  {

	/**
	 * Tab bar views; index 0 is home, 1 near, 2 sale and 3 personal, matching the fragment order
	 * in initViewPage.
	 */
	private LinearLayout ll_homepage, ll_near, ll_sale, ll_personal;
	private TextView tv_homepage, tv_near, tv_sale, tv_personal;
	private ImageView iv_homepage, iv_near, iv_sale, iv_personal;
	private IndexViewPager vp_viewpage;
	private FragAdapter fragAdapter;// 适配器
	private ArrayList<Fragment> fragments;// 页面
	private FragmentManager manager;

	// baidu地图
	String address = "";

	private MaterialDialog cityDialog;//切换城市提示对话框
	/**
	 * Working copy of the city, reloaded from storage on every broadcast; a location fix
	 * overwrites its selected city in memory only.
	 */
	private CityBean cityBean;
	// Fragment
	HomePageFrag homePageFrag;
	NearFrag nearFrag;
	PersonalFrag personalFrag;
	LocationFragment locationFra;
	/**
	 * Starts true and is cleared once the switch-city dialog has been shown, so the dialog appears
	 * at most once per activity instance.
	 */
	private boolean isChangeCity=true;
	/**
	 * Static reference to the latest created instance, set in onCreate.
	 */
	public static BaseActivity mainActivity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mainActivity= this;
		// Falls back to an empty CityBean so the city getters below can be called without a null
		// check.
		cityBean=getCurrentCity();
		if(cityBean==null){
			cityBean=new CityBean();
		}
		try{
			showLocalDialog();
			initView();
			// One receiver serves all seven actions; RefreshBroad dispatches on the action string,
			// and "updateThis" is handled by its final else branch.
			IntentFilter filter = new IntentFilter();
			filter.addAction("CityRefresh");
			filter.addAction("personRefresh");
			filter.addAction("updateThis");
			filter.addAction("near_refresh");
			filter.addAction("data_update");
			filter.addAction("isNeedBackToUserCentre");
			filter.addAction("nearSearch");
			registerReceiver(refreshBroad, filter);
			
			// 首页的视图在第一次布局时才建好，等它建好再请求
			vp_viewpage.post(() -> {
				homePageFrag.refresh(cityBean);
				homePageFrag.refreshBanner(cityBean);
				homePageFrag.requestDingZuoStatus(cityBean);
				homePageFrag.requestActivity(false);
			});
			// Tags the push registration with the city id so pushes can be targeted per city; the
			// dialog's confirm path swaps this tag when the city changes.
			XGPushManager.setTag(MainActivity.this, cityBean.getCity_id());
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// When the launching intent carries both "name" and "birthday" extras, they are shown in a
		// short toast; if either is missing, nothing is shown.
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		if(null!=bundle){
			String name=bundle.getString("name");
			String birthday=bundle.getString("birthday");
			if(null!=name&&null!=birthday){
				Toast.makeText(getApplicationContext(), "name:"+name+" birthday:"+birthday, Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
    protected void onStart ()
    {
        super.onStart();
    }
	private void initView() {
		vp_viewpage = (IndexViewPager) findViewById(R.id.vp_viewpage);
		// A limit of 3 keeps all four pages alive, so fragments are not rebuilt when jumping
		// between distant tabs.
		vp_viewpage.setOffscreenPageLimit(3);
		ll_homepage = (LinearLayout) findViewById(R.id.ll_homepage);
		ll_homepage.setOnClickListener(this);
		ll_near = (LinearLayout) findViewById(R.id.ll_near);
		ll_near.setOnClickListener(this);
		ll_personal = (LinearLayout) findViewById(R.id.ll_personal);
		ll_personal.setOnClickListener(this);
		ll_sale = (LinearLayout) findViewById(R.id.ll_sale);
		ll_sale.setOnClickListener(this);

		iv_homepage = (ImageView) findViewById(R.id.iv_homepage);
		iv_near = (ImageView) findViewById(R.id.iv_near);
		iv_personal = (ImageView) findViewById(R.id.iv_personal);
		iv_sale = (ImageView) findViewById(R.id.iv_sale);

		tv_homepage = (TextView) findViewById(R.id.tv_homepage);
		tv_near = (TextView) findViewById(R.id.tv_near);
		tv_personal = (TextView) findViewById(R.id.tv_personal);
		tv_sale = (TextView) findViewById(R.id.tv_sale);
        
		initViewPage();
		//有token，更新用户信息
		if(getToken() != null ){
			requestUserInfo();
			token = getToken();
		}
	}
	/**
	 * 初始化vp
	 */
	public void initViewPage() {
		// List order fixes the page index: 0 home, 1 near, 2 location/sale, 3 personal.
		fragments = new ArrayList<Fragment>();
		homePageFrag = new HomePageFrag();
		nearFrag = new NearFrag();
		personalFrag = new PersonalFrag();
		locationFra = new LocationFragment();

		fragments.add(homePageFrag);
		fragments.add(nearFrag);
		fragments.add(locationFra);
		fragments.add(personalFrag);

		manager = getSupportFragmentManager();
		fragAdapter = new FragAdapter(manager, fragments);
		vp_viewpage.setAdapter(fragAdapter);
		vp_viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps the tab highlight right when the user swipes instead of tapping a tab.
				setCheck(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	// 根据选中状态，变换各个图标
	private void setCheck(int status) {

		// Every tab is reset to its plain icon and grey text first, so exactly one tab ends up
		// highlighted; an index outside 0–3 leaves all four plain.
		iv_homepage.setBackgroundResource(R.drawable.btn_home);
		iv_near.setBackgroundResource(R.drawable.btn_tab_fujin);
		iv_personal.setBackgroundResource(R.drawable.btn_tab_me);
		iv_sale.setBackgroundResource(R.drawable.btn_quan);

		tv_homepage.setTextColor(getResources().getColor(R.color.t757676));
		tv_near.setTextColor(getResources().getColor(R.color.t757676));
		tv_personal.setTextColor(getResources().getColor(R.color.t757676));
		tv_sale.setTextColor(getResources().getColor(R.color.t757676));
		switch (status) {
		case 0:
			iv_homepage.setBackgroundResource(R.drawable.btn_homefill);
			tv_homepage.setTextColor(getResources().getColor(R.color.t4baaaa));
			break;
		case 1:
			// Each selection of the near tab requests a fresh location fix before the page is
			// shown.
			startLocation();
			iv_near.setBackgroundResource(R.drawable.btn_tab_fujinfill);
			tv_near.setTextColor(getResources().getColor(R.color.t4baaaa));

			break;
		case 2:
			iv_sale.setBackgroundResource(R.drawable.btn_quanfill);
			tv_sale.setTextColor(getResources().getColor(R.color.t4baaaa));
			break;
		case 3:
			iv_personal.setBackgroundResource(R.drawable.btn_tab_mefill);
			tv_personal.setTextColor(getResources().getColor(R.color.t4baaaa));

			break;

		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存状态
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

		// Holds the tab name for the analytics click event; the home tab sends no event.
		Properties prop = new Properties();
		
		switch (v.getId()) {
		case R.id.ll_homepage:
			// The tab is highlighted directly; when the page actually changes, onPageSelected then
			// runs setCheck again for the same index.
			setCheck(0);
			vp_viewpage.setCurrentItem(0);
			break;
		case R.id.ll_near:
			setCheck(1);
			vp_viewpage.setCurrentItem(1);
			prop.setProperty("TabName","附近");
            StatService.trackCustomKVEvent(this, "button_click", prop);
			break;
		case R.id.ll_sale:
			setCheck(2);
			vp_viewpage.setCurrentItem(2);
            // The sale page is refreshed on every tap of its tab.
            locationFra.refresh();
            prop.setProperty("TabName","特卖");
            StatService.trackCustomKVEvent(this, "button_click", prop);
			break;
		case R.id.ll_personal:
			setCheck(3);
			// Only a logged-in user's profile is reloaded before the personal page is shown.
			if (!android.text.TextUtils.isEmpty(getToken())) {
				requestUserInfo();
			}
			vp_viewpage.setCurrentItem(3);
			prop.setProperty("TabName","个人中心");
            StatService.trackCustomKVEvent(this, "button_click", prop);
			break;
		default:
			break;
		}

	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	
	/**
	 * 显示切换到定位城市Dialog
	 */
	private void showLocalDialog() {
		// Without both a located city and a selected city there is nothing to compare, so no
		// dialog is shown.
		if(android.text.TextUtils.isEmpty(cityBean.getLocation_city()) || 
				android.text.TextUtils.isEmpty(cityBean.getSelectCity())){
			return;
		}
		if (!cityBean.getSelectCity().equals(cityBean
				.getLocation_city()) && isChangeCity) {// 当前城市与定位城市不同，且是第一进入，才切换
		
			cityDialog = new MaterialDialog
					.Builder(this)
					.title(getResString(R.string.tip))
					.content(getResources().getString(R.string.choose_city_content)+cityBean.getSelectCity()+getResources().getString(R.string.location_city_content)+cityBean.getLocation_city()+"?")
					.positiveText(getResString(R.string.confirm))
					.progressIndeterminateStyle(false)
					.negativeText(getResString(R.string.cancel))
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onNegative(MaterialDialog dialog) {
							cityDialog.dismiss();
							super.onNegative(dialog);
						}

						@Override
						public void onPositive(MaterialDialog dialog) {
							//删除标签
							XGPushManager.deleteTag(MainActivity.this, cityBean.getCity_id());
							//设置当前
							cityBean.setSelectCity(cityBean.getLocation_city());
							cityBean.setCity_id(cityBean.getLocation_city_id());
							// Persists the switch so later getCurrentCity calls, including the one
							// at the top of every broadcast, return the located city.
							setCurrentCity(cityBean);
							
							// Both flags are cleared before the pages refresh for the new city.
							AppConfig.RefreshHot=false;
							AppConfig.Refresh=false;
							nearFrag.refresh(address);
							homePageFrag.refreshBanner(cityBean);
							XGPushManager.setTag(MainActivity.this, cityBean.getCity_id());
							
							//发广播，传递数据
							Intent intent = new Intent();
							// Limiting the broadcast to the app's own package keeps the new city
							// name from reaching other apps.
							intent.setPackage("com.brivavan.qingtuan");
							intent.setAction("CityName");
							intent.putExtra("city", cityBean.getLocation_city());
							sendBroadcast(intent);
							cityDialog.dismiss();
							super.onPositive(dialog);
						}
					})
					.show();
			isChangeCity = false;
		}
	}
	
	@Override
	protected void onRestart() {
		// After a restart the profile is reloaded only when a user is logged in and AppConfig
		// reports a changed avatar.
		if(!android.text.TextUtils.isEmpty(getToken()) && 
				AppConfig.isHeadChange){
			requestUserInfo();
		}
		super.onRestart();
	}
	/**
	 * 获取用户个人信息
	 * **/
	private void requestUserInfo() {
		HttpUtils httpUtils = new HttpUtils();
		// A cache expiry of 0 makes each call fetch the profile fresh instead of reusing a cached
		// response.
		httpUtils.configCurrentHttpCacheExpiry(0);
		
		Type type = new TypeToken<BaseBean<UserBean>>(){}.getType();
		String url = "http://api.tuangou.example/member/getuserinfo?";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", getToken());
		// The token map is signed for a GET to this url, and the returned query string is appended
		// after the "?".
		String signStr = encryptionString(map, url, "GET");
		url += signStr;
		
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new CustomCallBack(this, new CustomCallBackResult() {
					
					@Override
					public void customResult(Object object) {
						BaseBean<UserBean> beanBaseBean = (BaseBean<UserBean>) object;
						UserBean userBean = beanBaseBean.getData();
						// Stores the full profile first, then refreshes the personal page and
						// registers push under an alias built from the user id.
						setUserData(userBean);
						personalFrag.refresh(userBean);
						xgRegister(userBean);	
					}
				}, type, false));
	}
	
	/**
	 * 获取用户个人中心信息
	 * **/
	private void updateUserInfo() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		
		Type type = new TypeToken<BaseBean<SimpleUserBean>>(){}.getType();
		String url = "http://api.tuangou.example/member/getuserinfo?";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", getToken());
		// Asks for the common fields only; the response is parsed as SimpleUserBean rather than
		// the full UserBean.
		map.put("common_field", "Y");
		String signStr = encryptionString(map, url, "GET");
		url += signStr;
		
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new CustomCallBack(this, new CustomCallBackResult() {
					
					@Override
					public void customResult(Object object) {
						BaseBean<SimpleUserBean> beanBaseBean = (BaseBean<SimpleUserBean>) object;
						// With no data nothing changes; otherwise score, avatar, money and
						// username are copied onto the stored profile and the other stored fields
						// are kept.
						if( beanBaseBean.getData() != null  ){
							
							UserBean userBean = getUserData();
							userBean.setScore(beanBaseBean.getData().getScore());
							userBean.setAvatar(beanBaseBean.getData().getAvatar());
							userBean.setMoney(beanBaseBean.getData().getMoney());
							userBean.setUsername(beanBaseBean.getData().getUsername());
							
							setUserData(userBean);
							personalFrag.refresh( getUserData());
						}
			
					}
				}, type));
	}
	
	/**
	 * 信鸽推送注册
	 * */
	private void xgRegister(UserBean userBean){
		//信鸽推送注册
		XGPushManager.registerPush(this, "*");
		//信鸽推送注册account
		XGPushManager.registerPush(this, "xgAlias_"+userBean.getId());
		
	}
	
	/**
	 * 双击退出应用
	 * */
	private static boolean isExit = false;
	/**
	 * Fires two seconds after the first back press and clears isExit, ending the window for the
	 * second press.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	/**
	 * 回调，监听返回按钮事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// Every back press is routed to exit(); other keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			b = false;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	/**
	 * 关闭应用
	 */
	private void exit() {
		// Example: a press at t=0 sets isExit and shows the toast; a second press before t=2000 ms
		// reaches the else branch and closes the app, while a press after the handler has reset
		// isExit starts over.
		if (!isExit) {
			isExit = true;
			showToastShort(getResources().getString(R.string.exit));
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {

			//解除信鸽推送注册
			XGPushManager.registerPush(this, "*");
			// Asks the application object to run its exit, then finishes this activity.
			YoungBuyApplication.getInstance().exit();
			this.finish();
		}
	}

	/**
	 * 监听广播改变页面数据
	 */
	private RefreshBroad refreshBroad = new RefreshBroad();

	class RefreshBroad extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Re-reads the saved city so every branch below works with the latest stored choice.
			cityBean=getCurrentCity();
			if (intent.getAction().equals("CityRefresh")) {
				// Category lists belong to the old city, so they are emptied before the home and
				// near pages reload.
				clearTypeList();
				 
				homePageFrag.refreshBanner(cityBean);
				homePageFrag.requestDingZuoStatus(cityBean);
				homePageFrag.requestActivity(false);
				nearFrag.refresh(address);
			} 
			else if (intent.getAction().equals("personRefresh")) { 			//个人中心刷新
				personalFrag.refresh(null); 
			}
			else if (intent.getAction().equals("near_refresh")) {  			//附近特卖刷新
 				// The client only exists once the near tab has been selected, so this broadcast
 				// does nothing before then.
 				if(mLocationClient != null){
 					startLocation();
 				}
			}
			else if(intent.getAction().equals("data_update")){		
				updateUserInfo();
			}
			else if(intent.getAction().equals("isNeedBackToUserCentre")){			// 跳转到个人中心页面
				vp_viewpage.setCurrentItem(3);
			}
			else if(intent.getAction().equals("nearSearch")){
				nearFrag.refreshDiscountOrder();
			}
			else {  																		// 更新广播
				// Reached by "updateThis", the only registered action without its own branch; its
				// "data" extra is read as an UpgradeBean.
				upgradeBean  = (UpgradeBean) intent.getSerializableExtra("data");
			}
		}
	}

	
	@Override
	protected void onDestroy() {
		// Unregistering first stops broadcasts from reaching fragments while the activity is being
		// torn down.
		unregisterReceiver(refreshBroad);
		// Resets the stored category list so that only the first entry is selected; a null list is
		// saved back as null.
		ArrayList<TypeListBean> typeListBeans = getTypeListBeans();// 刷新分类list中选中状态
		if(typeListBeans != null){
			for (int i = 0; i < typeListBeans.size(); i++) {
				if (i == 0) {
					typeListBeans.get(i).setIsSelect(true);
				} else {
					typeListBeans.get(i).setIsSelect(false);
				}
			}
		}
		setTypeListBeans(typeListBeans);
		vp_viewpage.removeAllViews();
		super.onDestroy();
	}
	
	/**
	 * 换城市时，清空分类信息
	 */
	private void clearTypeList() {
		// Only non-null lists are replaced with empty ones; a null list is left as it is.
		if(getTypeBeans() != null)
			setTypeBeans(new ArrayList<>());
		
		if(getTypeListBeans() != null)
			setTypeListBeans(new ArrayList<>());
	}
	/**
	 * Created lazily by startLocation and reused afterwards; it is null until the near tab is
	 * first selected.
	 */
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();

	// 设置相关参数
	private void setLocationOption() throws Exception {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 1000 ms, but the listener stops the client on the first result, so
		// each start yields a single fix.
		option.setScanSpan(1000);
		// Address lookup is needed for the city name and street address that the listener reads.
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	// 开始定位
	private void startLocation() {
		// The listener is registered only when the client is created, so repeated starts do not
		// add it twice.
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(this);
			mLocationClient.registerLocationListener(myListener);
		}

		try {
			// Failures are logged and swallowed, so tab selection goes on without a location.
			setLocationOption();
		} catch (Exception lE) {
			lE.printStackTrace();
			Log.e("定位异常", "" + lE.getMessage());
		}
	}

	// 定位回调函数
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stopping on the first callback turns each startLocation into a single location
			// request.
			mLocationClient.stop();
			// A fix without a city name is ignored, and the previous coordinates in AppConfig are
			// kept.
			if (location.getCity() != null) {
				double latitude = location.getLatitude();
				double longItude = location.getLongitude();
				// Coordinates are stored as decimal strings, for example 31.2304 becomes
				// "31.2304", for other code that reads AppConfig.
				AppConfig.lng = Double.toString(longItude);
				AppConfig.lat = Double.toString(latitude);
				// Changes only the in-memory city; nothing here saves it, and the next broadcast
				// reloads the stored city.
				cityBean.setSelectCity(location.getCity());
				// This local variable holds the street address from this fix and hides the
				// activity's address field, which this callback leaves unchanged.
				String address = location.getAddrStr();
				if(!TextUtils.isEmpty(AppConfig.lng) || !TextUtils.isEmpty(AppConfig.lat)){
					nearFrag.refresh(address);
				}
				// Sends the detected city name to analytics under the event "World".
				Properties prop = new Properties();
	            prop.setProperty("City",cityBean.getSelectCity());
	            StatService.trackCustomKVEvent(MainActivity.this, "World", prop);
			}
		}

	}


}
