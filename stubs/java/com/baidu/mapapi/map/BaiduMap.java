// 替身（stand-in）：百度地图 BaiduMap 的最小实现，覆盖物记在列表里，不画地图。
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	/** 标注点击 */
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final List<Overlay> overlays = new ArrayList<>();
	private final UiSettings uiSettings = new UiSettings();
	private OnMarkerClickListener markerClickListener;
	private MyLocationData locationData;

	BaiduMap() {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/**
	 * Ignored here; location data is still stored and readable.
	 */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	/** 不画地图，视野变化不生效 */
	public void animateMapStatus(MapStatusUpdate update) {
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay o = options.create();
		overlays.add(o);
		return o;
	}

	public void clear() {
		overlays.clear();
	}

	/** 地图上的覆盖物（测试读） */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l) {
		markerClickListener = l;
	}

	/** 测试用：点一个标注 */
	public boolean clickMarkerForTest(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}
}
