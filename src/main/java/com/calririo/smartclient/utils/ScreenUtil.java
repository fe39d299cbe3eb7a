package com.calririo.smartclient.utils;

import android.content.Context;

/**
 * Converts between dp and pixels for the device's display.
 */
public class ScreenUtil {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
