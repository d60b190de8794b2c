package com.draviria.animaltown.user;

/**
 * When a feature or sale (FeaturesAndSale row featuresAndSaleId) started for this user, in server
 * epoch seconds.
 */
public class UserFeaturesAndSale {

    private int featuresAndSaleId;
    private long startTime;

    public UserFeaturesAndSale() {
    }

    public int getFeaturesAndSaleId() {
        return featuresAndSaleId;
    }

    public long getStartTime() {
        return startTime;
    }
}
