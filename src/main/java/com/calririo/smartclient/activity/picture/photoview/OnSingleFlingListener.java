/*
 * Fling callback that receives both motion events and the two velocities, and returns a boolean.
 */
package com.calririo.smartclient.activity.picture.photoview;

import android.view.MotionEvent;

/**
 * OnFling callback
 */
public interface OnSingleFlingListener {
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
