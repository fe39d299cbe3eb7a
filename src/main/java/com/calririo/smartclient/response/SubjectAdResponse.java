package com.calririo.smartclient.response;

import com.calririo.smartclient.base.BaseResponse;
import com.calririo.smartclient.bean.FilesBean;

import java.util.List;

/**
 * The ads shown for a community (data: {list: [ListBean]}).
 */
public class SubjectAdResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * Opened in a web view on tap; relative links are resolved against the image host.
             */
            private String linkUrl;
            private List<FilesBean> imgList;

            public String getLinkUrl() {
                return linkUrl;
            }

            public List<FilesBean> getImgList() {
                return imgList;
            }
        }
    }
}
