package com.draviria.animaltown.user;

import com.draviria.animaltown.EventLogger;

/**
 * What the server's log of this user's requests asks of the client, sent with the diff. So far:
 * whether the database should be copied to the SD card for debugging.
 */
public class UserRequestLog {

    private boolean copyDatabaseToSdcard;

    public UserRequestLog() {
    }

    public boolean copyDatabaseToSdcard() {
        return copyDatabaseToSdcard;
    }

    /**
     * Runs after the game-start diff is received; records what the request log asks.
     */
    public static void afterDiffRequest() {
        UserRequestLog requestLog = User.userDataWrapper != null ? User.userDataWrapper.userRequestLog : null;
        if (requestLog != null) {
            EventLogger.DIFF_REQUESTS.info("User request log: copy database to sdcard = " + requestLog.copyDatabaseToSdcard);
        }
    }
}
