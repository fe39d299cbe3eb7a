/*
 * Reads one theme attribute from a context as a color, boolean or drawable. Each method wraps the
 * attribute id in a one-element array, reads index 0 of the resulting TypedArray, and recycles the
 * array before returning the value.
 */
package com.calririo.smartclient.activity.picture.tools;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public class AttrsUtils {


    public static int getTypeValueColor(Context context, int attr) {
        int color = 0;
        TypedValue typedValue = new TypedValue();
        int[] attribute = new int[]{attr};
        // typedValue is never filled, so its resourceId is the int default of 0 when it is passed
        // here.
        TypedArray typedArray = context.obtainStyledAttributes(typedValue.resourceId, attribute);
        // Falls back to white when the attribute holds no color.
        color = typedArray.getColor(0, Color.WHITE);
        typedArray.recycle();
        return color;
    }

    public static boolean getTypeValueBoolean(Context context, int attr) {
        boolean aBoolean = false;
        TypedValue typedValue = new TypedValue();
        int[] attribute = new int[]{attr};
        TypedArray typedArray = context.obtainStyledAttributes(typedValue.resourceId, attribute);
        // Falls back to false when the attribute holds no boolean.
        aBoolean = typedArray.getBoolean(0, false);
        typedArray.recycle();
        return aBoolean;
    }

    public static Drawable getTypeValuePopWindowImg(Context context, int attr) {
        Drawable color = null;
        TypedValue typedValue = new TypedValue();
        int[] attribute = new int[]{attr};
        TypedArray typedArray = context.obtainStyledAttributes(typedValue.resourceId, attribute);
        // getDrawable yields null when the attribute is not defined, so callers can receive null.
        color = typedArray.getDrawable(0);
        typedArray.recycle();
        return color;
    }

}
