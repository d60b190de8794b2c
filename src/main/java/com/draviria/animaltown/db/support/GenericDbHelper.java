/*
 * Keeps one ORMLite ConnectionSource per DbType in a static map and builds DAOs and tables from
 * the entity class list that each type maps to. setConnectionSource stores a source and then calls
 * init, which creates a cached DAO for every class of that type; passing null instead unregisters
 * the DAOs bound to the old source. getDao reuses a registered DAO or creates one from the stored
 * source, and getInstance reads one row by id through it. The schema helpers drop, create or clear
 * tables using the same class lists, which are built once and then kept in static fields.
 */
package com.draviria.animaltown.db.support;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.crafting.AssetCraftitem;
import com.draviria.animaltown.crafting.Craftitem;
import com.draviria.animaltown.db.Activity;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.db.AssetCitizen;
import com.draviria.animaltown.db.AssetCost;
import com.draviria.animaltown.db.AssetCritter;
import com.draviria.animaltown.db.AssetFamily;
import com.draviria.animaltown.db.AssetProperty;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.AssetStateCollectable;
import com.draviria.animaltown.db.AssetStateCost;
import com.draviria.animaltown.db.AssetStateProperty;
import com.draviria.animaltown.db.AssetStateReward;
import com.draviria.animaltown.db.AssetStateRewardCollectable;
import com.draviria.animaltown.db.AssetSubCategory;
import com.draviria.animaltown.db.AutoGenerationProbability;
import com.draviria.animaltown.db.Citizen;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.ContentBundle;
import com.draviria.animaltown.db.Critter;
import com.draviria.animaltown.db.DailyBonusItem;
import com.draviria.animaltown.db.DailyNewsItem;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.Family;
import com.draviria.animaltown.db.FamilyCitizen;
import com.draviria.animaltown.db.FeatureReward;
import com.draviria.animaltown.db.FeaturedAsset;
import com.draviria.animaltown.db.FeaturesAndSale;
import com.draviria.animaltown.db.FixedDecorationUserAsset;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.GameReminderNotification;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.db.Level;
import com.draviria.animaltown.db.LevelReward;
import com.draviria.animaltown.db.LevelSpecialReward;
import com.draviria.animaltown.db.MarketVersion;
import com.draviria.animaltown.db.MoreGame;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.PlanItem;
import com.draviria.animaltown.db.PopupDefinition;
import com.draviria.animaltown.db.ProfilePic;
import com.draviria.animaltown.db.QuestImage;
import com.draviria.animaltown.db.SpriteAnimation;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.db.minigame.SlotMachine;
import com.draviria.animaltown.db.minigame.SlotPayout;
import com.draviria.animaltown.db.quests.AssetActivityTask;
import com.draviria.animaltown.db.quests.AssetInspectTask;
import com.draviria.animaltown.db.quests.AssetStateTask;
import com.draviria.animaltown.db.quests.CategoryActivityTask;
import com.draviria.animaltown.db.quests.CategoryStateTask;
import com.draviria.animaltown.db.quests.CloudAssetTask;
import com.draviria.animaltown.db.quests.CollectableActivityTask;
import com.draviria.animaltown.db.quests.ExplorationTask;
import com.draviria.animaltown.db.quests.GameEventTask;
import com.draviria.animaltown.db.quests.GuidedTask;
import com.draviria.animaltown.db.quests.LevelUpTask;
import com.draviria.animaltown.db.quests.Quest;
import com.draviria.animaltown.db.quests.QuestDependency;
import com.draviria.animaltown.db.quests.QuestReward;
import com.draviria.animaltown.db.quests.QuestSpecialReward;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.db.quests.ResourceActivityTask;
import com.draviria.animaltown.db.quests.SinkActivityTask;
import com.draviria.animaltown.db.quests.SocialActivityTask;
import com.draviria.animaltown.db.quests.WidgetActivityTask;
import com.draviria.animaltown.db.social.SocialGift;
import com.draviria.animaltown.db.social.SocialNeighborHelper;
import com.draviria.animaltown.notifications.AssetActivityNotification;
import com.draviria.animaltown.notifications.AssetStateNotification;
import com.draviria.animaltown.notifications.CategoryActivityNotification;
import com.draviria.animaltown.notifications.CategoryStateNotification;
import com.draviria.animaltown.notifications.SpecialReminderNotification;
import com.draviria.db.MiscDownload;
import com.draviria.db.PendingDownload;
import com.draviria.db.PersistentUserPreference;
import com.draviria.db.PlanPurchaseTransaction;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenericDbHelper {

	/**
	 * Each constant carries the name prefix of its database file. isDeleteableDatabase answers
	 * true only for names starting with the static or game prefix, so a "userTables" database is
	 * never reported as deleteable.
	 */
	public enum DbType {
		
		GAME_DB("brightwood"),
		STATIC_DB("brightwoodCopy"), 
		USER_TABLES_DB("userTables");
		
		private DbType(String prefix) {
			dbPrefix = prefix;
		}
		
		/**
		 * Java runs field initializers before the constructor body, so this default is always
		 * overwritten by the constructor argument of each constant.
		 */
		private String dbPrefix = "brightwood";
		
		public String getPrefix() {
			return dbPrefix;
		}
		
		/**
		 * Since "brightwoodCopy" itself starts with "brightwood", every name that matches the
		 * static prefix also matches the game prefix. A null name throws NullPointerException.
		 */
		public static boolean isDeleteableDatabase(String databaseName) {
			return 
					databaseName.startsWith(STATIC_DB.dbPrefix) ||
					databaseName.startsWith(GAME_DB.dbPrefix);
		}
	}
	
	/**
	 * Holds at most one source per DbType. A null value means the type has been cleared, and
	 * getDao then returns null for it.
	 */
	private static Map<DbType, ConnectionSource> connectionSourceMap = 
			new HashMap<DbType, ConnectionSource>();
	
	/**
	 * Passing null releases the type, while a non-null source is stored and then initialised. The
	 * stored source must be in the map before init runs, because init reads it back through
	 * getConnectionSource.
	 */
	public static synchronized void setConnectionSource(DbType dbType, 
			ConnectionSource connSource) {
		ConnectionSource connectionSource = connectionSourceMap.get(dbType);
		// DAOs are unregistered only when an existing source is being cleared. DaoManager keys
		// DAOs by source and class, so this drops the ones tied to the discarded connection.
		if(connSource == null && connectionSource!=null) {
			for(Class clazz: getDbClasses(dbType)) {
				Dao oldDao = DaoManager.lookupDao(connectionSource, clazz);
				if(oldDao != null) {
					DaoManager.unregisterDao(connectionSource, oldDao);
				}
			}
		}
		connectionSource = connSource;
		connectionSourceMap.put(dbType, connectionSource);
		if(connSource!=null) {
			init(dbType);
		}
	}
	
	public static synchronized ConnectionSource getConnectionSource(DbType dbType) {
		return connectionSourceMap.get(dbType);
	}

	/**
	 * Creates and caches a DAO for each class of the type. A SQLException stops the loop at the
	 * failing class, leaving the later classes without a pre-built DAO until getDao creates them.
	 */
	private static synchronized void init(DbType dbType) {
		try {
			List<Class> dbClasses = getDbClasses(dbType);
			for (Class clazz : dbClasses) {
				Dao dao = DaoManager.createDao(getConnectionSource(dbType), clazz);
				checkAndSetDaoCache(dao, true);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// If the game mode cannot be read, the code falls back to treating the platform as
		// non-desktop.
		boolean isDesktopMode = false;
		try {
			if (KiwiGame.deviceApp != null) {
				Config.GameMode gmMode = KiwiGame.deviceApp.getGameMode();
				if (gmMode != null && gmMode.equals(Config.GameMode.DESKTOP))
					isDesktopMode = true;
			}
		} catch (Exception e) {
			// no-op --> use default value --> isDesktopMode=false
		}

		// The download and purchase-transaction helpers are wired up either when the user-tables
		// database is set or in desktop mode. In desktop mode the game type's class list also
		// includes those two classes.
		if(dbType.equals(DbType.USER_TABLES_DB) || isDesktopMode) {
			PendingDownload.initialize(AssetHelper.getDownloadDao());
			PlanPurchaseTransaction.initializeWithDao(AssetHelper.getPlanPurchaseTransacionDao());
		}
	}
	/**
	 * The MarketVersion DAO is excluded, so its cache setting is never changed here. Errors from
	 * setting the cache are printed and ignored.
	 */
	public static void checkAndSetDaoCache(Dao dao, boolean enableCache) {
		Class clazz = dao.getDataClass();
		try {
			if(!clazz.equals(MarketVersion.class)) {
				dao.setObjectCache(enableCache);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Uses createTable rather than the if-not-exists variant, so an existing table throws and
	 * stops the remaining classes.
	 */
	public static void createSchema(DbType dbName, ConnectionSource cs) throws SQLException {
    	for (Class clazz : getDbClasses(dbName)) {
            TableUtils.createTable(cs, clazz);
    	}		
	}

	/**
	 * Drops every game table and creates it again, which discards all rows. Errors on the drop are
	 * ignored, so missing tables are fine. KiwiGame.deviceApp must already be set, because it is
	 * used here without a null check.
	 */
	public static void updateSchema() throws SQLException {
    	for (Class clazz : getDbClasses(DbType.GAME_DB)) {
    		EventLogger.INIT_DATABASE.debug("Schema Update:: Drop and Create - "+clazz.getName());
    		TableUtils.dropTable(connectionSourceMap.get(DbType.GAME_DB), clazz, true);
    		TableUtils.createTable(connectionSourceMap.get(DbType.GAME_DB), clazz);
    	}
    	// On Android, the user tables are recreated as well.
    	if (KiwiGame.deviceApp.getGameMode().equals(Config.GameMode.ANDROID)){
    		for (Class clazz : getDbClasses(DbType.USER_TABLES_DB)) {
    			EventLogger.INIT_DATABASE.debug("Schema Update:: Drop and Create - "+clazz.getName());
    			TableUtils.dropTable(connectionSourceMap.get(DbType.USER_TABLES_DB), clazz, true);
    			TableUtils.createTable(connectionSourceMap.get(DbType.USER_TABLES_DB), clazz);
    		}
    	}
	}

	/**
	 * Same drop-and-create pass as above, but for one type and its source only, with no platform
	 * check.
	 */
	public static void updateSchema(DbType dbType) throws SQLException {
		for (Class clazz : getDbClasses(dbType)) {
			EventLogger.INIT_DATABASE.debug("Schema Update:: Drop and Create - "+clazz.getName());
			TableUtils.dropTable(connectionSourceMap.get(dbType), clazz, true);
			TableUtils.createTable(connectionSourceMap.get(dbType), clazz);
		}
	}
	
    /**
     * Lazily built and shared by every caller. They are not guarded by a lock, and a caller that
     * changes a returned list changes it for everyone.
     */
    private static List<Class> dbClasses = null;
    private static List<Class> userDbClasses = null;
    private static List<Class> allDbClasses = null;
    
	/**
	 * The static type falls through to the game type, so both get the same list. On Android that
	 * list is the static classes alone; otherwise, or when deviceApp is null, it is the combined
	 * list that adds the user tables.
	 */
	public static List<Class> getDbClasses(DbType dbName) {
    	List<Class> list = null;
    	switch(dbName) {
    	case STATIC_DB:
    		// STATIC_DB uses the same classes as GAME_DB
    	case GAME_DB:
    		if(KiwiGame.deviceApp != null && KiwiGame.deviceApp.getGameMode().equals(Config.GameMode.ANDROID)) {
    			list = getStaticDbClasses();
    			break;
    		} else {
    			list = getAllDbClasses();
    			break;
    		}
    	case USER_TABLES_DB:
    		list = getUserDbClasses();
    	}
    	return list;
	}

	public static List<Class> getStaticDbClasses() {
		if(dbClasses == null) {
			// This array order is the order in which tables are created or dropped and DAOs are
			// built by the methods that loop over the list.
			Class[] tmpClassList = {
					DbResource.class,
					Activity.class,
					AssetCategory.class,
					AssetSubCategory.class,
					Plan.class,
					PlanItem.class,
					Asset.class,
					AssetCost.class,
					AssetState.class,
					AssetStateCost.class,
					AssetStateReward.class,
					Collectable.class,
					Helper.class,
					AssetStateCollectable.class,
					Family.class,
					FamilyCitizen.class,
					AssetFamily.class,
					Quest.class,
					QuestReward.class,
					QuestDependency.class,
					QuestTask.class,
					AssetActivityTask.class,
					AssetStateTask.class,
					LevelUpTask.class,
					GameEventTask.class,
					ResourceActivityTask.class,
					AssetStateRewardCollectable.class,
					LevelReward.class,
					Level.class,
					SpriteAnimation.class,
					AssetCitizen.class,
					Citizen.class,
					AssetCritter.class, 
					Critter.class, 
					GameParameter.class,
					WidgetActivityTask.class,
					GuidedTask.class,
					CategoryActivityTask.class,
					CategoryStateTask.class,
					PersistentUserPreference.class,
					MarketVersion.class,
					GameReminderNotification.class,
					CollectableActivityTask.class,
					CategoryActivityNotification.class,
					AssetActivityNotification.class,
					AssetStateNotification.class,
					CategoryStateNotification.class,
					AssetInspectTask.class,
					FeaturedAsset.class,
					DailyBonusItem.class,
					DailyNewsItem.class,
					QuestImage.class,
					MiscDownload.class, 
					MoreGame.class, 
					AutoGenerationProbability.class,
					SocialGift.class,
					SocialNeighborHelper.class,
					PopupDefinition.class,
					SinkActivityTask.class,
					SpecialReminderNotification.class,
					QuestSpecialReward.class,
					LevelSpecialReward.class,
					AssetStateProperty.class,
					AssetProperty.class,
					Craftitem.class,
					AssetCraftitem.class,
					SlotMachine.class,
					SlotPayout.class,
					ContentBundle.class,
					SocialActivityTask.class,
					ProfilePic.class,
					FeatureReward.class,
					CloudAssetTask.class,
					ExplorationTask.class,
					FixedDecorationUserAsset.class,
					IntlTranslation.class,
					FeaturesAndSale.class
			};
		
			// Built once; later calls return this same mutable list.
			dbClasses = new ArrayList<Class>();
			for(Class clazz : tmpClassList) {
				dbClasses.add(clazz);
			}
		}
		return dbClasses;
	}
	
	public static List<Class> getUserDbClasses() {
		if(userDbClasses == null) {
			// Only these two classes belong to the user-tables database. On non-Android platforms
			// they are also appended to the game list.
			Class[] tmpClassList = {
					PendingDownload.class,
					PlanPurchaseTransaction.class
			};
		
			userDbClasses = new ArrayList<Class>();
			for(Class clazz : tmpClassList) {
				userDbClasses.add(clazz);
			}
		}
		return userDbClasses;
	}
	
	public static List<Class> getAllDbClasses() {
		if(allDbClasses == null) {
			// Static classes come first and user classes last, so the user tables are created
			// after all game tables.
			allDbClasses = new ArrayList<Class>();
			allDbClasses.addAll(getStaticDbClasses());
			allDbClasses.addAll(getUserDbClasses());
		}
		return allDbClasses;
	}



	/**
	 * The drop runs with ignoreErrors set, so a missing table is not reported. A SQLException is
	 * printed instead of thrown.
	 */
	public static void dropTableIfExists(DbType type, Class clazz){
		try {
			TableUtils.dropTable(connectionSourceMap.get(type), clazz, true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	    
	/**
	 * Works on any source, unlike the overload below, which always targets the game database.
	 */
	public static void createTableIfNotExists(ConnectionSource connectionSource, Class clazz){
		try {
			TableUtils.createTableIfNotExists(connectionSource, clazz);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void createTableIfNotExists(Class clazz){
		try {
			TableUtils.createTableIfNotExists(connectionSourceMap.get(DbType.GAME_DB), clazz);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes all rows but keeps the table. The source is looked up by type and may be null if
	 * that type was never set or was cleared.
	 */
	public static void clearTable(DbType dbName, Class clazz) {
		clearTable(connectionSourceMap.get(dbName), clazz);
	}
	
	public static void clearTable(ConnectionSource source, Class clazz) {
		try { 
			TableUtils.clearTable(source, clazz); 
		}catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Always targets the game database. If the create fails after the drop, the exception is
	 * printed and the table stays dropped.
	 */
	public static void dropAndCreateTable(Class clazz) {
		try {
			TableUtils.dropTable(connectionSourceMap.get(DbType.GAME_DB), clazz, true);
			TableUtils.createTable(connectionSourceMap.get(DbType.GAME_DB), clazz);
		} catch (SQLException sqle) {
			sqle.printStackTrace();
		}
	}	
	
	
	/**
	 * Don't recreate these tables unless really needed. Dropping them
	 * loses the data they hold.
	 */
	public static void updateSchemaForHashedTables() {
		Class[] tmpClassList = {};
		
		try {
			for(Class clazz : tmpClassList) {
	    		TableUtils.dropTable(connectionSourceMap.get(DbType.GAME_DB), clazz, true);
	    		TableUtils.createTable(connectionSourceMap.get(DbType.GAME_DB), clazz);
			}
		} catch (SQLException sqle) {
			sqle.printStackTrace();
		}
	}	
	
	
	
	public static void disposeOnFinish() {
	}

	////// Custom DAO getter methods
	public static void clearDaoObjectCache() {
		// Walks every type and class through getDao, which may create a DAO just so its cache can
		// be cleared. Types with no source give null and are skipped. DaoManager.clearCache then
		// forgets every registered DAO, so the next getDao builds a fresh one with caching enabled
		// again.
		DbType[] types = DbType.values();
		for(DbType type : types) {
			List<Class> dbClasses = getDbClasses(type);
			for(Class dbClass : dbClasses) {
				Dao dao = GenericDbHelper.getDao(type, dbClass);
				if(dao != null) {
					dao.clearObjectCache();
				}
			}
		}
		DaoManager.clearCache();
	}
	/**
	 * Returns null when the type has no source or when DAO creation throws. A registered DAO is
	 * reused; a newly created one gets its object cache switched on before it is returned.
	 */
	public static synchronized Dao getDao(DbType dbName, Class clazz) {
		ConnectionSource source = connectionSourceMap.get(dbName);
		if (source == null)
			return null;
		Dao dao = null;
		try {
			dao = DaoManager.lookupDao(source, clazz);
			if (dao == null) {
				dao = DaoManager.createDao(source, clazz);
				checkAndSetDaoCache(dao, true);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dao;
	}
	
	/**
	 * Shorthand that uses the game database.
	 */
	public static synchronized Dao getDao(Class clazz) {
		return getDao(DbType.GAME_DB, clazz);
	}
	
	/**
	 * Calls the full variant with controlCache off, so a cached object may be returned instead of
	 * a fresh read.
	 */
	public static <T, R> T getInstance(DbType dbName, Class<T> clazz, R id) {
		return GenericDbHelper.getInstance(dbName, clazz, id, false);
	}
	
	public static <T, R> T getInstance(Class<T> clazz, R id) {
		return GenericDbHelper.getInstance(DbType.GAME_DB, clazz, id, false);
	}
	
	/**
	 * With controlCache set, the object cache is switched off for this one query so the row is
	 * read from the database, then switched back on. A SQLException is printed and yields null.
	 * Any other exception, such as a null DAO when the type has no source, is rethrown wrapped in
	 * a RuntimeException.
	 */
	@SuppressWarnings("unchecked")
	public static <T, R> T getInstance(DbType dbName, Class<T> clazz, R id, boolean controlCache) {
		try {
			T object = null;
			@SuppressWarnings("rawtypes")
			Dao dao = getDao(dbName, clazz);
			if(controlCache) {
				checkAndSetDaoCache(dao, false);
			}
			// queryForId returns null when no row has this id.
			object = (T) dao.queryForId(id);
			if(controlCache) {
				checkAndSetDaoCache(dao, true);
			}
			return object;
		}catch(SQLException e) {
			e.printStackTrace();
		}catch(Exception ise) {
			ise.printStackTrace();
			throw new RuntimeException(ise); 
		}
		
		return null;
	}
	
	
}
