/*
 * Holds a training topic's id and title with its list of detail lines. Both this class and the
 * element type are Serializable, so a topic and its lines serialize together.
 */
package com.teltario.shop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A training topic with its detail lines.
 */
public class LocalShopTrainTopic implements Serializable {
    private String id;
    private String trainTopic;
    private List<LocalShopTrainTopicDetail> shopTrainTopicDetails;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTrainTopic() {
        return trainTopic;
    }

    public void setTrainTopic(String trainTopic) {
        this.trainTopic = trainTopic;
    }

    public List<LocalShopTrainTopicDetail> getShopTrainTopicDetails() {
        return shopTrainTopicDetails;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through the getter.
     */
    public void setShopTrainTopicDetails(List<LocalShopTrainTopicDetail> shopTrainTopicDetails) {
        this.shopTrainTopicDetails = shopTrainTopicDetails;
    }
}
