/*
 * A FileDbHelper for the STATIC_DB database that, on upgrade, only marks that database's DbManager
 * as upgraded. Its user-data, sanity and custom-create hooks do nothing, and custom init always
 * reports success.
 */
package com.draviria.animaltown.db;

import android.content.Context;

import com.draviria.animaltown.db.support.GenericDbHelper;

public class ServiceDbHelper extends FileDbHelper {

	public static String APK_DATABASE_NAME = GameDbHelper.APK_DATABASE_NAME;
	/**
	 * Resolved once when the class loads, so DbManager for STATIC_DB must be usable by then.
	 */
	public static String NEW_GAME_DATABASE_NAME =  DbManager.get(GenericDbHelper.DbType.STATIC_DB).getDbVersionFileName(2);
	public static final int NEW_DATABASE_VERSION = 2;
	
	public ServiceDbHelper(Context context, String databaseName, int databaseVersion) {
		super(context, databaseName, databaseVersion, GenericDbHelper.DbType.STATIC_DB);
	}

	@Override
	protected void setUpgradeFlag() {
		DbManager.get(GenericDbHelper.DbType.STATIC_DB).dbUpgraded = true;
	}

	@Override
	protected void populateUserDataFromOldDb() {
		//Nothing to be populated from old db
	}

	@Override
	protected void populateUserDataIntoNewDb() {
		//No user data to be populated
	}

	@Override
	protected void performDbSanity() {
		//Nothing to be performed
	}

	@Override
	protected boolean onCreateCustomInit() {
		return true;
	}
}
