/*
 * Manages the user-tables database and keeps its pending downloads and pending plan purchases when
 * that database is rebuilt. init asks DbManager to copy or upgrade the file.
 * populateUserDataFromOldDb reads both tables into static lists and populateUserDataIntoNewDb
 * re-inserts them, so the read must run against the old database before the insert runs against
 * the new one. onCreateCustomInit moves any lists that GameDbHelper kept from the older
 * single-database layout into the new tables, clears them, and returns false once that data has
 * been carried over.
 */
package com.draviria.animaltown.db;

import android.content.Context;

import com.velvivia.garfield.AndroidGame;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.GenericDbHelper.DbType;
import com.draviria.crashreport.LogEventType;
import com.draviria.db.PendingDownload;
import com.draviria.db.PlanPurchaseTransaction;

import java.sql.SQLException;
import java.util.List;

public class UserDataTablesDbHelper extends FileDbHelper
{
	public static final int      NEW_DATABASE_VERSION = 1;

	/**
	 * String.format with no arguments returns the text unchanged.
	 */
	public static String    APK_DATABASE_NAME = String.format("userTables.mp3");	
	/**
	 * Computed once when the class loads, from the versioned file name for version 1.
	 */
	public static String    NEW_GAME_DATABASE_NAME    = DbManager.get(DbType.USER_TABLES_DB).getDbVersionFileName(NEW_DATABASE_VERSION);	
   
	// Pending Downloads and Purchases
	private static List<PendingDownload> pendingDownloadList 	= null;
	/**
	 * These static lists carry rows from the read step to the insert step; each stays null until a
	 * read sets it.
	 */
	private static List<PlanPurchaseTransaction> pendingPurchaseList	= null;

	public UserDataTablesDbHelper(Context context, String dbAssetPath, int dbVersion)
    {
		super(context, dbAssetPath, dbVersion, DbType.USER_TABLES_DB);
    }
	
	public static boolean init(AndroidGame context) {
		
		DbManager userTablesDbManager = DbManager.get(DbType.USER_TABLES_DB);
	    // Returns whatever checkAndDoCopyOrUpgrade reports, unchanged.
	    boolean dbCopyDone = userTablesDbManager.checkAndDoCopyOrUpgrade(context, UserDataTablesDbHelper.class);
	    
	    return dbCopyDone;
	}	
	
	@Override
	protected void setUpgradeFlag() {
		// Sets the flag on the shared DbManager for this database type, so code that reads that
		// manager can see that an upgrade happened.
		DbManager.get(DbType.USER_TABLES_DB).dbUpgraded = true;
	}

	@Override
	protected void populateUserDataFromOldDb() {
		try{
			pendingDownloadList = AssetHelper.getDao(DbType.USER_TABLES_DB, PendingDownload.class).queryForAll();
			// If the first query throws, this one is skipped and the purchase list keeps its
			// earlier value.
			pendingPurchaseList = AssetHelper.getDao(DbType.USER_TABLES_DB, PlanPurchaseTransaction.class).queryForAll();
			EventLogger.INIT_DATABASE.info(DbType.USER_TABLES_DB.name() + " User Data copied from the OLD database");			
		}
		catch (SQLException e) {
			e.printStackTrace();
			KiwiGame.deviceApp.getCustomLogger().handleException(new Exception("Old User Table Data Read Failed") , LogEventType.DATABASE_COPY_ERROR);
			KiwiGame.deviceApp.logHandledExceptions(new Exception("Old User Table Data Read Failed")); 
		}
	}
	
	@Override
	protected void populateUserDataIntoNewDb(){
		try {
			if(pendingDownloadList != null){
				for(PendingDownload pendingDownload : pendingDownloadList){
					// Each row is attached to the DAO from AssetHelper before create, so that
					// create writes through it into the current database.
					pendingDownload.setDao(AssetHelper.getDownloadDao());
					pendingDownload.create();
				}
				EventLogger.INIT_DATABASE.info("Pending Downloads copied into new db....");
			}
			
			// The purchase step runs only if no download insert threw, because an exception jumps
			// straight to the catch. Nothing in this method rolls back rows that were already
			// inserted.
			if(pendingPurchaseList != null){
				for(PlanPurchaseTransaction purchase : pendingPurchaseList){
					purchase.setDao(AssetHelper.getPlanPurchaseTransacionDao());
					purchase.create();
				}
				EventLogger.INIT_DATABASE.info("Pending Purchases copied into new db....");
			}
		} catch (SQLException e) {
			e.printStackTrace();
			KiwiGame.deviceApp.getCustomLogger().handleException(new Exception("Inserting Old User Table Data into new DB Failed") , LogEventType.DATABASE_COPY_ERROR);
			KiwiGame.deviceApp.logHandledExceptions(new Exception("Inserting Old User Table Data into new DB Failed")); 
		}
	}
	
	@Override
	protected void performDbSanity() {
		EventLogger.DATABASE.info(DbType.USER_TABLES_DB.name() + " Sanity done");
	}
	
	@Override
	protected boolean onCreateCustomInit() {
		// Stays true unless the old single-database data is fully migrated below.
		boolean isNewDb = true;
		//Copying OLD SINGLE Database into new TWO DB Models (CASE OF OLD MIGRATIONS)
		if(GameDbHelper.oldPendingDownloadList != null || GameDbHelper.oldPendingPurchaseList != null)
		{
			try{
				if(GameDbHelper.oldPendingDownloadList != null){
					for(PendingDownload pendingDownload : GameDbHelper.oldPendingDownloadList){
						pendingDownload.setDao(AssetHelper.getDownloadDao());
						pendingDownload.create();
					}		
					EventLogger.INIT_DATABASE.info(this.type.name() + " Pending Downloads copied into New two DB Model");
				}
				
				if(GameDbHelper.oldPendingPurchaseList != null){
					for(PlanPurchaseTransaction purchase : GameDbHelper.oldPendingPurchaseList){
						purchase.setDao(AssetHelper.getPlanPurchaseTransacionDao());
						purchase.create();
					}		
					EventLogger.INIT_DATABASE.info(this.type.name() + " Pending Purchases copied into New two DB Model");
				}	
				// The lists are cleared only after both loops succeed. On an SQLException they are
				// kept and true is returned.
				GameDbHelper.oldPendingDownloadList = null;
				GameDbHelper.oldPendingPurchaseList = null;
				isNewDb = false;
			}
			catch(SQLException ex){
				ex.printStackTrace();
				KiwiGame.deviceApp.getCustomLogger().handleException(new Exception("Inserting OLD SINGLE DB Model Data into new DB Failed") , LogEventType.DATABASE_COPY_ERROR);
				KiwiGame.deviceApp.logHandledExceptions(new Exception("Inserting OLD SINGLE DB Model Data into new DB Failed")); 	
			}
		}
		
		return isNewDb;
	}	
}
