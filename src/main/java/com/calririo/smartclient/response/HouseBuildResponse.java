/*
 * Answer type for getBuildList; data is the bare list of buildings, with no wrapping list object.
 */
package com.calririo.smartclient.response;

import com.calririo.smartclient.base.BaseResponse;
import com.calririo.smartclient.bean.BuildingBean;

import java.util.List;

/**
 * The buildings of a space (data: [BuildingBean]).
 */
public class HouseBuildResponse extends BaseResponse {

    private List<BuildingBean> data;

    public List<BuildingBean> getData() {
        return data;
    }
}
