package com.calririo.smartclient.response;

import com.calririo.smartclient.base.BaseResponse;

import java.util.List;

/**
 * The device types of a community (data: [TypeInfo]).
 */
public class DeviceTypeResponse extends BaseResponse {

    private List<TypeInfo> data;

    public List<TypeInfo> getData() {
        return data;
    }

    /**
     * An inner (non-static) class: callers create one with {@code response.new TypeInfo()}.
     */
    public class TypeInfo {
        private String name;
        /**
         * The type number that devices carry as deviceTypeNo.
         */
        private String type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
