package com.calririo.smartclient.activity.picture.photoview;

/**
 * Callback when the user drags
 */
public interface OnViewDragListener {
    /**
     * Same shape as OnGestureListener.onDrag, so drag deltas can be passed straight through.
     */
    void onDrag(float dx, float dy);
}
