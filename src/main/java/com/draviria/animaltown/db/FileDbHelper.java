/*
 * Base class for the app's ORMLite SQLite helpers. It records each create, open, close, upgrade
 * and corruption event to DbEventLogger, tagged with the helper's DbType, and logs details through
 * EventLogger. Subclasses supply the hooks that move user data around an upgrade. When the version
 * goes up, the upgrade flag is set before old data is read, so subclasses can rely on that order.
 */
package com.draviria.animaltown.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velvivia.garfield.AndroidGame;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.db.support.GenericDbHelper;

public abstract class FileDbHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Unchecked wrapper for database failures; the constructor that takes an Exception keeps it as
     * the cause but sets no message.
     */
    public static class DbException extends RuntimeException {
        protected DbException(Exception ex) {
            this.initCause(ex);
        }

        public DbException(String message) {
            super(message);
        }
    }
    protected abstract boolean onCreateCustomInit();
    protected abstract void populateUserDataFromOldDb();
    protected abstract void setUpgradeFlag();
    protected abstract void populateUserDataIntoNewDb();
    protected abstract void performDbSanity();
    
    public GenericDbHelper.DbType type;

    protected FileDbHelper(Context context, String filename, int version, GenericDbHelper.DbType _type) {
        // A null cursor factory leaves SQLite's default in place.
        super(context, filename, null, version);
        type = _type;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        DbEventLogger.get().add(type, DbEventLogger.DbEvent.CREATE);
        EventLogger.DATABASE.info("onCreate of database name = " + database.getPath() + "  & db.getVersion() = " + database.getVersion());
    }

    @Override
    public void onOpen(SQLiteDatabase database) {
       DbEventLogger.get().add(type, DbEventLogger.DbEvent.OPEN);
       EventLogger.DATABASE.info("onOpen of the database = " + database.getPath() + "  & db.getVersion() = " + database.getVersion());
    }

    @Override
    public void close() {
        EventLogger.DATABASE.info("closing the current helper.." + this);
        // The CLOSE event is recorded only after the parent close returns.
        super.close();
    DbEventLogger.get().add(type, DbEventLogger.DbEvent.CLOSE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        DbEventLogger.get().add(type, DbEventLogger.DbEvent.UPGRADE);
        EventLogger.INIT_DATABASE.info(type.name() + " UPGRADE of the database = " + db.getPath() + "  from oldVersion=" + oldVersion + "  to newVersion= " + newVersion + " -- db.getVersion() = " + db.getVersion());
        // Only a rise in version triggers the hooks, and setUpgradeFlag runs before
        // populateUserDataFromOldDb.
        if (newVersion > oldVersion) {
            setUpgradeFlag();
            populateUserDataFromOldDb();
        }
    }
  
    /**
     * context must be an AndroidGame, or the cast throws ClassCastException before any data is
     * cleared. After clearing, it always throws a DbException that wraps cause.
     */
    public void onCorruption(Context context, Exception cause) {
        DbEventLogger.get().add(type, DbEventLogger.DbEvent.DB_CORRUPT);
        ((AndroidGame) context).clearApplicationDataBase();
        throw new DbException(cause);
    }
}
