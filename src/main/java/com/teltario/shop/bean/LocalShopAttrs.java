package com.teltario.shop.bean;

import java.io.Serializable;

/**
 * A shop attribute. Rows of the attribute list carry id; rows of a shop carry shopAttrId.
 */
public class LocalShopAttrs implements Serializable {
    private String id;
    private String shopAttr;//attribute name
    private String shopAttrId;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShopAttr() {
        return shopAttr;
    }

    public void setShopAttr(String shopAttr) {
        this.shopAttr = shopAttr;
    }

    public String getShopAttrId() {
        return shopAttrId;
    }

    public void setShopAttrId(String shopAttrId) {
        this.shopAttrId = shopAttrId;
    }
}
