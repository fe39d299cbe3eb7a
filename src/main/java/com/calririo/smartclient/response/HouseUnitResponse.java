package com.calririo.smartclient.response;

import com.calririo.smartclient.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The units of a building (data: [UnitBean]).
 */
public class HouseUnitResponse extends BaseResponse {

    private List<UnitBean> data;

    public List<UnitBean> getData() {
        return data;
    }

    /**
     * One unit; Serializable because a house record holding it travels in an Intent extra.
     */
    public static class UnitBean implements Serializable {
        private String unitName;
        private int id;

        public String getUnitName() {
            return unitName;
        }

        public int getId() {
            return id;
        }
    }
}
