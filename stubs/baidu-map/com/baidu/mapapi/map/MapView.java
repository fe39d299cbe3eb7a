/*
 * Stand-in for the Baidu map SDK (not served): keeps what the app adds, draws nothing.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * An empty view holding the map's state.
 */
public class MapView extends View {

    private final BaiduMap mMap = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mMap.clear();
    }
}
