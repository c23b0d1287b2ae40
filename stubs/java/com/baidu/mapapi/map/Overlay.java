// 替身（stand-in）：百度地图覆盖物的基类。
package com.baidu.mapapi.map;

public abstract class Overlay {
}
