package com.calririo.smartclient.activity.picture.widget.longimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * Decodes regions of an image.
 *
 */
public interface ImageRegionDecoder {

    /**
     * Initialise the decoder. When possible, this should extract all necessary metadata such as image dimensions
     * that are required in other methods. Ideally, the decoder should not remain open and consuming resources
     * between calls to this method.
     *
     * @param context Application context.
     * @param uri     URI of the image.
     * @return Dimensions of the encoded image.
     * @throws Exception if an error occurs during initialisation.
     */
    Point init(Context context, Uri uri) throws Exception;

    /**
     * Decode a region of the bitmap URI passed to init.
     *
     * @param sRect Region to decode.
     * @param sampleSize Subsample size for decoding.
     * @return Decoded bitmap
     */
    Bitmap decodeRegion(Rect sRect, int sampleSize);

    /**
     * Whether the decoder has finished initialising and can be used safely from multiple threads.
     *
     * @return true if the decoder is ready to be used.
     */
    boolean isReady();

    /**
     * Called by the view after all tiles are loaded and displayed, when the decoder should release any resources.
     */
    void recycle();

}
