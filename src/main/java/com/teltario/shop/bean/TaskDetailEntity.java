/*
 * Plain data holder for one entry in a task's recipient list, with shop name, user name and
 * creation time, all kept as unparsed strings.
 */
package com.teltario.shop.bean;

/**
 * One shop and user a task was sent to.
 */
public class TaskDetailEntity {
    private String id;
    private String shopName;
    private String userName;
    /**
     * Unparsed text; any date format, or null, passes through the accessors unchanged.
     */
    private String createTime;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
