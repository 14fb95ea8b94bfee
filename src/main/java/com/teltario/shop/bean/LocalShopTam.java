/*
 * Holds a shop's count for one category and the brand rows under it. Count and brandSize are
 * strings and are not checked against the rows. brandSize is stored apart from localShopBrandTams,
 * and nothing here keeps it equal to that list's size.
 */
package com.teltario.shop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A shop's count for one category, with its brand rows.
 */
public class LocalShopTam implements Serializable {
    private String categoryId;
    private String categoryName;
    private String count;
    private String brandSize;//how many brand rows the category has
    private List<LocalShopBrandTam> localShopBrandTams;


    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getBrandSize() {
        return brandSize;
    }

    public void setBrandSize(String brandSize) {
        this.brandSize = brandSize;
    }

    public List<LocalShopBrandTam> getLocalShopBrandTams() {
        return localShopBrandTams;
    }

    /**
     * Stores the list reference as given; the field stays null until this is called.
     */
    public void setLocalShopBrandTams(List<LocalShopBrandTam> localShopBrandTams) {
        this.localShopBrandTams = localShopBrandTams;
    }
}
