// 替身（stand-in）：百度地图覆盖物选项的基类。
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	/** 按选项造出覆盖物 */
	abstract Overlay create();
}
