/*
 * Downloads a static-data diff from the URL chosen by the intent's DIFF_OP extra, parses it into a
 * UserDataWrapper, and applies it to the static database inside one transaction. Before fetching,
 * it checks that the versioned static db file exists; if not, it creates the game db and copies it
 * to the service db path. Helpers for the static and user-tables databases are held for the whole
 * run and released at the end. A failed fetch or parse is retried twice, so there are three
 * attempts in all, and then a server improper response is reported to the network monitor.
 * TransactionCallable compares the market version before and after the update and, if the version
 * grew or the update asked for it, stores the old version in prefs and flags KiwiGame to copy the
 * game db from the service db on the next session.
 */
package com.draviria.animaltown.db;

import android.app.IntentService;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.cedarsoftware.util.io.android.JsonReader;
import com.velvivia.garfield.AndroidGame;
import com.j256.ormlite.misc.TransactionManager;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.DatabaseLoader;
import com.draviria.animaltown.db.support.DatabaseLoader.DiffOperation;
import com.draviria.animaltown.db.support.GenericDbHelper.DbType;
import com.draviria.animaltown.util.IUserPrefs;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ConnectionErrorType;
import com.draviria.crashreport.LogEventType;

import java.io.IOException;
import java.sql.SQLException;
import java.util.concurrent.Callable;

public class StaticDataUpdater extends IntentService {
	

	/**
	 * Intent extra whose value must be the name of a DiffOperation constant, because Enum.valueOf
	 * throws on an unknown name and on null.
	 */
	public static String DIFF_OP_KEY	= "DIFF_OP";
	
	/**
	 * Holds the wrapper parsed in the current attempt; it stays null when an attempt fails, which
	 * is what the retry check tests.
	 */
	private UserDataWrapper       userDataWrapper;
	static final int MAX_RETRY_COUNT = 2;
	/**
	 * Static, so it is shared by every instance; it is reset to 0 at the start of each handled
	 * intent.
	 */
	static int										  retryCount	  = 0;

	
	public StaticDataUpdater() {
        super("StaticDataUpdater");
    }
	
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() 
    {
        super.onDestroy();
    }    
	
