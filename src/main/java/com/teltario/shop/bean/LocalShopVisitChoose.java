package com.teltario.shop.bean;

import java.io.Serializable;

/**
 * Users chosen to be told about a visit, with the text sent to them.
 */
public class LocalShopVisitChoose implements Serializable {
    private String userId;//ids joined with commas
    private String userStr;//names joined with commas
    private String content;
    private String areaStr;
    private String positionStr;


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserStr() {
        return userStr;
    }

    public void setUserStr(String userStr) {
        this.userStr = userStr;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAreaStr() {
        return areaStr;
    }

    public void setAreaStr(String areaStr) {
        this.areaStr = areaStr;
    }

    public String getPositionStr() {
        return positionStr;
    }

    public void setPositionStr(String positionStr) {
        this.positionStr = positionStr;
    }
}
