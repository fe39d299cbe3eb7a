/*
 * Stand-in for the Baidu map SDK (not served): keeps what the app adds, draws nothing.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
