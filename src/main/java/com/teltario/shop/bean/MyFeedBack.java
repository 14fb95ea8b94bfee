/*
 * Serializable data holder for one to-do item, with every field a String, so default Java
 * serialization covers the whole object. Values are set and read through plain accessors with no
 * parsing or checking, so dates, states and type codes stay exactly as the text they were given.
 */
package com.teltario.shop.bean;

import java.io.Serializable;

/**
 * A to-do item. state "1" is done.
 */
public class MyFeedBack implements Serializable {
    private String id;
    private String title;
    private String content;
    private String executeContent;//what was done
    private String fromUserName;
    /**
     * Held as text; nothing here parses it, so its date format is whatever the setter received.
     */
    private String plantTime;//planned date
    private String updateTime;
    /**
     * No check limits state to the codes in the class comment; any text, or null, is stored as
     * given.
     */
    private String state;
    private String taskType;//"0" for one from a visit
    private String shopId;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExecuteContent() {
        return executeContent;
    }

    public void setExecuteContent(String executeContent) {
        this.executeContent = executeContent;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getPlantTime() {
        return plantTime;
    }

    public void setPlantTime(String plantTime) {
        this.plantTime = plantTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
