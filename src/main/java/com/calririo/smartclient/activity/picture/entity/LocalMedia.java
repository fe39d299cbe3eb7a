package com.calririo.smartclient.activity.picture.entity;

/**
 * One picked picture: the picker's Uri string as path and a local copy as compressPath.
 */
public class LocalMedia {

    private final String path;
    private final String compressPath;
    private final String pictureType;

    public LocalMedia(String path, String compressPath, String pictureType) {
        this.path = path;
        this.compressPath = compressPath;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    /**
     * A readable file in the app's cache directory.
     */
    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCompressed() {
        return compressPath != null;
    }

    /**
     * Nothing is cropped here, so there is no cut file.
     */
    public boolean isCut() {
        return false;
    }

    public String getCutPath() {
        return null;
    }

    /**
     * The MIME type, e.g. "image/jpeg".
     */
    public String getPictureType() {
        return pictureType;
    }

    public String getMimeType() {
        return pictureType;
    }
}
