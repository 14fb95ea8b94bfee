/*
 * Holds one line of training text as a single string, null until set; the class is Serializable.
 */
package com.teltario.shop.bean;

import java.io.Serializable;

/**
 * One line of a training topic.
 */
public class LocalShopTrainTopicDetail implements Serializable {
    private String trainContent;


    public String getTrainContent() {
        return trainContent;
    }

    public void setTrainContent(String trainContent) {
        this.trainContent = trainContent;
    }
}
