/*
 * Carries one community's details as a single object in data: the principal's phone and the
 * community's coordinates.
 */
package com.calririo.smartclient.response;

import com.calririo.smartclient.base.BaseResponse;

/**
 * One community's details (data: DataBean).
 */
public class SubjectDetailResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String principalPhone;
        /**
         * Latitude and longitude arrive as strings, so a caller that needs numbers must parse them
         * and handle unreadable text.
         */
        private String latitude;
        private String longitude;

        public String getPrincipalPhone() {
            return principalPhone;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
