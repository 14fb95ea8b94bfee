/*
 * Holds one visit record of a shop as strings: who made it, when, its text, its type and state,
 * and for some types a task id or a draft. The draft is kept as a JSON string, so whoever reads
 * this field must turn it back into an object.
 */
package com.teltario.shop.bean;

import java.io.Serializable;

/**
 * A visit record of a shop. taskType: 0 phone, 1 task, 2 train, 3 visit, 4 check-in,
 * 5 check-out, 6 empty; state "0" is a draft.
 */
public class LocalShopVisit implements Serializable {
    private String id;
    private String shopId;
    private String userId;
    private String userName;
    private String content;
    /**
     * Stored as text; no date parsing happens in this class.
     */
    private String createTime;
    private String state;
    /**
     * This is a String, so compare it with codes such as "3" using equals; numeric values are not
     * stored.
     */
    private String taskType;
    private String surveyId;//task id of a task record
    private String draft;//LocalShopVisitDraft as JSON


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public String getSurveyId() {
        return surveyId;
    }

    /**
     * Stays null unless set.
     */
    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    public String getDraft() {
        return draft;
    }

    /**
     * Nothing here checks that the text is valid JSON.
     */
    public void setDraft(String draft) {
        this.draft = draft;
    }
}
