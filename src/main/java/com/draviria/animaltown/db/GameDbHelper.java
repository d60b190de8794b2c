/*
 * Opens the game database at startup and, after a database version change, carries user data over
 * from the old database. `init` resets the shared GAME_DB manager's upgrade flags. It then lets
 * the manager check or create the version file and branches on the result together with the
 * `dbUpgraded` flag. One path may overwrite the game database with the static service copy; the
 * other builds a new database and copies the bundled databases. The overridden hooks set that same
 * flag, hold old-database data in static fields, and delegate sanity checks to `DatabaseLoader`.
 */
package com.draviria.animaltown.db;

import android.content.Context;

import com.velvivia.garfield.AndroidGame;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.DatabaseLoader;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.animaltown.util.IUserPrefs;
import com.draviria.animaltown.util.Utility;
import com.draviria.crashreport.LogEventType;
import com.draviria.db.PendingDownload;
import com.draviria.db.PlanPurchaseTransaction;

import java.util.List;

public class GameDbHelper extends FileDbHelper {

    public static String APK_DATABASE_NAME = "KiwiGame.mp3";

    public static final int NEW_DATABASE_VERSION = 2;
    /**
     * Computed once at class load from the GAME_DB manager for version 2, so `DbManager` must
     * already answer for that type when this class is first touched.
     */
    public static String NEW_GAME_DATABASE_NAME = DbManager.get(GenericDbHelper.DbType.GAME_DB).getDbVersionFileName(NEW_DATABASE_VERSION);

    protected static long userMarketVersion = 0;
    /**
     * Pending downloads and purchases read from an old single database; they stay null when that
     * table is absent, when reading fails, or (downloads only) when there are more than 100 rows.
     */
    public static List<PendingDownload> oldPendingDownloadList = null;
    public static List<PlanPurchaseTransaction> oldPendingPurchaseList = null;

    public GameDbHelper(Context context, String databaseName, int databaseVersion) {
        super(context, databaseName, databaseVersion, GenericDbHelper.DbType.GAME_DB);
    }

    public static boolean init(AndroidGame context)  {
        DbManager gameDbManager = DbManager.get(GenericDbHelper.DbType.GAME_DB);
        // Cleared first so that the `dbUpgraded` value read after the check reflects only this
        // `init` call, since `setUpgradeFlag` writes the same field on the shared manager.
        gameDbManager.resetUpgradeFlags();

        DbManager serviceDbManager = DbManager.get(GenericDbHelper.DbType.STATIC_DB);

        try {
           // The returned existence flag and `dbUpgraded` together choose the branch: an existing
           // database that was not upgraded goes to the service-DB swap check, and any other case
           // creates a new database.
           boolean dbExist = gameDbManager.checkAndSetCopyOrUpgrade(context, gameDbManager.OLD_GAME_DATABASE_NAME, NEW_DATABASE_VERSION);
            //Check if we need to copy all data from the ServiceDB (like in OLD GAME TO SPLIT GAME DB Migration case)
            if(!gameDbManager.dbUpgraded && dbExist){
               checkAndReplaceGameDBWithServiceDB(context, gameDbManager, serviceDbManager);
            } else {
                //can be when coming for the first time or upgrading db
                DbEventLogger.get().add(gameDbManager.type, DbEventLogger.DbEvent.VERSION_UPDATED);
                EventLogger.INIT_DATABASE.info(gameDbManager.type.name() + " Database version is being updated");
                gameDbManager.createNewDB(context, GameDbHelper.class);
                EventLogger.LOADING.info("Copy DB Starts at "+ System.currentTimeMillis());
                // If copying the bundled databases fails, the newly created current-version file
                // is deleted so no half-filled database remains under that name, and `init`
                // reports false.
                if (!context.copyDatabases()) {
                    gameDbManager.deleteCurrentVersionDB(context);
                    return false;
                }
                EventLogger.LOADING.info("Copy DB Ends at "+ System.currentTimeMillis());
            }
            // Runs on both branches; on the swap path, `checkAndReplaceGameDBWithServiceDB` has
            // already run its own sanity check after copying.
            gameDbManager.checkSanity(context, GameDbHelper.class);

        } catch (Exception e) {
            DbEventLogger.get().add(gameDbManager.type, e);
           // Every failure is first recorded against the GAME_DB type, then rethrown unchecked, so
           // `init` either returns a boolean or throws.
           throw new RuntimeException(e);
        }
        return true;
    }

