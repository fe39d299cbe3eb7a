package com.calririo.smartclient.response;

import com.calririo.smartclient.base.BaseResponse;

import java.util.List;

/**
 * News and notices of a community (data: {list: [InfoBean]}).
 */
public class InformationResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<InfoBean> list;

        public List<InfoBean> getList() {
            return list;
        }
    }

    public static class InfoBean {
        private int id;
        /**
         * 0 news, anything else a notice.
         */
        private int infoType;
        private String infoTitle;
        private String infoContent;
        private String realName;
        /**
         * Epoch milliseconds.
         */
        private long createTime;
        /**
         * Not sent by the server: set locally from the ids the user has opened.
         */
        private boolean hasRead;

        public int getId() {
            return id;
        }

        public int getInfoType() {
            return infoType;
        }

        public String getInfoTitle() {
            return infoTitle;
        }

        public String getInfoContent() {
            return infoContent;
        }

        public String getRealName() {
            return realName;
        }

        public long getCreateTime() {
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
