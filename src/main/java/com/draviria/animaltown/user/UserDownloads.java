/*
 * Queues game art for background download and starts the queued transfers. The
 * checkAndGetNewImages overloads and checkAndInitMiscDownloads compare incoming records with local
 * ones by image checksum or version. For each missing or stale item they insert a PendingDownload
 * row with a minimum level through pushIntoPendingDownloadTable. populatePendingDownloadsDB
 * rebuilds that table from the game database. initPendingDownloads later reads rows under the
 * current level bound and hands each to KiwiGame.downloadGameAssets, stamping its update time.
 * Database work is bracketed by getTempHelper and releaseTempHelper on the user tables database.
 */
package com.draviria.animaltown.user;

import com.draviria.Log.Log;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.db.Citizen;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.db.Level;
import com.draviria.animaltown.db.QuestImage;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.DatabaseLoader;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.animaltown.util.Utility;
import com.draviria.crashreport.AndroidCustomLogger;
import com.draviria.crashreport.LogEventType;
import com.draviria.db.MiscDownload;
import com.draviria.db.PendingDownload;

import java.util.List;
import java.util.Set;

public class UserDownloads {
	/**
	 * Keeps only the most recently started thread; each asyncInitPendingDownloads call replaces
	 * it.
	 */
	private static Thread pendingDownloadThread = null;