    /**
     * Copies the service database file over the game database only when the service file exists
     * and the stored pref reads "true". The session flag and the pref are cleared in every case,
     * so a requested swap happens at most once.
     */
    private static void checkAndReplaceGameDBWithServiceDB(AndroidGame context, DbManager gameDbManager,
                                                           DbManager serviceDbManager) {
        EventLogger.DATABASE.info("CHECK and will Copy Service DB " + serviceDbManager.getDbVersionFileName(NEW_DATABASE_VERSION));
        boolean serviceDbExist =  DbManager.checkDataBase(context, serviceDbManager.getDbVersionFileName(NEW_DATABASE_VERSION));
        if(serviceDbExist) {
            // The pref is kept as a string with "false" as the default, so an unset value never
            // triggers the copy.
            String isStaticDBCopySet = IUserPrefs.IS_STATIC_DB_COPY_SET.getPrefsValueOnInit("", "false");
            if(isStaticDBCopySet.equals("true")) {
                String serviceDbPath = context.getActualDatabasePath(ServiceDbHelper.NEW_GAME_DATABASE_NAME);
                String newGameDbPath = context.getActualDatabasePath(NEW_GAME_DATABASE_NAME);
                Utility.copyDataBaseAbsoluteToAbsolute(serviceDbPath, newGameDbPath);
                EventLogger.DATABASE.info("DB Swap done from "+ serviceDbPath + " to " + newGameDbPath);

                // A helper is opened just long enough to read the market version from the swapped
                // file; the finally block releases it even if the read throws.
                gameDbManager.getHelper(context, GameDbHelper.class);
                long appMarketVersion;
                try {
                    appMarketVersion = MarketVersion.getMarketVersion();
                } finally {
                    gameDbManager.releaseHelper(GameDbHelper.class);
                }

                EventLogger.DATABASE.info("GAME_DB Update done with version :- "+ appMarketVersion + " and isStaticDBCopySet is " + isStaticDBCopySet);
                gameDbManager.checkSanity(context, GameDbHelper.class);
            }
        }

        KiwiGame.copyGameDbWithServiceDbOnNextSession = false;
        IUserPrefs.IS_STATIC_DB_COPY_SET.setPrefsValueOnInit("", "false");
    }

    @Override
    protected void setUpgradeFlag() {
        DbManager.get(GenericDbHelper.DbType.GAME_DB).dbUpgraded = true;
    }

    @Override
    protected void populateUserDataFromOldDb() {

        // Read through the GAME_DB DAO while the old data is still present and stored as a string
        // pref, so the value survives the move to the new file.
        userMarketVersion = MarketVersion.getMarketVersion();
        IUserPrefs.LAST_USER_MARKET_VERSION.setPrefsValueOnInit("", userMarketVersion + "");
        EventLogger.DATABASE.info("GAME_DB : User Data copied from the old database");

        try {
            if(AssetHelper.getDao(GenericDbHelper.DbType.GAME_DB, PendingDownload.class).isTableExists()) {
                oldPendingDownloadList = AssetHelper.getDao(GenericDbHelper.DbType.GAME_DB, PendingDownload.class).queryForAll();
                // A large backlog is dropped rather than carried over: 101 rows becomes null,
                // while 100 rows are kept. Purchases are still read either way.
                if(oldPendingDownloadList.size() > 100)    oldPendingDownloadList = null;
                oldPendingPurchaseList = AssetHelper.getDao(GenericDbHelper.DbType.GAME_DB, PlanPurchaseTransaction.class).queryForAll();

                EventLogger.DATABASE.info("GAME_DB : Copying OLD SINGLE DB pending downloads and pending purchases");
            }

        } catch (Exception e) {
            // Errors are reported and swallowed, so migration continues; the download list may
            // already be set while the purchase list is still null.
            e.printStackTrace();
            KiwiGame.deviceApp.getCustomLogger().handleException(new Exception("Inserting Old Single DB Model Data into new User DB Failed"), LogEventType.DATABASE_COPY_ERROR);
            KiwiGame.deviceApp.logHandledExceptions(new Exception("Inserting Old Single DB Model Data into new User DB Failed"));
        }

    }

    @Override
    protected void populateUserDataIntoNewDb() {
        EventLogger.DATABASE.info("GAME_DB : Populated User Data into New database");
    }

    @Override
    protected void performDbSanity() {
        try {
            // The success log is written only when `DatabaseLoader` returns without throwing; a
            // `DbException` propagates unchanged to the caller.
            DatabaseLoader.performDbSanity();
            EventLogger.INIT_DATABASE.info("GAME_DB Sanity done");
        } catch (FileDbHelper.DbException e) {
            throw e;
        }
    }

    @Override
    protected boolean onCreateCustomInit(){return true;}
}
