package com.draviria.animaltown;

import android.util.Log;

/**
 * Log categories of the game. Each category writes to the Android log under its own tag
 * ("AT-" plus the category name), so one part of the boot can be followed on its own.
 */
public enum EventLogger {
    GENERAL,
    LOADING,
    ASSETS,
    DATABASE,
    LIFECYCLE,
    INIT_DATABASE,
    DIFF_REQUESTS,
    DOWNLOADS,
    PREFERENCES,
    QUESTS,
    PURCHASE,
    HEAP_MEMORY,
    VIDEO_MEMORY,
    KIWI_GAME,
    GAME_START,
    INIT_USER_DATA;

    private final String tag = "AT-" + name();

    public void debug(String message) {
        Log.d(tag, message);
    }

    /** The value is appended to the message: debug("Cache size : ", 12) logs "Cache size : 12". */
    public void debug(String message, Object value) {
        Log.d(tag, message + value);
    }

    public void debug(String message, Throwable throwable) {
        Log.d(tag, message, throwable);
    }

    public void info(String message) {
        Log.i(tag, message);
    }

    public void error(String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
