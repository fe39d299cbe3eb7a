/*
 * Holds one house record as plain fields with getters and setters, Serializable like the other
 * beans here, with no serialVersionUID declared. The fields carry no validation; setters store
 * whatever they are given, including null.
 */
package com.calririo.smartclient.bean;

import java.io.Serializable;

public class HouseBean implements Serializable {

    /**
     * areaBuild : 0
     * areaUsed : 0
     * houseDescribe :
     * houseName : 一号房子
     * houseNo : filesmart001testcity002test0042fe2ce20fb159474f95bf354445d3aad5
     * houseOri :
     * id : 9
     */

    private String areaBuild;
    /**
     * areaBuild and areaUsed are kept as Strings even though the sample above shows 0, so any
     * arithmetic needs the caller to parse them and handle empty or non-numeric text.
     */
    private String areaUsed;
    private String houseDescribe;
    private String houseName;
    private String houseNo;
    private String houseOri;
    /**
     * id is a primitive, so an instance never filled from data reports 0.
     */
    private int id;

    public String getAreaBuild() {
        return areaBuild;
    }

    public void setAreaBuild(String areaBuild) {
        this.areaBuild = areaBuild;
    }

    public String getAreaUsed() {
        return areaUsed;
    }

    public void setAreaUsed(String areaUsed) {
        this.areaUsed = areaUsed;
    }

    public String getHouseDescribe() {
        return houseDescribe;
    }

    public void setHouseDescribe(String houseDescribe) {
        this.houseDescribe = houseDescribe;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public String getHouseOri() {
        return houseOri;
    }

    public void setHouseOri(String houseOri) {
        this.houseOri = houseOri;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
