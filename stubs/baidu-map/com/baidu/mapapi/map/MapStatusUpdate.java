/*
 * Stand-in for the Baidu map SDK (not served): keeps what the app adds, draws nothing.
 */
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

    final MapStatus mapStatus;

    MapStatusUpdate(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }
}
