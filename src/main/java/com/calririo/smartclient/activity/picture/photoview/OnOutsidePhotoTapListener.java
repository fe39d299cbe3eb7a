package com.calririo.smartclient.activity.picture.photoview;

import android.widget.ImageView;

/**
 * Interface definition for a callback to be invoked when the user taps outside the Photo.
 *
 */
public interface OnOutsidePhotoTapListener {

    /**
     * A callback to receive taps that land outside the photo.
     *
     * @param view - View the user tapped.
     */
    void onOutsidePhotoTap(ImageView view);
}
