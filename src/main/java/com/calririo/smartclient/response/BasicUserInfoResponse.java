package com.calririo.smartclient.response;

import com.calririo.smartclient.base.BaseResponse;

/**
 * A staff user's basic record (data: {realName}).
 */
public class BasicUserInfoResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Also the shape of an information item's createUser.
     */
    public static class DataBean {
        private String realName;

        public String getRealName() {
            return realName;
        }
    }
}
