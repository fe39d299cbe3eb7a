/*
 * Stand-in for the Baidu map SDK (not served): keeps what the app adds, draws nothing.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    /**
     * The overlay that BaiduMap.addOverlay keeps and returns.
     */
    abstract Overlay createOverlay();
}
