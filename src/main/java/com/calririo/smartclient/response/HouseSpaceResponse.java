package com.calririo.smartclient.response;

import com.calririo.smartclient.base.BaseResponse;
import com.calririo.smartclient.bean.SpaceBean;

import java.util.List;

/**
 * The spaces of a community (data: [SpaceBean]).
 */
public class HouseSpaceResponse extends BaseResponse {

    private List<SpaceBean> data;

    public List<SpaceBean> getData() {
        return data;
    }
}
