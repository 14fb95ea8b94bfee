/*
 * Plain data holder for one picker entry, pairing a user id with the user name shown beside it;
 * both are strings set and read through the accessors.
 */
package com.teltario.shop.bean;

/**
 * A user offered by the visit user picker.
 */
public class LocalShopVisitSelect {
    private String userId;
    private String userName;


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
