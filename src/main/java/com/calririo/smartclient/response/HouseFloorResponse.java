package com.calririo.smartclient.response;

import com.calririo.smartclient.base.BaseResponse;
import com.calririo.smartclient.bean.FloorBean;

import java.util.List;

/**
 * The floors of a unit (data: [FloorBean]).
 */
public class HouseFloorResponse extends BaseResponse {

    private List<FloorBean> data;

    public List<FloorBean> getData() {
        return data;
    }
}
