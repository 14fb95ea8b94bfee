package com.teltario.shop.bean;

import java.io.Serializable;

/**
 * A support category. Rows of the category list carry id; rows of a shop carry categoryId.
 */
public class LocalShopSupports implements Serializable {
    private String id;
    private String categoryId;
    private String categoryName;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
}
