/*
 * Holds one brand row of a category as strings: the brand, its category, a count and the row
 * position. Nothing here parses the numbers, so count, indexNo and showNum may hold any text or
 * null.
 */
package com.teltario.shop.bean;

import java.io.Serializable;

/**
 * One brand row of a category. A brandId of "-999" marks a row with no brand picked yet.
 */
public class LocalShopBrandTam implements Serializable {
    private String brandId;
    private String brandName;
    private String categoryId;
    private String count;
    private String indexNo;//1-based row number
    private String showNum;


    /**
     * Use equals, not ==, to test for the "-999" placeholder, since the value is a String.
     */
    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getIndexNo() {
        return indexNo;
    }

    /**
     * Stored as text, so a caller that sorts rows must parse it; string order puts "10" before
     * "2".
     */
    public void setIndexNo(String indexNo) {
        this.indexNo = indexNo;
    }

    public String getShowNum() {
        return showNum;
    }

    public void setShowNum(String showNum) {
        this.showNum = showNum;
    }
}
