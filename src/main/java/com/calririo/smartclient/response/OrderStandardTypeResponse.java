/*
 * Carries the order types of one work-order standard as a flat list directly in data, one level
 * shallower than the standards answer. Each type gives an id and a display name.
 */
package com.calririo.smartclient.response;

import com.calririo.smartclient.base.BaseResponse;

import java.util.List;

/**
 * The order types of one work-order standard (data: [TypeBean]).
 */
public class OrderStandardTypeResponse extends BaseResponse {

    private List<TypeBean> data;

    public List<TypeBean> getData() {
        return data;
    }

    public static class TypeBean {
        private int id;
        private String orderTypeName;

        public int getId() {
            return id;
        }

        public String getOrderTypeName() {
            return orderTypeName;
        }
    }
}
