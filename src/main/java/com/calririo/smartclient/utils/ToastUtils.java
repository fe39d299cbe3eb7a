package com.calririo.smartclient.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new toast cancels the one still showing.
 */
public class ToastUtils {

    private static Toast mToast;

    public static void showToast(Context context, CharSequence msg, int duration) {
        cancelToast();
        mToast = Toast.makeText(context.getApplicationContext(), msg, duration);
        mToast.show();
    }

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getResources().getText(resId), duration);
    }

    public static void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }
}
