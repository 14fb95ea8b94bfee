package com.teltario.shop.bean;

import java.io.Serializable;

/**
 * One area level of a shop; indexNo is P (province), C (city), D (district) or M (market).
 */
public class LocalShopCountries implements Serializable {
    private String areaId;
    private String areaName;
    private String indexNo;


    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getIndexNo() {
        return indexNo;
    }

    public void setIndexNo(String indexNo) {
        this.indexNo = indexNo;
    }
}
