/*
 * Models a community's work-order standards as a data object wrapping a list, each entry an id and
 * a name. Callers reach the entries through getData().getList(), and every class exposes getters
 * only.
 */
package com.calririo.smartclient.response;

import com.calririo.smartclient.base.BaseResponse;

import java.util.List;

/**
 * The work-order standards of a community (data: {list: [ListBean]}).
 */
public class OrderStandardResponse extends BaseResponse {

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
}
