/*
 * Wraps a single role object in data, and the only thing read from it is the role's name.
 */
package com.calririo.smartclient.response;

import com.calririo.smartclient.base.BaseResponse;

/**
 * One role (data: RoleBean).
 */
public class RoleDetailResponse extends BaseResponse {

    private RoleBean data;

    public RoleBean getData() {
        return data;
    }

    public static class RoleBean {
        private String roleName;

        public String getRoleName() {
            return roleName;
        }
    }
}
