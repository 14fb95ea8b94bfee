/*
 * Plain data holder for one text block and its picture url list; the setter keeps the caller's
 * list object itself, so later edits to that list show through getPicList.
 */
package com.teltario.shop.bean;

import java.util.ArrayList;

/**
 * One text block of a visit with its picture urls.
 */
public class LocalShopVisitVo {
    private String allContent;
    private ArrayList<String> picList;


    public String getAllContent() {
        return allContent;
    }

    public void setAllContent(String allContent) {
        this.allContent = allContent;
    }

    public ArrayList<String> getPicList() {
        return picList;
    }

    /**
     * Stores the reference, not a copy, so the object and the caller share one list.
     */
    public void setPicList(ArrayList<String> picList) {
        this.picList = picList;
    }
}
