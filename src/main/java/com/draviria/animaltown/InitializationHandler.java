package com.draviria.animaltown;

import com.draviria.animaltown.db.GameParameter;

/**
 * One-time set-up that needs the static game data, run when the user's game configuration is
 * built from it.
 */
public class InitializationHandler {

    /** Loads the settings kept in the game_params table. */
    public static void initializeOnCreate() {
        GameParameter.initializeOnCreate();
    }
}
