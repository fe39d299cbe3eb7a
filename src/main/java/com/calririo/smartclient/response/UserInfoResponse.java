package com.calririo.smartclient.response;

import com.calririo.smartclient.base.BaseResponse;
import com.calririo.smartclient.bean.FilesBean;

import java.util.List;

/**
 * One app user (data: UserInfo); also the answer to registering.
 */
public class UserInfoResponse extends BaseResponse {

    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    /**
     * An app user's record; login answers carry the same record as data.userInfo.
     */
    public static class UserInfo {
        private int id;
        private int orgId;
        private int subjectId;
        private String userName;
        private String mobile;
        /**
         * Stored by the app as the password for the next automatic login.
         */
        private String salt;
        /**
         * 1 not certified, 2 certified, 5 refused.
         */
        private int authStatus;
        private String cardNo;
        private String photoUrl;
        /**
         * The ID card photos, front first.
         */
        private List<FilesBean> userCardImg;

        public int getId() {
            return id;
        }

        public int getOrgId() {
            return orgId;
        }

        public int getSubjectId() {
            return subjectId;
        }

        public String getUserName() {
            return userName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getSalt() {
            return salt;
        }

        public int getAuthStatus() {
            return authStatus;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public List<FilesBean> getUserCardImg() {
            return userCardImg;
        }
    }
}
