/*
 * Shared answer type for getCard and getCar in RetrofitUtil, so CardBean holds the fields of both
 * kinds and a reader picks the ones that match its request.
 */
package com.calririo.smartclient.response;

import com.calririo.smartclient.base.BaseResponse;

import java.util.List;

/**
 * A page of access cards or of cars (both come in this shape: data: {list: [CardBean]}).
 */
public class CardResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The list sits one level down inside data, so a reader goes through getData().getList().
     */
    public static class DataBean {
        private List<CardBean> list;

        public List<CardBean> getList() {
            return list;
        }
    }

    public static class CardBean {
        /**
         * Public: the car list reads the field directly.
         */
        public int id;
        // access card
        private String cardNo;
        /**
         * The validity bounds are kept as the strings that come in; nothing here parses or
         * compares them.
         */
        private String validStartTime;
        private String validEndTime;
        // car
        private String carNo;
        /**
         * Car fields, used by entries that come from getCar.
         */
        private String brandName;
        private String model;
        private String ownerUserName;
        private String mobile;

        public int getId() {
            return id;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getValidStartTime() {
            return validStartTime;
        }

        public String getValidEndTime() {
            return validEndTime;
        }

        public String getCarNo() {
            return carNo;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getModel() {
            return model;
        }

        public String getOwnerUserName() {
            return ownerUserName;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
