/*
 * Stand-in for the Baidu map SDK (not served): keeps what the app adds, draws nothing.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    private final LatLng mPosition;

    public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        mPosition = position;
    }
}
