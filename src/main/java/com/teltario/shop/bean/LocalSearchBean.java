/*
 * Carries a shop list filter as strings only. Every field is a name or an id, stored without
 * parsing or checks, and each name and id pair is set and read on its own, so keeping a name
 * matched to its id is up to the caller. With only String fields and Serializable on the class,
 * the whole filter can be serialized in one piece.
 */
package com.teltario.shop.bean;

import java.io.Serializable;

/**
 * Shop list filter edited in SearchConditionActivity; each area, category, brand and
 * attribute is kept as a display name plus its id.
 */
public class LocalSearchBean implements Serializable {
    private String province;
    private String provinceId;
    private String city;
    private String cityId;
    private String country;//district
    private String countryId;
    private String market;
    private String marketId;
    private String shopCategory;
    private String shopCategoryId;
    private String shopBrand;
    private String shopBrandId;
    private String shopAttrs;//attribute names
    private String shopAttrIds;//attribute ids
    private String neddFollow;//"1" for shops that need follow-up
    private String createTimeInDay;//"30" or "90", empty for any
    /**
     * Kept as text; no date parsing happens in this class.
     */
    private String latestVisitStringTime;
    private String keyWord;//shop name typed in the search box


    public String getProvince() {
        return province;
    }

    /**
     * Setting a new province leaves the city, country and market fields as they were, so a caller
     * that changes a higher level must clear the lower ones itself.
     */
    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getMarketId() {
        return marketId;
    }

    /**
     * The id is stored apart from the market name, and nothing here checks that the two belong
     * together.
     */
    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getShopCategory() {
        return shopCategory;
    }

    public void setShopCategory(String shopCategory) {
        this.shopCategory = shopCategory;
    }

    public String getShopCategoryId() {
        return shopCategoryId;
    }

    public void setShopCategoryId(String shopCategoryId) {
        this.shopCategoryId = shopCategoryId;
    }

    public String getShopBrand() {
        return shopBrand;
    }

    public void setShopBrand(String shopBrand) {
        this.shopBrand = shopBrand;
    }

    public String getShopBrandId() {
        return shopBrandId;
    }

    public void setShopBrandId(String shopBrandId) {
        this.shopBrandId = shopBrandId;
    }

    public String getShopAttrs() {
        return shopAttrs;
    }

    /**
     * Names and ids are stored as given, and nothing here checks that the two strings carry the
     * same number of entries.
     */
    public void setShopAttrs(String shopAttrs) {
        this.shopAttrs = shopAttrs;
    }

    public String getShopAttrIds() {
        return shopAttrIds;
    }

    public void setShopAttrIds(String shopAttrIds) {
        this.shopAttrIds = shopAttrIds;
    }

    public String getNeddFollow() {
        return neddFollow;
    }

    public void setNeddFollow(String neddFollow) {
        this.neddFollow = neddFollow;
    }

    public String getCreateTimeInDay() {
        return createTimeInDay;
    }

    /**
     * Nothing here turns null into the empty string, so a new bean holds null, not "", in this
     * field and every other one.
     */
    public void setCreateTimeInDay(String createTimeInDay) {
        this.createTimeInDay = createTimeInDay;
    }

    public String getLatestVisitStringTime() {
        return latestVisitStringTime;
    }

    public void setLatestVisitStringTime(String latestVisitStringTime) {
        this.latestVisitStringTime = latestVisitStringTime;
    }

    public String getKeyWord() {
        return keyWord;
    }

    /**
     * Stored exactly as given, without trimming.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
