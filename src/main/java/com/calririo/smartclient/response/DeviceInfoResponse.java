/*
 * Answer type for getDeviceList: data wraps a list of devices, each with its numbers, name,
 * status, map position and the location records it sits in.
 */
package com.calririo.smartclient.response;

import com.calririo.smartclient.base.BaseResponse;
import com.calririo.smartclient.bean.BuildingBean;
import com.calririo.smartclient.bean.FloorBean;
import com.calririo.smartclient.bean.HouseBean;
import com.calririo.smartclient.bean.SpaceBean;

import java.util.List;

/**
 * A community's devices (data: {list: [DeviceBean]}).
 */
public class DeviceInfoResponse extends BaseResponse {

    /**
     * Stays null until parsing fills it; callers read getData().getList().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DeviceBean> list;

        public List<DeviceBean> getList() {
            return list;
        }
    }

    public static class DeviceBean {
        private String deviceNo;
        /**
         * getDeviceList takes this same kind of value as its deviceTypeNo filter.
         */
        private String deviceTypeNo;
        private String name;
        /**
         * Kept as a raw int; no meaning for its values is defined here.
         */
        private int deviceStatus;
        /**
         * Longitude.
         */
        private double xAxis;
        /**
         * Latitude.
         */
        private double yAxis;
        /**
         * The location chain from space down to house uses the same bean types as a house record,
         * with the unit type borrowed from HouseUnitResponse, so both can be read the same way.
         */
        private SpaceBean buildSpaceInfo;
        private BuildingBean buildBuilding;
        private HouseUnitResponse.UnitBean buildUnit;
        private FloorBean buildFloor;
        private HouseBean buildHouse;

        public String getDeviceNo() {
            return deviceNo;
        }

        public String getDeviceTypeNo() {
            return deviceTypeNo;
        }

        public String getName() {
            return name;
        }

        public int getDeviceStatus() {
            return deviceStatus;
        }

        public double getXAxis() {
            return xAxis;
        }

        public double getYAxis() {
            return yAxis;
        }

        public SpaceBean getBuildSpaceInfo() {
            return buildSpaceInfo;
        }

        public BuildingBean getBuildBuilding() {
            return buildBuilding;
        }

        public HouseUnitResponse.UnitBean getBuildUnit() {
            return buildUnit;
        }

        public FloorBean getBuildFloor() {
            return buildFloor;
        }

        public HouseBean getBuildHouse() {
            return buildHouse;
        }
    }
}
