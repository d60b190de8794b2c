package com.draviria.animaltown.user;

/**
 * How many of a collectable the user holds.
 */
public class UserCollectable {

    public String collectableId;
    public int count;

    public UserCollectable() {
    }

    public UserCollectable(String collectableId, Integer count) {
        this.collectableId = collectableId;
        this.count = count;
    }
}
