/*
 * Shows a long toast with the given text, using the application context of the caller's context.
 */
package com.calririo.smartclient.activity.picture.tools;

import android.content.Context;
import android.widget.Toast;

public final class ToastManage {

    public static void s(Context context, String s) {
        Toast.makeText(context.getApplicationContext(), s, Toast.LENGTH_LONG).show();
    }
}
