package com.draviria.animaltown.user;

/**
 * Properties of the user's helpers as the diff sends them; the game reads none of them.
 */
public class UserAnimalHelpersProperties {

    public UserAnimalHelpersProperties() {
    }
}
