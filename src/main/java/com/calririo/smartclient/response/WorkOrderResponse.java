/*
 * Carries a user's work orders under data.list, reached through getData().getList(). Each order
 * gives its id, the name of its standard type, the work content and the creation time as text.
 */
package com.calririo.smartclient.response;

import com.calririo.smartclient.base.BaseResponse;

import java.util.List;

/**
 * A user's work orders (data: {list: [WorkOrderBean]}).
 */
public class WorkOrderResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<WorkOrderBean> list;

        public List<WorkOrderBean> getList() {
            return list;
        }
    }

    /**
     * Declared beside DataBean rather than inside it, so outside code refers to it as
     * WorkOrderResponse.WorkOrderBean.
     */
    public static class WorkOrderBean {
        private int id;
        private String orderStandardTypeName;
        private String workContent;
        /**
         * Shown as it comes.
         */
        private String createTime;

        public int getId() {
            return id;
        }

        public String getOrderStandardTypeName() {
            return orderStandardTypeName;
        }

        public String getWorkContent() {
            return workContent;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
