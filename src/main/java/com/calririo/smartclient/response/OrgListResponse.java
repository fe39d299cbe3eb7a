/*
 * Holds every organisation under data.list, each entry an id and a name, reached through
 * getData().getList(). OrgBean is a sibling of DataBean rather than nested in it, so outside code
 * names it OrgListResponse.OrgBean.
 */
package com.calririo.smartclient.response;

import com.calririo.smartclient.base.BaseResponse;

import java.util.List;

/**
 * All organisations (data: {list: [OrgBean]}).
 */
public class OrgListResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<OrgBean> list;

        public List<OrgBean> getList() {
            return list;
        }
    }

    public static class OrgBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
