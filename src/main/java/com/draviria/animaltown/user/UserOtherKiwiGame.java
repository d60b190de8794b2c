package com.draviria.animaltown.user;

/**
 * Another game of the same maker that the user has; the game reads nothing of it.
 */
public class UserOtherKiwiGame {

    public UserOtherKiwiGame() {
    }
}
