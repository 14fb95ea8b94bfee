/*
 * Holds one shop's record: contact, area and picture fields as strings, plus four lists of
 * attributes, support categories, area levels and per-category TAM rows. Several strings pack more
 * than one item (countryAreaId, attrIds, categoryIds, coordinate), and splitting them is left to
 * the caller. The list fields start null and are filled only through their setters. Getters and
 * setters pass references without copying, so a list that is handed in and later changed shows
 * those changes here.
 */
package com.teltario.shop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A shop. The four lists are not read from the shop JSON; ShopDetailActivity parses them
 * from their own keys and sets them.
 */
public class LocalShopEntity implements Serializable {
    private String id;
    private String shopName;
    private String shopAddress;
    private String countryArea;//area names shown to the user
    /**
     * In the example, splitting on "," and then on "-" yields ids 3 and 17 and empty ids for D and
     * M, so a caller must handle empty parts.
     */
    private String countryAreaId;//area ids, e.g. "P-3,C-17,D-,M-"
    private String shopLinkmanName;
    private String shopLinkmanTel;
    private String shopLinkmanMail;
    private String shopFax;
    private String attrIds;//shop attribute ids joined with commas
    private String categoryIds;//support category ids joined with commas
    private String coordinate;//"latitude,longitude"
    private String creator;//user id of the creator
    private String defaultPic;//main picture url
    private String otherPicOne;
    private String otherPicTwo;
    private String needFollow;//"1" when the shop needs follow-up
    private String latestVisitTime;
    /**
     * Null until setShopAttrslist is called; check for null before iterating.
     */
    private List<LocalShopAttrs> shopAttrslist;
    private List<LocalShopSupports> supportlist;
    private List<LocalShopCountries> shopCountrieslist;
    private List<LocalShopTam> tamList;


    /**
     * Stays null for a shop built on the device until an id is set; nothing in this class
     * generates one.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getCountryArea() {
        return countryArea;
    }

    public void setCountryArea(String countryArea) {
        this.countryArea = countryArea;
    }

    public String getCountryAreaId() {
        return countryAreaId;
    }

    public void setCountryAreaId(String countryAreaId) {
        this.countryAreaId = countryAreaId;
    }

    public String getShopLinkmanName() {
        return shopLinkmanName;
    }

    public void setShopLinkmanName(String shopLinkmanName) {
        this.shopLinkmanName = shopLinkmanName;
    }

    public String getShopLinkmanTel() {
        return shopLinkmanTel;
    }

    public void setShopLinkmanTel(String shopLinkmanTel) {
        this.shopLinkmanTel = shopLinkmanTel;
    }

    public String getShopLinkmanMail() {
        return shopLinkmanMail;
    }

    public void setShopLinkmanMail(String shopLinkmanMail) {
        this.shopLinkmanMail = shopLinkmanMail;
    }

    public String getShopFax() {
        return shopFax;
    }

    public void setShopFax(String shopFax) {
        this.shopFax = shopFax;
    }

    public String getAttrIds() {
        return attrIds;
    }

    /**
     * Not kept in step with shopAttrslist; setting one leaves the other as it was.
     */
    public void setAttrIds(String attrIds) {
        this.attrIds = attrIds;
    }

    public String getCategoryIds() {
        return categoryIds;
    }

    /**
     * Not kept in step with supportlist; setting one leaves the other as it was.
     */
    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    public String getCoordinate() {
        return coordinate;
    }

    /**
     * Held as one string; splitting it on the comma and parsing each half is up to the caller, and
     * nothing here checks the format.
     */
    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getDefaultPic() {
        return defaultPic;
    }

    public void setDefaultPic(String defaultPic) {
        this.defaultPic = defaultPic;
    }

    public String getOtherPicOne() {
        return otherPicOne;
    }

    public void setOtherPicOne(String otherPicOne) {
        this.otherPicOne = otherPicOne;
    }

    public String getOtherPicTwo() {
        return otherPicTwo;
    }

    public void setOtherPicTwo(String otherPicTwo) {
        this.otherPicTwo = otherPicTwo;
    }

    public String getNeedFollow() {
        return needFollow;
    }

    public void setNeedFollow(String needFollow) {
        this.needFollow = needFollow;
    }

    public String getLatestVisitTime() {
        return latestVisitTime;
    }

    public void setLatestVisitTime(String latestVisitTime) {
        this.latestVisitTime = latestVisitTime;
    }

    public List<LocalShopAttrs> getShopAttrslist() {
        return shopAttrslist;
    }

    public void setShopAttrslist(List<LocalShopAttrs> shopAttrslist) {
        this.shopAttrslist = shopAttrslist;
    }

    public List<LocalShopSupports> getSupportlist() {
        return supportlist;
    }

    public void setSupportlist(List<LocalShopSupports> supportlist) {
        this.supportlist = supportlist;
    }

    public List<LocalShopCountries> getShopCountrieslist() {
        return shopCountrieslist;
    }

    /**
     * Nothing here orders the elements; to find one level, match its indexNo instead of relying on
     * its position.
     */
    public void setShopCountrieslist(List<LocalShopCountries> shopCountrieslist) {
        this.shopCountrieslist = shopCountrieslist;
    }

    public List<LocalShopTam> getTamList() {
        return tamList;
    }

    /**
     * Serializing the shop also serializes these rows and the brand rows nested in them, since
     * both classes are Serializable.
     */
    public void setTamList(List<LocalShopTam> tamList) {
        this.tamList = tamList;
    }
}
