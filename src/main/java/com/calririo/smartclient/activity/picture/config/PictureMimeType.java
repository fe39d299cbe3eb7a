package com.calririo.smartclient.activity.picture.config;

/**
 * Media kinds for the picture selector. Only images are picked.
 */
public final class PictureMimeType {

    private static final int TYPE_IMAGE = 1;

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    /**
     * Maps a MIME type such as "image/jpeg" to the media kind: 1 for images, 0 for anything else.
     */
    public static int pictureToVideo(String pictureType) {
        return pictureType != null && pictureType.startsWith("image") ? TYPE_IMAGE : 0;
    }
}
