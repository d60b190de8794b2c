/*
 * Crash-report handler: an uncaught exception first writes diagnostics to the log and then records
 * an exception event, while a handled exception only records the event. Events are sent only in
 * production, and a null throwable is replaced by a placeholder exception so a report is still
 * made.
 */
package com.draviria.game.utils;

import com.draviria.Log.Log;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.backend.ServerConfig;
import com.draviria.animaltown.db.DbEventLogger;
import com.draviria.animaltown.db.DbManager;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.user.User;
import com.draviria.backend.SerialExecutor;
import com.draviria.crashreport.ICustomExceptionHandler;
import com.draviria.events.EventManager;
import com.draviria.util.Constants;

import java.util.List;

public class ATCustomExceptionHandler implements ICustomExceptionHandler {

    public void uncaughtException(Thread thread, Throwable throwable) {
        // Only the uncaught path dumps the diagnostics; handleException goes straight to the
        // event.
        logAdditionalLogs();
        logExceptionEvent(throwable == null ? new Exception("Request from developer") : throwable, true);
    }

    public void handleException(Throwable throwable) {
        logExceptionEvent(throwable == null ? new Exception("Request from developer") : throwable, false);
    }

    public void registerGameClosed() {
        if (KiwiGame.atNotificationManager != null) {
            try {
                // Any failure while recording the crash close mode is swallowed, so it cannot
                // interrupt crash handling.
                KiwiGame.atNotificationManager.registerGameClosed(Constants.GAME_CLOSE_MODE.CRASH);
            } catch (Exception e) {
            }
        }
    }

    private void logExceptionEvent(Throwable e, boolean isUnhandled) {
        if (ServerConfig.isProduction()) {
            // The player's level, computed from the XP resource, is attached to each event.
            EventManager.logExceptionEvent(e, isUnhandled, User.getLevel(DbResource.Resource.XP));
        }
    }

    private void logAdditionalLogs() {
        String TAG = "CRASH-DEBUG";
        try {
            // Only the user-id lookup is guarded, so it falls back to a fixed message; the later
            // diagnostic steps are not wrapped.
            Log.e(TAG, "User id : " + User.getUserId(false));
        }catch (Exception e) {
            Log.e(TAG, "Unable to get User ID");
            e.printStackTrace();
        }

        Log.e(TAG, "Server Requests History:");
        // The five most recent server requests run through the serial executor.
        List<String> serialExecutorHistory = SerialExecutor.getExecutor().getExecutedHistory(5);
        for (String val : serialExecutorHistory) {
            Log.e(TAG, val);
        }

        Log.e(TAG, "GameStateHistory : " + KiwiGame.gameStateHistory.toString());
        Log.e(TAG, "Database Init History");
        DbEventLogger.get().log();

        // Log the memory stats
        AndroidUtils.logMemoryStats();

        DbManager.getCallingClassInfo();
    }
}
