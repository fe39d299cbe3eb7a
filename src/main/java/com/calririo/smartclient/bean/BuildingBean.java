package com.calririo.smartclient.bean;

import java.io.Serializable;

/**
 * Data holder for one building; Serializable so it can travel inside an Intent extra.
 */
public class BuildingBean implements Serializable {

    /**
     * buildingName : 一号楼
     * id : 5
     */

    private String buildingName;
    private int id;

    public String getBuildingName() {
        return buildingName;
    }

    public int getId() {
        return id;
    }
}
