/*
 * Holds the same kind of data as LocalShopTam, a category with its count and brand rows, but calls
 * the count num and does not implement Serializable, so it cannot be used where a Serializable is
 * required. Moving data between the two classes needs a field-by-field copy that maps num to
 * count.
 */
package com.teltario.shop.bean;

import java.util.List;

/**
 * One group of the TAM editors: a category with its count and brand rows.
 */
public class LocalShopTamConfig {
    private String categoryId;
    private String categoryName;
    private String num;//category count
    /**
     * Kept apart from the size of the brand list.
     */
    private String brandSize;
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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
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

    public void setLocalShopBrandTams(List<LocalShopBrandTam> localShopBrandTams) {
        this.localShopBrandTams = localShopBrandTams;
    }
}
