package com.calririo.smartclient.response;

import com.calririo.smartclient.base.BaseResponse;

import java.util.List;

/**
 * A user's notices (data: {list: [NoticeBean]}).
 */
public class NoticeResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<NoticeBean> list;

        public List<NoticeBean> getList() {
            return list;
        }
    }

    public static class NoticeBean {
        private int id;
        private String title;
        private String content;
        /**
         * Shown as it comes.
         */
        private String createTime;
        /**
         * Not sent by the server: set locally from the ids the user has opened.
         */
        private boolean hasRead;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public boolean isHasRead() {
            return hasRead;
        }

        public void setHasRead(boolean hasRead) {
            this.hasRead = hasRead;
        }
    }
}