	/**
	 * Synchronized on the class, so overlapping calls from several background threads dispatch
	 * rows one batch at a time. Nothing runs when Config.DISABLE_DM is set.
	 */
	public synchronized static void initPendingDownloads(long limit) {
		if (!Config.DISABLE_DM) {
			try {
				// Queries with the current epoch time minus 300, the caller's limit and the bound
				// from getMaxLevelForCurrentDownloadSet.
				List<PendingDownload> pDownloads = AssetHelper
						.getAllPendingDownloads(Utility
								.getCurrentEpochTime()
								- 300, limit,
								UserDownloads
										.getMaxLevelForCurrentDownloadSet());
				if (pDownloads != null) {
					for (PendingDownload pDownload : pDownloads) {
						String s = "";
						// A positive update time means the row was dispatched before, so this pass
						// is logged as a retry.
						if (pDownload.updateTime > 0)
							s = "Reinitiating failed download";
						else
							s = "Initiating first time download";
						EventLogger.DOWNLOADS.debug(s + " for :"
								+ pDownload.finalFileName + " from url-tail "
								+ pDownload.urlTail);
						
						KiwiGame.downloadGameAssets(pDownload.subFolderName,
								pDownload.finalFileName, pDownload.urlTail, 0,
								pDownload.id);
						// Stamps the row after the download is handed off, so its update time
						// becomes positive and later passes log it as a retry.
						pDownload.update(Utility.getCurrentEpochTime());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				EventLogger.DOWNLOADS.error(
						"Unable to init pending downloads", e);
			}
		}
	}

	/**
	 * Runs initPendingDownloads on a new thread named "Pending-Downloads-Thread" and returns at
	 * once. The thread opens its own temporary user-tables helper around the work.
	 */
	public static void asyncInitPendingDownloads(final long limit) {
		Runnable initAllPendingDownloads = new Runnable() {

			@Override
			public void run() {
				KiwiGame.deviceApp.getTempHelper(GenericDbHelper.DbType.USER_TABLES_DB,
						DatabaseLoader.class);
				initPendingDownloads(limit);
				KiwiGame.deviceApp.releaseTempHelper(GenericDbHelper.DbType.USER_TABLES_DB,
						DatabaseLoader.class);
			}
		};
		pendingDownloadThread = new Thread(initAllPendingDownloads,
				"Pending-Downloads-Thread");
		pendingDownloadThread.start();
	}

	/**
	 * Queues two rows for each asset whose local copy is missing, has a different checksum, or
	 * when compareLocal is false: a market icon and the asset zip. A null asset or a missing
	 * category is logged as inconsistent data and then throws NullPointerException, which stops
	 * processing of the remaining assets.
	 */
	public static void checkAndGetNewImages(GenericDbHelper.DbType type, Asset[] assets,
			boolean compareLocal) {
		if (assets != null) {
			for (Asset asset : assets) {
				boolean inconsistentData = false;

				// If asset or asset-category is null, the data is inconsistent
				if (asset == null)
					inconsistentData = true;

				// Checking for null first keeps the category lookup from failing before the
				// inconsistency can be logged.
				AssetCategory category = asset != null ? asset.getAssetCategory(type) : null;
				if (category == null)
					inconsistentData = true;

				if (inconsistentData) {
					AndroidCustomLogger.getInstance().log(
							"Asset :" + asset + "AssetCategory :" + category);
					AndroidCustomLogger.getInstance().handleException(null,LogEventType.INCONSISTENT_DATA_ERROR);
					throw new NullPointerException();
				}

				Asset localAsset = AssetHelper.getAsset(type, asset.id);
				if (localAsset == null
						|| !localAsset.getImageMd5().equals(asset.imageZipMd5)
						|| !compareLocal) {
					// The icon becomes available five levels before the asset, but never below
					// level 1. For example, minLevel 12 gives 7 and minLevel 3 gives 1.
					pushIntoPendingDownloadTable(category.id, asset.id
							+ "_market.png", category.id + "/" + asset.id
							+ "_market.png",
							Math.max(1, asset.minLevel - 5));
					// The empty file name marks a zip to be unpacked into the category folder
					// rather than saved under a fixed name.
					pushIntoPendingDownloadTable(category.id, "", category.id
							+ "/" + asset.id + ".zip", asset.minLevel);
				}
			}
		}
	}

	/**
	 * Helpers get only a zip row, placed in the configured helpers directory and gated at each
	 * helper's own min level.
	 */
	public static void checkAndGetNewImages(GenericDbHelper.DbType type, Helper[] helpers,
			boolean compareLocal) {
		if (helpers != null) {
			String dir = Config.ASSET_DIRECTORIES.get("HELPERS_DIR");
			for (Helper helper : helpers) {
				Helper localHelper = AssetHelper.getHelper(type, helper.id);
				if (localHelper == null
						|| !localHelper.getImageMd5().equals(
								helper.imageZipMd5) || !compareLocal) {
					pushIntoPendingDownloadTable(dir, "", dir + "/" + helper.id
							+ ".zip", helper.minLevel);
				}
			}

		}
	}

	/**
	 * Null citizens are skipped. A queued citizen gets both a zip and a market icon at the same
	 * level.
	 */
	public static void checkAndGetNewImages(GenericDbHelper.DbType type, Citizen[] citizens,
			boolean compareLocal) {
		if (citizens != null) {
			String dir = Config.ASSET_DIRECTORIES.get("CITIZENS_DIR");
			for (Citizen citizen : citizens) {
				if(citizen != null){
					Citizen localCitizen = AssetHelper.getCitizen(type,
							citizen.id);
					if (localCitizen == null
							|| !localCitizen.getImageMd5().equals(
									citizen.imageZipMd5) || !compareLocal) {
						// The level stays 0 when the citizen has no producer asset. It is the
						// producer's min level when that asset is found, and 1 when the lookup
						// fails.
						int minLevel = 0;
						if (citizen!=null && citizen.getProducerAsset() != null) {
							Asset prevAsset = AssetHelper.getAsset(citizen
									.getProducerAsset().id);
							if (prevAsset != null)
								minLevel = prevAsset.minLevel;
							else
								minLevel = 1;
						}

						pushIntoPendingDownloadTable(dir, "",
								Config.ASSET_DIRECTORIES.get("CITIZENS_DIR") + "/"
										+ citizen.id + ".zip", minLevel);
						pushIntoPendingDownloadTable(dir, citizen.id
								+ "_market.png", dir + "/" + citizen.id
								+ "_market.png", minLevel);
					}
				}
			}

		}
	}

	/**
	 * Every collectable is gated at the market asset visibility level rather than at its own
	 * level.
	 */
	public static void checkAndGetNewImages(GenericDbHelper.DbType type,
			Collectable[] collectables, boolean compareLocal) {
		if (collectables != null) {
			String dir = Config.ASSET_DIRECTORIES.get("COLLECTABLES");
			for (Collectable collectable : collectables) {
				Collectable local = AssetHelper.getCollectableById(type,
						collectable.id);
				if (local == null
						|| !local.getImageMd5().equals(collectable.imageZipMd5)
						|| !compareLocal) {
					pushIntoPendingDownloadTable(dir, "", dir + "/"
							+ collectable.id + ".zip",
							Config.MARKET_ASSET_VISIBILITY_LEVEL);
				}
			}
		}
	}

	/**
	 * Rebuilds the pending table from scratch. The table is cleared first, and every check runs
	 * with compareLocal false, so each item is queued regardless of local copies. Citizens are
	 * derived from the same asset list, so only producers of those assets are covered.
	 */
	public static void populatePendingDownloadsDB() {
		KiwiGame.deviceApp.getTempHelper(GenericDbHelper.DbType.USER_TABLES_DB,
				DatabaseLoader.class);
		try {
		GenericDbHelper.clearTable(GenericDbHelper.DbType.USER_TABLES_DB, PendingDownload.class);
		List<Asset> assetsList = AssetHelper
				.getAssetsAboveLevel(Config.MARKET_ASSET_VISIBILITY_LEVEL);
		checkAndGetNewImages(GenericDbHelper.DbType.GAME_DB,
				assetsList.toArray(new Asset[0]), false);
		List<Helper> helpersList = AssetHelper
				.getHelpersAboveLevel(Config.MARKET_HELPER_VISIBILITY_LEVEL);
		checkAndGetNewImages(GenericDbHelper.DbType.GAME_DB,
				helpersList.toArray(new Helper[0]), false);
		Set<Citizen> citizensList = AssetHelper.getCitizensForAssets(assetsList);
		checkAndGetNewImages(GenericDbHelper.DbType.GAME_DB,
				citizensList.toArray(new Citizen[0]), false);
		List<MiscDownload> miscDownloads = AssetHelper.getMiscDownload();
		checkAndInitMiscDownloads(
				GenericDbHelper.DbType.GAME_DB,
				miscDownloads.toArray(new MiscDownload[0]),
				false);

		// Misc downloads are read and queued before their game-database table is cleared;
		// reversing these steps would queue none of them.
		GenericDbHelper.clearTable(GenericDbHelper.DbType.GAME_DB, MiscDownload.class);
		} finally {
		// Released in finally so the temporary helper is returned even when a query throws.
		KiwiGame.deviceApp.releaseTempHelper(GenericDbHelper.DbType.USER_TABLES_DB,
				DatabaseLoader.class);
		}
	}

	/**
	 * Expects userLevels to be a comma list with at least two entries and looks up the Level whose
	 * id is the second entry. For example, "3,17" returns the level field of record 17. It returns
	 * 1 when no user data, level string or matching record exists.
	 */
	private static int getCurrentXpLevel() {
		int i = 1;
		if (User.userDataWrapper != null
				&& User.userDataWrapper.userLevels != null) {
			String[] levels = User.userDataWrapper.userLevels.split(",");
			Level level = AssetHelper.getLevel(Integer.parseInt(levels[1]));
			if (level != null)
				i = level.level;
		}
		return i;
	}

	/**
	 * Unlike the other checks, this one always compares with the local copy. It skips images with
	 * no server checksum and queues one when the local record or its checksum is missing or
	 * differs.
	 */
	public static void checkAndGetNewImages(QuestImage[] questImages) {

		if (questImages != null) {
			for (QuestImage questImage : questImages) {
				EventLogger.DOWNLOADS.debug("Trying to Download New Quest Image");
				QuestImage local = AssetHelper.getInstance(QuestImage.class, Integer.valueOf(questImage.id));
				if (questImage.imageZipMd5 != null
						&& ((local == null || local.imageZipMd5 == null) || !local.imageZipMd5.equals(questImage.imageZipMd5))) {
					downloadQuestImages(questImage);
				}
			}
		}
	}

	public static void checkAndInitMiscDownloads(GenericDbHelper.DbType type, MiscDownload[] miscDownloads,
			boolean compareLocal) {
		if (miscDownloads != null) {
			for (MiscDownload miscDownload : miscDownloads) {
				MiscDownload local = AssetHelper.getInstance(type, MiscDownload.class,
						Integer.valueOf(miscDownload.id));
				// Staleness is judged by the integer dummyVersion rather than by a checksum.
				if (local == null || local.dummyVersion != miscDownload.dummyVersion || !compareLocal) {
					Log.d(com.draviria.util.Config.DOWNLOAD_TAG,
							"Trying to push Misc Download into Pending Downloads : "
									+ miscDownload.urlTail);
					pushIntoPendingDownloadTable(
							miscDownload.subFolderName,
							miscDownload.finalFileName, miscDownload.urlTail,
							miscDownload.minLevel);
				}
			}
		}
	}

	/**
	 * Names the file after the quest image category, so a category X goes to ui/quests as X.zip
	 * from quests/X.zip. Quest images have no level gate (0).
	 */
	private static void downloadQuestImages(QuestImage questImage) {
		String fileName = questImage.questImageCategory + ".zip";
		EventLogger.DOWNLOADS.debug("Download urlTail : quests/"+fileName);
		pushIntoPendingDownloadTable(
				"ui/quests", fileName, "quests/"
						+ fileName, 0);

	}

	private static void pushIntoPendingDownloadTable(String subFolderName, String actualFileName, String urlTail, int minLevel) {
		EventLogger.DOWNLOADS.debug("Pushing into pending download - " + urlTail);
		PendingDownload.pushDownloadIntoDb(new PendingDownload(subFolderName, actualFileName, urlTail, minLevel));
	}

	/**
	 * Returns -1 below the first set's level, the first set's max priority below the second set's
	 * level, and otherwise a bound that grows by one increment per full increment of levels. With
	 * a second-set level of 10, an increment of 5 and a second max of 20, level 17 gives
	 * (17-10)/5+2 = 3 and then 20+5*(3-2) = 25. Levels 10 to 14 give 20.
	 */
	private static int getMaxLevelForCurrentDownloadSet() {
		int i = -1;
		int current_level = User.getLevel(DbResource.Resource.XP);
		if (current_level < Config.minLevelForFirstDownloadSet)
			i = -1;
		else if (current_level < Config.minLevelForSecondDownloadSet)
			i = Config.maxPriorityForFirstDownloadSet;
		else {
			int downloadSetIdentifier = (current_level - Config.minLevelForSecondDownloadSet)
					/ Config.levelIncrementForADownloadSet + 2;
			i = Config.maxPriorityForSecondDownloadSet
					+ Config.levelIncrementForADownloadSet
					* (downloadSetIdentifier - 2);
		}
		return i;
	}
}
