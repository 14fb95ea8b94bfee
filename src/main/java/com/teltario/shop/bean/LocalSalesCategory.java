/*
 * Plain holder of a category id and name, both null until set; unlike the shop beans it does not
 * implement Serializable.
 */
package com.teltario.shop.bean;

/**
 * A sales category.
 */
public class LocalSalesCategory {
    private String id;
    private String categoryName;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
