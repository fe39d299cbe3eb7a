/*
 * Holds one floor record as plain fields with getters and setters; it implements Serializable so a
 * whole instance can go where Java serialization is used, and with no serialVersionUID declared
 * the runtime derives one from the class shape.
 */
package com.calririo.smartclient.bean;

import java.io.Serializable;

public class FloorBean implements Serializable {

    /**
     * floorDescribe :
     * floorImgUrl :
     * floorName : 一层楼
     * floorNo : filesmart001testcity002test0042fe2ce20fb159474f95bf354445d3aad5
     * id : 8
     */

    private String floorDescribe;
    private String floorImgUrl;
    private String floorName;
    private String floorNo;
    /**
     * An unset id reads as 0, not null, since it is a primitive int.
     */
    private int id;

    public String getFloorDescribe() {
        return floorDescribe;
    }

    public void setFloorDescribe(String floorDescribe) {
        this.floorDescribe = floorDescribe;
    }

    public String getFloorImgUrl() {
        return floorImgUrl;
    }

    public void setFloorImgUrl(String floorImgUrl) {
        this.floorImgUrl = floorImgUrl;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getFloorNo() {
        return floorNo;
    }

    public void setFloorNo(String floorNo) {
        this.floorNo = floorNo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
