/*
 * Holds one space record as plain fields with getters and setters; it is Serializable with no
 * serialVersionUID declared, so renaming or adding fields changes the derived one and stops older
 * serialized instances from being read.
 */
package com.calririo.smartclient.bean;

import java.io.Serializable;

public class SpaceBean implements Serializable {

    /**
     * parrentIds :
     * spaceDescribe :
     * spaceName : 一层房间
     * spaceNo : filesmart001testcity002test0042fe2ce20fb159474f95bf354445d3aad5
     * id : 11
     */

    private String parrentIds;
    private String spaceDescribe;
    private String spaceName;
    private String spaceNo;
    /**
     * id defaults to 0 when never set.
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * parrentIds is stored and returned as one String with no parsing or checks.
     */
    public String getParrentIds() {
        return parrentIds;
    }

    public void setParrentIds(String parrentIds) {
        this.parrentIds = parrentIds;
    }

    public String getSpaceDescribe() {
        return spaceDescribe;
    }

    public void setSpaceDescribe(String spaceDescribe) {
        this.spaceDescribe = spaceDescribe;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }

    public String getSpaceNo() {
        return spaceNo;
    }

    public void setSpaceNo(String spaceNo) {
        this.spaceNo = spaceNo;
    }
}
