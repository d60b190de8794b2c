/*
 * Keeps one manager per database type, hands out a shared, reference-counted open helper, and
 * prepares the on-device database file at startup. beforeDbHelperInit must run first: it finds the
 * highest versioned file on disk and records it as the old database. checkAndDoCopyOrUpgrade then
 * opens that file and deletes it if its version differs. If the database is new or was upgraded,
 * it creates the new database, copies the bundled asset over it and runs sanity and user-data
 * migration. getHelper and releaseHelper share a usage counter and a per-type trace string of
 * acquires and releases.
 */
package com.draviria.animaltown.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.velvivia.garfield.AndroidGame;
import com.draviria.Log.Log;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.backend.ServerConfig;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.animaltown.downloads.ATStorageManager;
import com.draviria.animaltown.notifications.ATNotificationService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class DbManager {

	/**
	 * Entries are added only by get and removed all at once by dispose.
	 */
	public static Map<GenericDbHelper.DbType, DbManager> dbManagers = new HashMap<GenericDbHelper.DbType, DbManager>();
	public GenericDbHelper.DbType type;

	public String APK_DATABASE_NAME;
	public FileDbHelper dbHelper = null;
	/**
	 * Counts getHelper calls not yet balanced by releaseHelper; reset to 0 whenever a fresh helper
	 * is built.
	 */
	private final AtomicInteger usageCounter = new AtomicInteger(0);
	/**
	 * Zero here, or a null name below, means initialize has not run yet; initializeIfNeeded tests
	 * exactly these two.
	 */
	public int NEW_DATABASE_VERSION = 0;
	public String NEW_GAME_DATABASE_NAME = null;

	public String OLD_GAME_DATABASE_NAME;
	/**
	 * Stays 0 when beforeDbHelperInit finds no versioned file, which also keeps dbUpgraded false.
	 */
	public int OLD_DATABASE_VERSION = 0;
	public boolean dbUpgraded = false;

	/**
	 * Trace per type: a caller named MainActivity taking the count to 1 appends Main_g_1, and its
	 * release to 0 appends Main_r_0, the name cut to CALLING_CLASS_TAG_LEN characters.
	 */
	public static Map<GenericDbHelper.DbType, String> callingClassInfo = new HashMap<GenericDbHelper.DbType, String>();
	public static int CALLING_CLASS_TAG_LEN = 4;

	private DbManager(GenericDbHelper.DbType _type) {
		type = _type;
	}

	/**
	 * Static synchronization ensures concurrent first calls for one type still create a single
	 * manager.
	 */
	public synchronized static DbManager get(GenericDbHelper.DbType type) {
		if (!dbManagers.containsKey(type)) {
			EventLogger.DATABASE.info(type.name() + " DB MANAGER created");
			DbEventLogger.get().add(type, DbEventLogger.DbEvent.DB_MANAGER_CREATED);
			dbManagers.put(type, new DbManager(type));
		}
		return dbManagers.get(type);
	}

	/**
	 * For version 2 this yields the type's prefix followed by 2.sqlite.
	 */
	protected String getDbVersionFileName(int version) {
		return type.getPrefix() + version + ".sqlite";
	}

	/**
	 * Builds the helper class chosen by getTargetClass and registers its connection source with
	 * AssetHelper for this type; releaseHelper clears that registration again.
	 */
	protected synchronized FileDbHelper getHelper(Context context, String dbName, int version) {
		FileDbHelper openHelper = null;
		Class klass = getTargetClass();
		// Helper classes are built through their (Context, String, int) constructor
		Class[] ctorTypes = new Class[3];
		ctorTypes[0] = Context.class;
		ctorTypes[1] = String.class;
		ctorTypes[2] = int.class;
		Constructor constructor;
		try {
			constructor = klass.getConstructor(ctorTypes);
			Object[] params = new Object[3];
			params[0] = context;
			params[1] = dbName;
			params[2] = version;
			openHelper = (FileDbHelper) constructor.newInstance(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(openHelper.getConnectionSource()==null){
			EventLogger.DATABASE.info(type.name() + " : Connection coming null");
		}
		AssetHelper.setConnectionSource(type, openHelper.getConnectionSource());
		return openHelper;
	}

	/**
	 * Looks for a file with exactly the new database name in that file's parent directory, falling
	 * back to dataDir/databases if resolving the path throws.
	 */
	private boolean checkIfDbFileExists(Context ctx) {
		File appDir;
		try {
			File db = ctx.getDatabasePath(this.NEW_GAME_DATABASE_NAME);
			appDir = new File(db.getParent());
		} catch (Exception e) {
			e.printStackTrace();
			appDir = new File(ctx.getApplicationInfo().dataDir + "/databases");
		}
		if (appDir.exists()) {
			String[] children = appDir.list();
			for (String f : children) {
				if (f.equals(this.NEW_GAME_DATABASE_NAME))
					return true;
			}
		}
		return false;
	}

	/**
	 * Builds the helper lazily on first use; every non-null return increments the counter, so each
	 * caller must pair it with releaseHelper.
	 */
	public synchronized<T> FileDbHelper getHelper(Context context, Class<T> askingClass) {
		if (dbHelper == null) {
			usageCounter.set(0);
			// The notification service gets null instead of causing a new database file to be
			// created.
			if (askingClass.equals(ATNotificationService.class) && !checkIfDbFileExists(context)) {
				return null;
			}
			initializeIfNeeded();
			dbHelper = getHelper(context, NEW_GAME_DATABASE_NAME, this.NEW_DATABASE_VERSION);
		} else if (!askingClass.equals(ATStorageManager.class)) {
			EventLogger.DATABASE.info(askingClass.getSimpleName() + " :: FiledbHelper not null");
		}
		int instC = usageCounter.incrementAndGet();
		// Calls from ATStorageManager are counted but kept out of the log and the trace.
		if (!askingClass.equals(ATStorageManager.class)) {
			EventLogger.DATABASE.info(askingClass.getSimpleName() + " :: Getting the helper.." + dbHelper + " usageCount: " + instC);
		}
		if (!askingClass.equals(ATStorageManager.class)) {
			synchronized (callingClassInfo) {
			if (!callingClassInfo.containsKey(type)) {
				callingClassInfo.put(type, "");
			}
			callingClassInfo.put(type,
					callingClassInfo.get(type) + askingClass.getSimpleName().substring(0, Math.min(askingClass.getSimpleName().length(), CALLING_CLASS_TAG_LEN)) + "_g_" + instC);
			}
		}
		return dbHelper;
	}

	/**
	 * Example: two gets leave the count at 2, the first release drops it to 1 and keeps the helper
	 * open, and the second reaches 0 and closes it. The next getHelper then builds a new helper.
	 * With no helper present, the count is untouched.
	 */
	public synchronized<T> void releaseHelper(Class<T> releasingClass) {
		int instC = 0;
		if (dbHelper != null) {
			instC = usageCounter.decrementAndGet();
		}
		if (!releasingClass.equals(ATStorageManager.class)) {
			EventLogger.DATABASE.info(releasingClass.getSimpleName() + " :: Releasing filedbhelper .." + dbHelper + " usageCount: " + instC);
		}
		if (instC == 0) {
			if (dbHelper != null) {
				dbHelper.close();
				AssetHelper.setConnectionSource(type, null);
				dbHelper = null;
			}
		} else if (instC < 0) {
			EventLogger.DATABASE.info(releasingClass.getSimpleName() + " Too many calls to release helper from usageCount: " + instC
					);
		}
		if (!releasingClass.equals(ATStorageManager.class)) {
			synchronized (callingClassInfo) {
			if (!callingClassInfo.containsKey(type)) {
				callingClassInfo.put(type, "");
			}
			callingClassInfo.put(
					type,
					callingClassInfo.get(type)
							+ releasingClass.getSimpleName().substring(0, Math.min(releasingClass.getSimpleName().length(), CALLING_CLASS_TAG_LEN)) + "_r_" + instC);
			}
		}
	}

	/**
	 * GAME_DB and STATIC_DB target version 2 and USER_TABLES_DB version 1. beforeDbHelperInit and
	 * copyDataBase call this unconditionally.
	 */
	private void initialize() {
		EventLogger.DATABASE.info(type.name() + " Initialzing DB Params");
		switch (type) {
		case GAME_DB:
			this.APK_DATABASE_NAME = GameDbHelper.APK_DATABASE_NAME;
			this.NEW_DATABASE_VERSION = 2;
			this.NEW_GAME_DATABASE_NAME = GameDbHelper.NEW_GAME_DATABASE_NAME;
			break;
		case STATIC_DB:
			this.APK_DATABASE_NAME = ServiceDbHelper.APK_DATABASE_NAME;
			this.NEW_DATABASE_VERSION = 2;
			this.NEW_GAME_DATABASE_NAME = ServiceDbHelper.NEW_GAME_DATABASE_NAME;
			break;
		case USER_TABLES_DB:
			this.APK_DATABASE_NAME = UserDataTablesDbHelper.APK_DATABASE_NAME;
			this.NEW_DATABASE_VERSION = 1;
			this.NEW_GAME_DATABASE_NAME = UserDataTablesDbHelper.NEW_GAME_DATABASE_NAME;
			break;
		}
	}

	private void initializeIfNeeded(){
		if(this.NEW_GAME_DATABASE_NAME == null || this.NEW_DATABASE_VERSION == 0){
			EventLogger.DATABASE.info(type.name() + " Checking And Initialzing DB Params");
			initialize();
		}
	}
	/**
	 * Returns false only when the asset copy reports failure, as on a full disk. Any other
	 * exception is recorded and rethrown as a RuntimeException.
	 */
	public boolean checkAndDoCopyOrUpgrade(AndroidGame context, Class askingClass) {
		boolean dbExist;
		dbUpgraded = false;
		try {
			dbExist = checkAndSetCopyOrUpgrade(context, OLD_GAME_DATABASE_NAME, NEW_DATABASE_VERSION);
			// Rebuild when the old file could not be opened at all or its version differs from the
			// target.
			if (dbUpgraded || !dbExist) {
				DbEventLogger.get().add(type, DbEventLogger.DbEvent.VERSION_UPDATED);
				EventLogger.INIT_DATABASE.info(type.name() + " Database version is updated");
				boolean canCopyDb = createNewDB(context, askingClass);
				// createNewDB opens the database through the helper first; its onCreateCustomInit
				// result decides whether the bundled asset is copied over the file.
				if (canCopyDb && !copyDataBase(context)) {
					return false;
				}
				checkSanity(context, askingClass);
			}
			return true;
		} catch (Exception e) {
			DbEventLogger.get().add(type, e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Sanity runs on every rebuild, but user data is carried over only after an upgrade; the
	 * helper is acquired and released in balance.
	 */
	public void checkSanity(Context context, Class askingClass) {
		FileDbHelper dbHelper = getHelper(context, askingClass);
		dbHelper.performDbSanity();
		if (dbUpgraded) {
			dbHelper.populateUserDataIntoNewDb();
			DbEventLogger.get().add(type, DbEventLogger.DbEvent.USER_DATA_COPY_TO_NEW_DB);
		}
		releaseHelper(askingClass);
	}

	public boolean checkAndSetCopyOrUpgrade(Context context, String oldDbName, int newDbVersion) {
		boolean dbExist = checkDataBase(context, oldDbName);
		// Example: an openable version-1 file and target 2 give true; a matching version or a 0
		// old version gives false.
		dbUpgraded = dbExist && OLD_DATABASE_VERSION > 0 && OLD_DATABASE_VERSION != newDbVersion;
		AndroidGame androidGame = (AndroidGame) context;
		// The context must be an AndroidGame or this cast throws.
		afterDbHelperInit(androidGame);
		return dbExist;
	}

	/**
	 * getReadableDatabase forces the file to be created. If that throws, a direct read-write open
	 * is tried and closed, and canCopyDb stays true. The helper is released in every case.
	 */
	public boolean createNewDB(AndroidGame context, Class askingClass) {

		FileDbHelper tempHelperToCreateDB = getHelper(context, askingClass);
		boolean canCopyDb = true;
		try {
			tempHelperToCreateDB.getReadableDatabase();
			canCopyDb = tempHelperToCreateDB.onCreateCustomInit();
		} catch (Exception e) {
			e.printStackTrace();
			boolean dbOpened = false;
			SQLiteDatabase sqliteDB = null;
			try {
				sqliteDB = SQLiteDatabase.openDatabase(context.getActualDatabasePath(NEW_GAME_DATABASE_NAME), null, SQLiteDatabase.OPEN_READWRITE);
				dbOpened = true;
			} catch (Exception e1) {
				e1.printStackTrace();
			} finally {
				if (dbOpened && sqliteDB != null && sqliteDB.isOpen()) {
					sqliteDB.close();
				}
			}
		} finally {
			releaseHelper(askingClass);
		}
		return canCopyDb;
	}

	public void afterDbHelperInit(AndroidGame ctx) {
		DbEventLogger.get().add(type, DbEventLogger.DbEvent.AFTER_DB_HELPER_INIT);
		// Any mismatch deletes the old file, including the case where no versioned file was found
		// and the old name is the APK database name.
		if (OLD_DATABASE_VERSION != NEW_DATABASE_VERSION) {
			boolean isOldVersionDeleted = ctx.deleteDatabase(OLD_GAME_DATABASE_NAME);
			EventLogger.DATABASE.info("Old Database " + OLD_GAME_DATABASE_NAME + " deleted : " + isOldVersionDeleted);
		}
	}

	public void deleteCurrentVersionDB(AndroidGame ctx) {
		ctx.deleteDatabase(NEW_GAME_DATABASE_NAME);
	}

	public void beforeDbHelperInit(AndroidGame ctx) {
		DbEventLogger.get().add(type, DbEventLogger.DbEvent.BEFORE_DB_HELPER_INIT);
		initialize();
		int newDbVersion = NEW_DATABASE_VERSION;
		// Scans downward from the target version and keeps the first existing file: with target 2
		// and only the version-1 file present, the old version becomes 1.
		for (int dbVersion = newDbVersion; dbVersion > 0; dbVersion--) {
			String dbFileName = getDbVersionFileName(dbVersion);
			String dbAbsoluteFileName = ctx.getActualDatabasePath(dbFileName);
			File dbFile = new File(dbAbsoluteFileName);
			if (dbFile.exists()) {
				OLD_DATABASE_VERSION = dbVersion;
				break;
			}
		}
		if (OLD_DATABASE_VERSION > 0) {
			OLD_GAME_DATABASE_NAME = getDbVersionFileName(OLD_DATABASE_VERSION);
			EventLogger.DATABASE.info(type.name() + " OLD DB found : " + OLD_GAME_DATABASE_NAME);
		} else {
			OLD_GAME_DATABASE_NAME = APK_DATABASE_NAME;
			EventLogger.DATABASE.info(type.name() + " OLD DB not found");
		}

	}

	/**
	 * A full disk shows a dialog and returns false; every other failure is rethrown unchecked.
	 */
	public boolean copyDataBase(AndroidGame gameContext) throws IOException {
		initialize();
		String apkDatabaseName = APK_DATABASE_NAME;
		String gameDatabaseName = NEW_GAME_DATABASE_NAME;
		boolean copied = false;
		try {
			String outFileName = gameContext.getDatabasePath(gameDatabaseName).getAbsolutePath();
			copyFromResources(gameContext, Config.DATA_PATH + apkDatabaseName, outFileName);
			EventLogger.INIT_DATABASE.info(type.name() + " : " + APK_DATABASE_NAME + " Db File " + outFileName + " successfully copied....");
			copied = true;
		}catch(Exception e) {
			e.printStackTrace();
			if(e.getMessage().contains("No space left on device")) {
				gameContext.showNoSpaceErrorDialog();
			}else {
				throw new RuntimeException(e);
			}
		}
		return copied;
	}

	/**
	 * Streams the asset from the given path under the APK assets into the output file in 1 KB
	 * chunks. Both streams are closed again in finally, with errors from that second close
	 * ignored.
	 */
	private void copyFromResources(AndroidGame gameContext, String apkDatabasePath, String outFileName) throws Exception{

		InputStream myInput = null;
		OutputStream myOutput = null;
		try {
			// Open your local db as the input stream
			myInput = gameContext.getAssets().open(apkDatabasePath);

			// Open the empty db as the output stream
			myOutput = new FileOutputStream(outFileName);

			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();
		} catch (Exception e) {
			throw e;
		} finally {
			if (myOutput != null) {
				try {
					myOutput.close();
				} catch (IOException ignored) {
				}
			}
			if (myInput != null) {
				try {
					myInput.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * Defaults to GameDbHelper. Each case must name a class with a public (Context, String, int)
	 * constructor, or the reflective construction in getHelper fails.
	 */
	public Class getTargetClass() {
		Class tagetClass = GameDbHelper.class;
		switch (this.type) {
		case GAME_DB:
			tagetClass = GameDbHelper.class;
			break;
		case STATIC_DB:
			tagetClass = ServiceDbHelper.class;
			break;
		case USER_TABLES_DB:
			tagetClass = UserDataTablesDbHelper.class;
			break;
		}
		return tagetClass;

	}

	public void resetUpgradeFlags() {
		dbUpgraded = false;

	}

	/**
	 * True only if the file opens read-only; it is closed at once. Failures are logged under
	 * GAME_DB whatever database was checked.
	 */
	protected synchronized static boolean checkDataBase(Context context, String dbName) {
		SQLiteDatabase checkDB = null;
		try {
			checkDB = SQLiteDatabase.openDatabase(context.getDatabasePath(dbName).getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			DbEventLogger.get().add(GenericDbHelper.DbType.GAME_DB, e);
			EventLogger.INIT_DATABASE.error("Unable to open the database " + dbName, e);
		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB == null ? false : true;
	}

	/**
	 * Types with no recorded activity print null.
	 */
	public static void getCallingClassInfo() {
		for (GenericDbHelper.DbType type : GenericDbHelper.DbType.values()) {
			Log.e("DATABASE", "Type " + type.name() + " , DB Helper Calling Class Info is : " + callingClassInfo.get(type));
		}
	}

	/**
	 * Only forgets the managers; helpers they hold are not closed here.
	 */
	public static void dispose() {
		dbManagers.clear();
	}

	/**
	 * When the flag is set, one acquire and release of the GAME_DB helper opens it and then closes
	 * it again unless another caller still holds it.
	 */
	public static void checkAndUpgradeSchema(Context context) {
		if (ServerConfig.COPY_DATABASE_TO_SDCARD) {
			get(GenericDbHelper.DbType.GAME_DB).getHelper(context, DbManager.class);
			get(GenericDbHelper.DbType.GAME_DB).releaseHelper(DbManager.class);
		}
	}
}
