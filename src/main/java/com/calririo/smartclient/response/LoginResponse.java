package com.calririo.smartclient.response;

import com.calririo.smartclient.base.BaseResponse;

/**
 * Answer to a login (data: {userInfo, subjectName, jwtToken}).
 */
public class LoginResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserInfoResponse.UserInfo userInfo;
        /**
         * The user's default community; empty when none is bound yet.
         */
        private String subjectName;
        private String jwtToken;

        public UserInfoResponse.UserInfo getUserInfo() {
            return userInfo;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public String getJwtToken() {
            return jwtToken;
        }
    }
}
