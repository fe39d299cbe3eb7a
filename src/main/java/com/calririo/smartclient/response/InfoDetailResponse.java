/*
 * Answer type for getInformationDetail: data is one item with its title, content, creation time,
 * author and attached images.
 */
package com.calririo.smartclient.response;

import com.calririo.smartclient.base.BaseResponse;
import com.calririo.smartclient.bean.FilesBean;

import java.util.List;

/**
 * One news item or notice in full (data: InfoData).
 */
public class InfoDetailResponse extends BaseResponse {

    private InfoData data;

    public InfoData getData() {
        return data;
    }

    public static class InfoData {
        private String infoTitle;
        private String infoContent;
        /**
         * Shown as it comes.
         */
        private String createTime;
        /**
         * Reuses BasicUserInfoResponse.DataBean, so only the author's realName is read from it.
         */
        private BasicUserInfoResponse.DataBean createUser;
        /**
         * Attached images as FilesBean records, the same type that work orders use for their
         * files.
         */
        private List<FilesBean> imgList;

        public String getInfoTitle() {
            return infoTitle;
        }

        public String getInfoContent() {
            return infoContent;
        }

        public String getCreateTime() {
            return createTime;
        }

        public BasicUserInfoResponse.DataBean getCreateUser() {
            return createUser;
        }

        public List<FilesBean> getImgList() {
            return imgList;
        }
    }
}
