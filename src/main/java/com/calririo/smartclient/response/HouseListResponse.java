/*
 * Answer type for getHouse: data wraps the list of house contracts. Each contract carries its
 * community and its full location from space down to house as nested records, plus its contract
 * terms and review status.
 */
package com.calririo.smartclient.response;

import com.calririo.smartclient.base.BaseResponse;
import com.calririo.smartclient.bean.BuildingBean;
import com.calririo.smartclient.bean.FloorBean;
import com.calririo.smartclient.bean.HouseBean;
import com.calririo.smartclient.bean.SpaceBean;

import java.io.Serializable;
import java.util.List;

/**
 * A user's house contracts (data: {list: [ListBean]}).
 */
public class HouseListResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }
    }

    /**
     * One house contract; Serializable, with all its nested records, because it is handed to the
     * edit screen as an Intent extra.
     */
    public static class ListBean implements Serializable {
        /**
         * id names this contract record, separate from the ids inside the nested location records.
         */
        private int id;
        private int subjectId;
        /**
         * The nested records use the bean types that getSpaceList through getHouseList return.
         * Each one must be Serializable, or writing this record into an Intent fails with
         * NotSerializableException.
         */
        private OrgSubjectResponse.SubjectInfo subject;
        private SpaceBean space;
        private BuildingBean building;
        private HouseUnitResponse.UnitBean unit;
        private FloorBean floor;
        private HouseBean house;
        /**
         * 1 自住 (owner-occupied), 2 租赁 (rented).
         */
        private int contractType;
        /**
         * The contract dates stay as the strings that come in.
         */
        private String contractStartDate;
        private String contractEndDate;
        /**
         * 1 pending, 2 approved, 3 refused.
         */
        private int authStatus;

        public int getId() {
            return id;
        }

        public int getSubjectId() {
            return subjectId;
        }

        public OrgSubjectResponse.SubjectInfo getSubject() {
            return subject;
        }

        public SpaceBean getSpace() {
            return space;
        }

        public BuildingBean getBuilding() {
            return building;
        }

        public HouseUnitResponse.UnitBean getUnit() {
            return unit;
        }

        public FloorBean getFloor() {
            return floor;
        }

        public HouseBean getHouse() {
            return house;
        }

        public int getContractType() {
            return contractType;
        }

        public String getContractStartDate() {
            return contractStartDate;
        }

        public String getContractEndDate() {
            return contractEndDate;
        }

        /**
         * Returns the raw code. A record whose status was never set reads 0, which is outside the
         * three listed values.
         */
        public int getAuthStatus() {
            return authStatus;
        }
    }
}
