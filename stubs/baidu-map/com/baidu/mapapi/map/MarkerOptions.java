/*
 * Stand-in for the Baidu map SDK (not served): keeps what the app adds, draws nothing.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Only the position and the extra info reach the Marker; the looks are not kept as nothing is drawn.
 */
public final class MarkerOptions extends OverlayOptions {

    public enum MarkerAnimateType {
        none
    }

    private LatLng mPosition;
    private Bundle mExtraInfo;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions animateType(MarkerAnimateType animateType) {
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Marker(mPosition, mExtraInfo);
    }
}
