package com.draviria.animaltown.db;

import com.draviria.Log.Log;
import com.draviria.animaltown.db.support.GenericDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps, in order, what happened to each database: helper set-up, create, open, upgrade, close,
 * corruption and the exceptions met on the way. log() writes the history out; the crash handler
 * calls it so that a crash report shows how the databases were brought up.
 */
public class DbEventLogger {

    private static final String TAG = "DbEventLogger";

    private static DbEventLogger instance = null;

    public enum DbEvent {
        DB_MANAGER_CREATED,
        BEFORE_DB_HELPER_INIT,
        AFTER_DB_HELPER_INIT,
        CREATE,
        OPEN,
        UPGRADE,
        VERSION_UPDATED,
        USER_DATA_COPY_TO_NEW_DB,
        CLOSE,
        DB_CORRUPT
    }

    private final List<String> history = new ArrayList<String>();

    private DbEventLogger() {
    }

    public static synchronized DbEventLogger get() {
        if (instance == null) {
            instance = new DbEventLogger();
        }
        return instance;
    }

    public synchronized void add(GenericDbHelper.DbType type, DbEvent event) {
        history.add(System.currentTimeMillis() + " " + type + " " + event);
    }

    public synchronized void add(GenericDbHelper.DbType type, Exception e) {
        history.add(System.currentTimeMillis() + " " + type + " EXCEPTION " + e);
    }

    public synchronized void log() {
        for (String entry : history) {
            Log.e(TAG, entry);
        }
    }
}
