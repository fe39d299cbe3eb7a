/*
 * Answer type for getHouseList. Unlike the space, building, unit and floor answers, data here
 * wraps the houses in a list object.
 */
package com.calririo.smartclient.response;

import com.calririo.smartclient.base.BaseResponse;
import com.calririo.smartclient.bean.HouseBean;

import java.util.List;

/**
 * The houses of a floor (data: {list: [HouseBean]}).
 */
public class HouseNumResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<HouseBean> list;

        public List<HouseBean> getList() {
            return list;
        }
    }
}
