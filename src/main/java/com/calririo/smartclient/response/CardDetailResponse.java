/*
 * Answer type for getCardDetail: data is the bare list of devices the card opens, each with a code
 * and an address.
 */
package com.calririo.smartclient.response;

import com.calririo.smartclient.base.BaseResponse;

import java.util.List;

/**
 * The devices an access card opens (data: [CardDeviceBean]).
 */
public class CardDetailResponse extends BaseResponse {

    private List<CardDeviceBean> data;

    public List<CardDeviceBean> getData() {
        return data;
    }

    public static class CardDeviceBean {
        private String deviceCode;
        private String address;

        public String getDeviceCode() {
            return deviceCode;
        }

        public String getAddress() {
            return address;
        }
    }
}
