package com.draviria.animaltown.user;

/**
 * A named value stored with a user asset.
 */
public class UserAssetProperty {

    public String propertyName;
    public String propertyValue;

    public UserAssetProperty() {
    }
}
