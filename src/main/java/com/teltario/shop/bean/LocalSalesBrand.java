/*
 * Plain holder of a brand id and name, both null until set; unlike the shop beans it is not
 * Serializable.
 */
package com.teltario.shop.bean;

/**
 * A sales brand.
 */
public class LocalSalesBrand {
    private String id;
    private String brandName;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
}
