package com.calririo.smartclient.response;

import com.calririo.smartclient.base.BaseResponse;

import java.util.List;

/**
 * Answer of the file server: success, MSG (why it failed) and DATA (one ImgBean per file sent,
 * in the order sent).
 */
public class UploadFileResponse extends BaseResponse {

    private String MSG;
    private List<ImgBean> DATA;

    public String getMSG() {
        return MSG;
    }

    public List<ImgBean> getDATA() {
        return DATA;
    }

    public static class ImgBean {
        private String fileName;
        private String location;

        public String getFileName() {
            return fileName;
        }

        public String getLocation() {
            return location;
        }
    }
}
