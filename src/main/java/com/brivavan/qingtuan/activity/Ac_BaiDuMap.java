/*
 * Shows a merchant's branches on a Baidu map, marks the one nearest the user and can hand a
 * driving route to that branch to the Baidu Maps app or its web page. onCreate feeds the "data"
 * list into init, which posts a message so the handler starts a LocationClient. The first fix sets
 * currentPosition and runs initOverlay, which picks the nearest branch and posts a delayed message
 * that draws the markers. currentPosition, endPosition, branchListBeans and overlayOptionses are
 * shared by the location listener, marker taps and Navigation.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.utils.DistanceUtil;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.BranchListBean;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.io.File;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/******
 * 百度地图
 ******/
public class Ac_BaiDuMap extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.ll_MapCall)
	private LinearLayout ll_MapCall;
	@ViewInject(R.id.tv_loc)
	private TextView tv_loc;
	@ViewInject(R.id.tv_MerchantName)
	private TextView tv_MerchantName;
	@ViewInject(R.id.tv_MerchantAddress)
	private TextView tv_MerchantAddress;
	@ViewInject(R.id.tv_MerchantDistance)
	private TextView tv_MerchantDistance;

	/**
	 * Red marks the selected or nearest branch and blue marks all others; both are made in init
	 * before any overlay is built.
	 */
	BitmapDescriptor redBD;
	BitmapDescriptor blueBD;
	MapView mMapView = null;// 地图控件
	// 地图相关
	BaiduMap mBaidumap = null;
	/**
	 * Cleared by the first fix, so later fixes only move the camera and the location dot instead
	 * of rebuilding the markers.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	// 定位相关
	private LocationClient mLocClient;
	private MyLocationListenner myListener = new MyLocationListenner();
	private LatLng currentPosition;// 当前位置
	/**
	 * Distance in whole metres from currentPosition to the nearest branch found so far by
	 * initOverlay.
	 */
	private int Spacing;
	/**
	 * Destination for Navigation: set to the nearest branch by initOverlay and replaced by
	 * whichever marker is tapped.
	 */
	private LatLng endPosition;// 最近位置
	private Intent intent;
	/** 地图覆盖物管理对象 */
	OverlayManager manager;
	/**
	 * Filled only from fixes after the first one, and sent as the origin region in the web route.
	 */
	private String thiscity = "";
	private ArrayList<BranchListBean> branchListBeans;
	/**
	 * Message what 1 comes from initOverlay's delayed send and draws the markers. Any other value,
	 * such as the default what 0 sent by init and by a tap on tv_loc, restarts location. Both run
	 * on the main thread after the posting call returns.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				// Skips drawing when the activity is closing; manager is set only once initOverlay
				// has run.
				if (!isFinishing()) {
					manager.addToMap();
					// 设置显示最合适的外接矩形
					manager.zoomToSpan();
				}
			} else {
				// setLocationOption declares Exception; a failure is only printed, and no location
				// is requested.
				try {
					setLocationOption();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化地图
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.ac_baidumap);
		ViewUtils.inject(this);
		initActionBar();
		actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
		actionBarView.setTitleText(getResString(R.string.map));
		ll_MapCall.setOnClickListener(this);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaidumap = mMapView.getMap();
		if (getIntent() != null) {
			intent = getIntent();
			init();
		}
	}

	public void init() {
		// Precondition: the caller put a non-empty ArrayList of BranchListBean under "data";
		// get(0) below throws otherwise.
		branchListBeans = (ArrayList<BranchListBean>) intent
				.getSerializableExtra("data");
		// Shows the first branch at once; initOverlay replaces these texts with the nearest branch
		// once a fix arrives.
		tv_MerchantName.setText(branchListBeans.get(0).getPart_title());
		tv_MerchantAddress.setText(branchListBeans.get(0).getAddress());
		// 第一家以后没有坐标的分店不上地图，标注的序号仍和 branchListBeans 对应
		for (int i = branchListBeans.size() - 1; i > 0; i--) {
			if (TextUtils.isEmpty(branchListBeans.get(i).getLat()) || TextUtils.isEmpty(branchListBeans.get(i).getLng())) {
				branchListBeans.remove(i);
			}
		}
		// A new Message has what 0, so the handler takes the location path; it runs only after
		// init returns, by which time the marker icons below exist.
		Message msg = new Message();
		handler.sendMessage(msg);

		/** 红色覆盖层 */
		redBD = BitmapDescriptorFactory.fromResource(R.drawable.icon_redmark);
		/** 蓝色覆盖层 */
		blueBD = BitmapDescriptorFactory.fromResource(R.drawable.icon_bluemark);
		// 隐藏缩放控件
		int childCount = mMapView.getChildCount();
		View zoom = null;
		// Looks for the map view's ZoomControls child, if there is one, so it can be hidden.
		for (int i = 0; i < childCount; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		/** 隐藏缩放按钮 */
		if (zoom != null)
			zoom.setVisibility(View.GONE);
		/** 设置罗盘状态 */
		UiSettings mUiSettings = mBaidumap.getUiSettings();
		mUiSettings.setCompassEnabled(true);
		mMapView.removeViewAt(1);
	}

	/**
	 * Turning on the location layer first lets later setMyLocationData calls show the user's dot.
	 */
	private void setLocationOption() throws Exception {
		/** 开启定位图层 */
		mBaidumap.setMyLocationEnabled(true);
		// Each call stops any earlier client, then makes and starts a new LocationClient and
		// registers the listener again.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开GPS

		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(10000);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Re-posting what 0 builds a new client; because isFirstLoc is already false, the
		// resulting fix only recentres the map.
		case R.id.tv_loc:
			// 重新定位
			Message msg = new Message();
			handler.sendMessage(msg);
			break;

		case R.id.ll_MapCall:
			Navigation();
			break;
		}
	}

	/*** 重汇地图标注 */
	public void initOverlay() {
		// Only the first branch's coordinates are checked here; init already dropped later branches
		// without them.
		if (!"".equals(branchListBeans.get(0).getLat())
				&& !"".equals(branchListBeans.get(0).getLng())) {
			// Seeds the search with branch 0. For example, distances of 800, 500 and 500 m for
			// branches 0 to 2 give x = 1, because the strict comparison keeps the earliest of
			// equal distances.
			Spacing = (int) DistanceUtil.getDistance(currentPosition,
					new LatLng(Double.parseDouble(branchListBeans.get(0)
							.getLat()), Double.parseDouble(branchListBeans
							.get(0).getLng())));
			endPosition = new LatLng(Double.parseDouble(branchListBeans.get(0)
					.getLat()), Double.parseDouble(branchListBeans.get(0)
					.getLng()));
			// Index of the nearest branch; it indexes both overlayOptionses and branchListBeans,
			// which stay parallel because each branch adds one marker in order.
			int x = 0;
			for (int i = 0; i < branchListBeans.size(); i++) {
				// Double.parseDouble throws on a blank or malformed coordinate; only branch 0 is
				// checked above, and later branches were filtered in init.
				LatLng latLng = new LatLng(Double.parseDouble(branchListBeans
						.get(i).getLat()), Double.parseDouble(branchListBeans
						.get(i).getLng()));
				// 创建Marker信息
				final MarkerOptions ooA = new MarkerOptions().position(latLng)
						.icon(blueBD).zIndex(9).draggable(true);
				overlayOptionses.add(ooA);
				int distance = (int) DistanceUtil.getDistance(currentPosition,
						new LatLng(Double.parseDouble(branchListBeans.get(i)
								.getLat()), Double.parseDouble(branchListBeans
								.get(i).getLng())));
				if (Spacing > distance) {
					endPosition = new LatLng(Double.parseDouble(branchListBeans
							.get(i).getLat()), Double.parseDouble(branchListBeans
							.get(i).getLng()));
					Spacing = distance;
					x = i;
				}
			}
			// 初始化显示一个覆盖物
			MarkerOptions markerOptions = (MarkerOptions) overlayOptionses
					.get(x);
			// 创建Marker信息
			final MarkerOptions ooA = new MarkerOptions().position(
					markerOptions.getPosition()).icon(redBD).zIndex(9)
					.draggable(true);
			// Replaces the nearest branch's blue marker with a red one at the same position.
			overlayOptionses.set(x, ooA);
			// 将所有覆盖物显示
			manager = new OverlayManager(mBaidumap) {
				@Override
				public boolean onPolylineClick(Polyline polyline) {
					return false;
				}

				@Override
				public List<OverlayOptions> getOverlayOptions() {
					return overlayOptionses;
				}

				@Override
				public boolean onMarkerClick(Marker marker) {
					overlaySel(marker);
					return false;
				}
			};
			// Sends map marker taps to the manager, whose onMarkerClick recolours the markers
			// through overlaySel.
			mBaidumap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					manager.onMarkerClick(marker);
					return false;
				}
			});
			// 重新获取最近位置的坐标
			endPosition = new LatLng(Double.parseDouble(branchListBeans.get(x)
					.getLat()), Double.parseDouble(branchListBeans.get(x)
					.getLng()));
			// 设置延迟执行
			handler.sendEmptyMessageDelayed(1, 500);

			tv_MerchantName.setText(branchListBeans.get(x).getPart_title());
			tv_MerchantAddress.setText(branchListBeans.get(x).getAddress());

			// 设置距离精确到两位两小数
			double d = Spacing * 0.001;
			DecimalFormat df = new DecimalFormat("######0.00");
			tv_MerchantDistance.setText(df.format(d) + "km");
		}
	}

	/**
	 * Shared with the OverlayManager through getOverlayOptions; it holds one entry per branch, in
	 * branchListBeans order.
	 */
	ArrayList<OverlayOptions> overlayOptionses = new ArrayList<OverlayOptions>();

	/*** 点击覆盖物 */
	public void overlaySel(Marker marker) {
		// Removes every overlay, so addToMap below re-adds the recoloured markers without the old
		// ones.
		mBaidumap.clear();
		for (int i = 0; i < manager.getOverlayOptions().size(); i++) {
			MarkerOptions markerOptions = (MarkerOptions) manager
					.getOverlayOptions().get(i);
			// Matches on exact coordinates; if several branches share a position, all of them turn
			// red and the texts show the last one.
			if (markerOptions.getPosition().latitude == marker.getPosition().latitude
					&& markerOptions.getPosition().longitude == marker
							.getPosition().longitude) {
				// 创建Marker信息
				final MarkerOptions ooA = new MarkerOptions().position(
						markerOptions.getPosition()).icon(redBD).zIndex(9)
						.draggable(true);
				// Writing into overlayOptionses changes what the manager draws, since
				// getOverlayOptions returns this same list.
				overlayOptionses.set(i, ooA);
				tv_MerchantName.setText(branchListBeans.get(i).getPart_title());
				tv_MerchantAddress.setText(branchListBeans.get(i).getAddress());
				endPosition = new LatLng(Double.parseDouble(branchListBeans
						.get(i).getLat()), Double.parseDouble(branchListBeans
						.get(i).getLng()));
				// Distance from the user to the tapped branch in metres; for example, 2560 is
				// shown as "2.56km".
				int distance = (int) DistanceUtil.getDistance(currentPosition,
						endPosition);
				// 设置距离精确到两位两小数
				double d = distance * 0.001;
				DecimalFormat df = new DecimalFormat("######0.00");
				tv_MerchantDistance.setText(df.format(d) + "km");
			} else {
				// 创建Marker信息
				final MarkerOptions ooA = new MarkerOptions().position(
						markerOptions.getPosition()).icon(blueBD).zIndex(9)
						.draggable(true);
				overlayOptionses.set(i, ooA);
			}
		}
		manager.addToMap();
	}

	/**
	 * 监测应用是否安装
	 * 
	 * @param packageName
	 */
	private boolean isInstallByread(String packageName) {
		// Counts the package as installed when its /data/data directory exists as seen by this
		// app.
		return new File("/data/data/" + packageName).exists();
	}

	/** 调起百度地图客户端导航，失败时打开百度地图网页版 */
	public void Navigation() {
		// Both positions are set only after the first fix and initOverlay, so a tap before then
		// does nothing.
		if (null != currentPosition && null != endPosition) {
			Intent intent;
			try {
				// Intent.getIntent parses the intent URI. If the Baidu Maps app is absent,
				// startActivity throws, and either failure goes to the catch below.
				intent = Intent
						.getIntent("intent://map/direction?origin=latlng:"
								+ currentPosition.latitude + ","
								+ currentPosition.longitude
								+ "|name:当前位置"
								+ "&destination="
								+ endPosition.latitude
								+ ","
								+ endPosition.longitude
								+ "&mode=driving&src=yourAppName"
								+ "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
				startActivity(intent); // 启动调用
			} catch (Exception e) {
				try {
					// The web route needs both the located city and the selected city from
					// getCurrentCity; if either is empty, the user is asked to try again.
					if (TextUtils.isEmpty(getCurrentCity().getLocation_city())||TextUtils.isEmpty(getCurrentCity().getSelectCity())) {
						showToastLong("请稍后再试");
					}else {
						// The origin region uses thiscity, which stays empty until a second fix;
						// the destination region is the selected city.
						intent = Intent.getIntent("http://api.map.baidu.com/direction?"
								+ "origin="
								+ "latlng:" + currentPosition.latitude + ","
								+ currentPosition.longitude + // 当前位置
								"|name:当前位置" + // 将当前位置显示在起点的位置
								"&destination=" + "latlng:" + endPosition.latitude
								+ "," + endPosition.longitude + "|name:商家位置" + // 将目的地显示在终点的位置
								"&mode=driving" + // （driving表示驾车、transit表示公交、walking表示步行）
								"&region="
								+ "origin_region:"
								+ thiscity
								+ "" // 起点所在城市
								+ ",destination_region:"
								+ getCurrentCity().getSelectCity()
								+ ""// 终点所在城市
								+ "&output=html&src=" + "示例客户端"); // 显示百度地图web版
						startActivity(intent); // 启动调用

					}
					
				} catch (URISyntaxException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;

			// Stopping after every fix means each start gives one handled location, despite the
			// 10000 ms scan span.
			mLocClient.stop();

			if (isFirstLoc) {
				isFirstLoc = false;
				currentPosition = new LatLng(location.getLatitude(),
						location.getLongitude());

				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(location.getLatitude())
						.accuracy(0)
						.longitude(location.getLongitude()).build();
				mBaidumap.setMyLocationData(locData);
				// 我的位置地图缩放
				MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(17);
				mBaidumap.animateMapStatus(u);
				// 初始化覆盖物
				initOverlay();
				// The relocate button is offered only when there is a single branch.
				if (branchListBeans.size()==1) {
					tv_loc.setOnClickListener(Ac_BaiDuMap.this);
					tv_loc.setVisibility(View.VISIBLE);
				} else {
					tv_loc.setVisibility(View.GONE);
				}

			} else {
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(location.getLatitude())
						.accuracy(0)
						.longitude(location.getLongitude()).build();
				mBaidumap.setMyLocationData(locData);

				thiscity = location.getCity();
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				// Later fixes only recentre the map on the user; the markers and the distance text
				// are not recalculated.
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaidumap.animateMapStatus(u);
			}
		}
	}

	@Override
	protected void onPause() {
		// 在activity执行onPause时执行mMapView. onPause (),实现地图生命周期管理
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// 在activity执行onResume时执行mMapView. onResume (), 实现地图生命周期管理
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		if (mLocClient != null) {
			mLocClient.stop();
		}
		// 在activity执行onDestroy时执行mMapView.onDestroy(),实现地图生命周期管理
		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
		}
		super.onDestroy();
	}
}
