// 替身（stand-in）：百度地图 overlayutil.OverlayManager 的最小实现，把一组覆盖物加到 BaiduMap 上。
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	protected final BaiduMap mBaiduMap;
	private final List<Overlay> added = new ArrayList<>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	/** 要加的覆盖物 */
	public abstract List<OverlayOptions> getOverlayOptions();

	public abstract boolean onPolylineClick(Polyline polyline);

	/** 移走上次加的，再全部加上 */
	public final void addToMap() {
		mBaiduMap.getOverlays().removeAll(added);
		added.clear();
		for (OverlayOptions o : getOverlayOptions()) {
			added.add(mBaiduMap.addOverlay(o));
		}
	}

	/** 不画地图，无须缩放 */
	public void zoomToSpan() {
	}
}
