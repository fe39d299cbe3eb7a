package com.calririo.smartclient.activity.picture.photoview;

/**
 * Callback when the scale changes
 */
public interface OnScaleChangedListener {
    /**
     * Same parameters as OnGestureListener.onScale, so a scale callback can be forwarded
     * unchanged.
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
