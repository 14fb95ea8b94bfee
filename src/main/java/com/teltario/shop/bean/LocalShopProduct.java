/*
 * Holds one model's sell-out row as four strings, with no arithmetic. The amount is stored as
 * given rather than worked out from asp times quantity, so the three figures need not agree. This
 * class is not Serializable.
 */
package com.teltario.shop.bean;

/**
 * Sell-out figures of one model.
 */
public class LocalShopProduct {
    private String medleName;//model name
    private String asp;//average selling price
    private String selloutQty;
    private String selloutAmount;


    public String getMedleName() {
        return medleName;
    }

    public void setMedleName(String medleName) {
        this.medleName = medleName;
    }

    public String getAsp() {
        return asp;
    }

    public void setAsp(String asp) {
        this.asp = asp;
    }

    public String getSelloutQty() {
        return selloutQty;
    }

    public void setSelloutQty(String selloutQty) {
        this.selloutQty = selloutQty;
    }

    public String getSelloutAmount() {
        return selloutAmount;
    }

    public void setSelloutAmount(String selloutAmount) {
        this.selloutAmount = selloutAmount;
    }
}
