package com.calririo.smartclient.bean;

import java.io.Serializable;

/**
 * One uploaded file as the server lists it; Serializable so lists of them travel in Intent extras.
 */
public class FilesBean implements Serializable {

    /**
     * fileName : front.jpg
     * location : /upload/2020/front.jpg
     */

    private String fileName;
    private String location;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
