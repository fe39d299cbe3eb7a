/*
 * Converts density-independent pixels to whole pixels for the screen density.
 */
package com.calririo.smartclient.activity.picture.tools;

import android.content.Context;

public class ScreenUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5, which becomes
        // 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
