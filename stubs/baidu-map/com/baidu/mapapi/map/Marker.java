/*
 * Stand-in for the Baidu map SDK (not served): keeps what the app adds, draws nothing.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private final LatLng mPosition;
    private final Bundle mExtraInfo;

    Marker(LatLng position, Bundle extraInfo) {
        mPosition = position;
        mExtraInfo = extraInfo;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }
}
