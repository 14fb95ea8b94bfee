/*
 * Serializable data holder for one notice; every field is a String, so default Java serialization
 * covers it. Values pass through the accessors unchanged, with no parsing or checks.
 */
package com.teltario.shop.bean;

import java.io.Serializable;

/**
 * A notice. state "0" is unread; isChange "1" means already added to the to-do list.
 */
public class NoticeInfo implements Serializable {
    private String id;
    private String title;
    private String content;
    private String cname;//sender name
    private String createTime;
    /**
     * Kept as the raw code; no method here interprets it, so comparing it with "0" is up to the
     * caller.
     */
    private String state;
    /**
     * Also a raw text flag rather than a boolean; it stays null when it was never set.
     */
    private String isChange;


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

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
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

    public String getIsChange() {
        return isChange;
    }

    public void setIsChange(String isChange) {
        this.isChange = isChange;
    }
}
