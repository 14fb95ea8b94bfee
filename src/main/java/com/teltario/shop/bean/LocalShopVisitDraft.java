package com.teltario.shop.bean;

/**
 * The draft part of a visit, stored as JSON in LocalShopVisit.draft.
 */
public class LocalShopVisitDraft {
    private String content;//text sent to the chosen users
    private String atUserNames;
    private String userIds;
    private String daiBan;//"1" when a to-do was asked for


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAtUserNames() {
        return atUserNames;
    }

    public void setAtUserNames(String atUserNames) {
        this.atUserNames = atUserNames;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public String getDaiBan() {
        return daiBan;
    }

    public void setDaiBan(String daiBan) {
        this.daiBan = daiBan;
    }
}