	@Override
	protected void onHandleIntent(Intent intent) 
	{
		// Run only after a later start, which is no first play: that start took the whole diff,
		// static data and all, and the static diff service is off for it.
		if (DatabaseLoader.isDiffServiceDisabled()) {
			return;
		}
		DiffOperation diffOp                  = DiffOperation.valueOf(intent.getStringExtra(DIFF_OP_KEY));
		// Looks for the database file named for version 2 of the static db; its absence means the
		// service db was never copied.
		boolean dbCopyDone = DbManager.checkDataBase(getApplicationContext(), (DbManager.get(DbType.STATIC_DB).getDbVersionFileName(2))); 

        if(!dbCopyDone) {
        	// Create the game db and copy it over as the service db
        	DbManager.get(DbType.STATIC_DB).createNewDB((AndroidGame) KiwiGame.deviceApp.getContextObject(), GameDbHelper.class);
        	String fromDb = getApplication().getDatabasePath(GameDbHelper.NEW_GAME_DATABASE_NAME).getAbsolutePath();
        	String toDb = getApplication().getDatabasePath(ServiceDbHelper.NEW_GAME_DATABASE_NAME).getAbsolutePath();
        	// If the copy fails, the newly created static db is deleted and the service stops
        	// before any download, so no diff is applied to a missing service db.
        	if(!Utility.copyDataBaseAbsoluteToAbsolute(fromDb, toDb)) {
        		DbManager.get(DbType.STATIC_DB).deleteCurrentVersionDB((AndroidGame) KiwiGame.deviceApp.getContextObject());
        		((AndroidGame) KiwiGame.deviceApp.getContextObject()).suppressNoSpaceErrorDialog();
        		return;
        	}
        	EventLogger.DIFF_REQUESTS.info("STATIC DATA UPDATER :- Db Copy done from " + fromDb + " to " + toDb);
		}
        
        // Both helpers are taken with this class as the key and must be released with the same
        // key, as done after the loop.
        DbManager.get(DbType.STATIC_DB).getHelper(getApplicationContext(), StaticDataUpdater.class);
        DbManager.get(DbType.USER_TABLES_DB).getHelper(getApplicationContext(), StaticDataUpdater.class);
        
        String serverUrl                      = DatabaseLoader.getDiffUrl(diffOp);
        retryCount = 0;
        
        EventLogger.DIFF_REQUESTS.debug("Static Diff Intent Received and URL is " + serverUrl); 
        boolean blockOnConnectionError = false; 
        boolean serverImproperResponse = false;        
        do 
        {
            try 
            {
                String diffData = com.draviria.backend.Utility.readFromUrl(serverUrl, null);
                // The response is cut at the first occurrence of the wrapper's class name and the
                // @type prefix is added back. For example, a response ending in
                // UserDataWrapper","version":5} becomes
                // {"@type":"...UserDataWrapper","version":5}. With no occurrence, diff has one
                // element and diff[1] throws an ArrayIndexOutOfBoundsException, which is caught
                // below as a failed attempt.
                final String[] diff = diffData.split("com.draviria.animaltown.db.UserDataWrapper");
                final String jsonData = "{\"@type\":\"com.draviria.animaltown.db.UserDataWrapper" + diff[1];
                
                if(Config.DEBUG_LOG)
                {
                	Gdx.app.debug("DIFF_DATA", jsonData);
                }
                // The Java literal is the replacement text backslash-backslash-backslash-quote,
                // which the regex engine turns into a backslash followed by a quote, so each "@@"
                // becomes an escaped quote inside JSON strings.
                userDataWrapper = (UserDataWrapper) JsonReader.toJava(jsonData.replaceAll("@@", "\\\\\""), Config.DEBUG);
            }
            catch (IOException ioex) 
            {
            	Gdx.app.log(StaticDataUpdater.class.getSimpleName(),"Unable to update market", ioex);
            }
            catch (ArrayIndexOutOfBoundsException aiex) {
            	Gdx.app.log(StaticDataUpdater.class.getSimpleName(),"Unable to update market", aiex);
            }
            catch (NullPointerException npEx) {
            	Gdx.app.log(StaticDataUpdater.class.getSimpleName(),"Unable to update market", npEx);
            }
            finally {
            	// This runs after a success and after each of the three caught failures; a null
            	// wrapper marks a failed attempt.
            	if (userDataWrapper == null) {
					// Example: the first failure sets retryCount to 1 and the second sets it to 2.
					// The third failure takes the else branch and ends the loop.
					if (retryCount < MAX_RETRY_COUNT) {
						retryCount++;
						blockOnConnectionError = true;
					} else {
						// exhausted all retry
						KiwiGame.networkMonitor
								.blockOnConnectionError(ConnectionErrorType.SERVER_IMPROPER_RESPONSE);
						serverImproperResponse = true;
					}
				} else {
					// A transaction is tried only once: success and SQLException both end the
					// loop.
					blockOnConnectionError = false;
					try {
						TransactionManager.callInTransaction(
								AssetHelper.getConnectionSource(DbType.STATIC_DB),
								new TransactionCallable(userDataWrapper));
					} catch (SQLException e) {
						e.printStackTrace();
						KiwiGame.deviceApp
								.getCustomLogger()
								.handleException(
										new Exception(
												"STATIC_DB Update Transaction Failed"),
										LogEventType.DATABASE_STATE_ERROR);
						KiwiGame.deviceApp
								.logHandledExceptions(new Exception(
										"STATIC_DB Update Transaction Failed"));
					} finally {
						// Cleared so that the next intent handled by this instance starts with a
						// null wrapper.
						userDataWrapper = null;
					}
				}
            	
            }
        
        } while(blockOnConnectionError && !serverImproperResponse);
        
        DbManager.get(DbType.STATIC_DB).releaseHelper(StaticDataUpdater.class);
        DbManager.get(DbType.USER_TABLES_DB).releaseHelper(StaticDataUpdater.class);
	}


	/**
	 * Runs on the static db connection source inside the transaction, so the data update and the
	 * version change commit together.
	 */
	private class TransactionCallable implements Callable<Void>{
		
		private final UserDataWrapper userDataWrapper;
		
		public TransactionCallable(UserDataWrapper   _userDataWrapper) {
			userDataWrapper = _userDataWrapper;
		}

		@Override
		public Void call() throws Exception {
			long lastStaticDbMarketVersion = MarketVersion.getMarketVersion(DbType.STATIC_DB);
            // The flag starts as whatever update reports and may be forced to true below.
            KiwiGame.copyGameDbWithServiceDbOnNextSession = userDataWrapper.update(DbType.STATIC_DB);
            MarketVersion.updateMarketVersion(userDataWrapper.version, DbType.STATIC_DB);
            long currentStaticDbMarketVersion = MarketVersion.getMarketVersion(DbType.STATIC_DB);
            EventLogger.DIFF_REQUESTS.info("STATIC DB updated with Version : " + currentStaticDbMarketVersion);

            // Store old market version of user if static db version is greater
            if(lastStaticDbMarketVersion < currentStaticDbMarketVersion || KiwiGame.copyGameDbWithServiceDbOnNextSession ) {  
            	IUserPrefs.LAST_USER_MARKET_VERSION.setPrefsValue("", lastStaticDbMarketVersion + "");
            	IUserPrefs.IS_STATIC_DB_COPY_SET.setPrefsValue("", true + "");
            	EventLogger.DIFF_REQUESTS.info("OLD USER MARKET VERSION stored as :- " + lastStaticDbMarketVersion);
            	EventLogger.DIFF_REQUESTS.info("STATIC DB needs to be copied");     
            	KiwiGame.copyGameDbWithServiceDbOnNextSession = true;
            }   
			return null;
		}
	}

}
