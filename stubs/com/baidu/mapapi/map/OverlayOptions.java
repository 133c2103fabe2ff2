// Stand-in for the Baidu map SDK's overlay options: the base type that BaiduMap.addOverlay takes.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
