package com.calririo.smartclient.activity.picture.widget.longimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Decodes a whole image into a bitmap.
 *
 */
public interface ImageDecoder {

    /**
     * Decode a bitmap. The URI may refer to a file on the local device, an asset, or a resource.
     *
     * @param context Application context.
     * @param uri     URI of the image.
     * @return Decoded bitmap
     * @throws Exception if an error occurs during decoding.
     */
    Bitmap decode(Context context, Uri uri) throws Exception;


}
