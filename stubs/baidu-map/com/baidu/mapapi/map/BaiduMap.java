/*
 * Stand-in for the Baidu map SDK (not served): keeps what the app adds, draws nothing.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Overlay> mOverlays = new ArrayList<>();
    private InfoWindow mInfoWindow;
    private MapStatus mMapStatus;
    private OnMarkerClickListener mMarkerClickListener;

    BaiduMap() {
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        mOverlays.add(overlay);
        return overlay;
    }

    /**
     * Removes every overlay and the info window.
     */
    public void clear() {
        mOverlays.clear();
        mInfoWindow = null;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        mInfoWindow = infoWindow;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mMapStatus = update.mapStatus;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    /**
     * Test hook (nothing is drawn to tap): the markers on the map, in the order they were added.
     */
    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : mOverlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    /**
     * Test hook: what a tap on the marker does, i.e. hands it to the marker click listener.
     * Returns the listener's answer, false when there is no listener or the marker is not on the map.
     */
    public boolean performMarkerClick(Marker marker) {
        if (mMarkerClickListener == null || !mOverlays.contains(marker)) {
            return false;
        }
        return mMarkerClickListener.onMarkerClick(marker);
    }
}
