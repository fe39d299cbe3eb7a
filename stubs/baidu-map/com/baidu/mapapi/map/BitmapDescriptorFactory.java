/*
 * Stand-in for the Baidu map SDK (not served): keeps what the app adds, draws nothing.
 */
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor();
    }
}
