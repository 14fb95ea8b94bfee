/*
 * Plain data holder for one task, with its ids, title, counts, state, picture fields and
 * questions. Each scalar field is a String stored as given. The question list is not filled with
 * the rest, so it stays null until setQuestionEntityList is called.
 */
package com.teltario.shop.bean;

import java.util.List;

/**
 * A task. The question list is parsed from its own key and set afterwards.
 */
public class TaskEntity {
    private String id;
    private String title;
    private String createTime;
    /**
     * Counts are kept as text; callers that need numbers must parse them and handle null or
     * non-numeric values.
     */
    private String userCount;
    private String shopCount;
    private String state;//"1" sent (boss) or not finished (shop), "2" finished
    private String questionId;
    private String visitId;//answer record of this shop
    /**
     * Held as one string; nothing here splits or checks it.
     */
    private String picUrl;
    private String picDescription;
    /**
     * Stays null for a freshly built task, so readers must allow for a missing list.
     */
    private List<QuestionEntity> questionEntityList;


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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUserCount() {
        return userCount;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }

    public String getShopCount() {
        return shopCount;
    }

    public void setShopCount(String shopCount) {
        this.shopCount = shopCount;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getVisitId() {
        return visitId;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicDescription() {
        return picDescription;
    }

    public void setPicDescription(String picDescription) {
        this.picDescription = picDescription;
    }

    public List<QuestionEntity> getQuestionEntityList() {
        return questionEntityList;
    }

    /**
     * Keeps the given list object itself, not a copy, so later edits to that list also change this
     * task's questions.
     */
    public void setQuestionEntityList(List<QuestionEntity> questionEntityList) {
        this.questionEntityList = questionEntityList;
    }
}
