/*
 * Decides which timed sales and features are active for the player and launches their popups.
 * check runs once per session and levelCheck runs on every call; both queue work through
 * KiwiGame.setRunnable, reload the valid FeaturesAndSale rows and send each row down a
 * fixed-window path or a level-trigger path. The pre-program period decides the path: it covers a
 * number of days after the level-5 time held in levelFiveReachedTime. Level triggers apply only
 * inside that period, and fixed windows are skipped inside it. Activating a feature writes its
 * window and extra strings into the matching FeatureClass constant, and the is...On queries read
 * that shared state. SaleSystemNetwork reports timestamps to the server, and disposeOnFinish
 * clears the state.
 */
package com.draviria.animaltown.sale;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.FeaturesAndSale;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.PlanItem;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.minigame.memory.MemoryGameIntroPopUp;
import com.draviria.animaltown.ui.feature.scratchoff.ScratchOffTicketPopup;
import com.draviria.animaltown.ui.popups.BogoPopup;
import com.draviria.animaltown.ui.popups.GoldenSeedSalePopup;
import com.draviria.animaltown.ui.popups.JackpotRewardPopup;
import com.draviria.animaltown.ui.popups.LostCargoSalePopUp;
import com.draviria.animaltown.ui.popups.ProgressiveSalePopUp;
import com.draviria.animaltown.ui.sale.BaseSalePopUp;
import com.draviria.animaltown.ui.sale.BundleSalePopUp;
import com.draviria.animaltown.ui.sale.HelperAxeSalePopup;
import com.draviria.animaltown.ui.sale.NoDiscountNewBundleSalePopUp;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserFeaturesAndSale;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.GameServerNotifier;

import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SaleSystem {

	/**
	 * Once set, check returns early on later calls. getUserFeatureAndSale and
	 * setCheckedAtGameStart also write this flag, and disposeOnFinish clears it.
	 */
	public static boolean checkedAtGameStart = false;
	/**
	 * Refilled from AssetHelper before each pass. disposeOnFinish sets it to null, but check and
	 * levelCheck reassign it before iterating, so their loops never see the null.
	 */
	public static List<FeaturesAndSale> featureAndSaleList = new ArrayList<FeaturesAndSale>();
	/**
	 * ActivateFeature looks up this static, no-argument method by reflection on each feature's
	 * popup class.
	 */
	private static String FEATURE_TRIGGER_METHOD_NAME = "checkandActivate";
	/**
	 * Server epoch time at which the player reached level 5, with 0 meaning not yet known. It is
	 * filled from the pre_programmed_sale preference, by SalesUserNotifier, or by
	 * SaleSystemNetwork.setLevelTimeStamp.
	 */
	static long levelFiveReachedTime = 0L;
	long currentEpochTime = Utility.getCurrentEpochTimeOnServer();

//Method to be called when user comes to default town
	public static void check() {
		// The guard below returns early when outside the home town, while visiting, during a
		// forced guided task, before the UI or level data exist, or at level 2 or below.
		KiwiGame.setRunnable(new Runnable() {
			@Override
			public void run() {
				if (checkedAtGameStart || (Config.CURRENT_LOCATION != GameLocation.DEFAULT)
						|| KiwiGame.isVisitingNeighbor || KiwiGame.isNeighborVillage
						|| KiwiGame.uiStage.getGuidedTaskGroup() == null
						|| User.currentLevelMap == null
						|| User.currentLevelMap.get(DbResource.Resource.XP) == null
						|| KiwiGame.uiStage.getGuidedTaskGroup().hasForcedTask()
						|| User.currentLevelMap.get(DbResource.Resource.XP).level <= 2) {
					return;
				}
				String time = User.getPreference("pre_programmed_sale", "0");
				levelFiveReachedTime = Long.parseLong(time);
				// With no stored level-5 time, the server is asked for it and SalesUserNotifier
				// stores the reply. Until that happens levelFiveReachedTime stays 0, so
				// isPreProgramUser is false for the rest of this pass.
				if(levelFiveReachedTime == 0L){
					SalesUserNotifier notifier = SalesUserNotifier.getInstance();
					SaleSystemNetwork.getLevelTimeStamp(5, notifier);
				}
				
				featureAndSaleList = AssetHelper.getValidFeaturesAndSale();
				for (FeaturesAndSale featuresAndSale : featureAndSaleList) {
					SaleSystem.checkAndActivateFeature(featuresAndSale);
				}

				JackpotRewardPopup.check();

				checkedAtGameStart = true;
				refreshMarketFeaturedSection();
			}
		}, false);
	}

	/**
	 * Restyles the featured section only when refreshWidget reports it as enabled.
	 */
	public static void refreshMarketFeaturedSection() {
		boolean isfetaturedEnable = KiwiGame.uiStage.market.refreshWidget(Config.AssetCategoryName.FEATUREDS.getName());
		if (isfetaturedEnable) {
			KiwiGame.uiStage.market.resetStyleFeaturedSection();
		}
	}

	/**
	 * Queues the level-trigger path for every valid feature. It uses the same location and task
	 * guards as check, but reads the level through User.getLevel.
	 */
	public static void levelCheck() {
		KiwiGame.setRunnable(new Runnable() {
			
			@Override
			public void run() {
				// Unlike check, this ignores checkedAtGameStart, so it runs on every call.
				if ((Config.CURRENT_LOCATION != GameLocation.DEFAULT)
						|| KiwiGame.isVisitingNeighbor || KiwiGame.isNeighborVillage
						|| KiwiGame.uiStage.getGuidedTaskGroup() == null
						|| KiwiGame.uiStage.getGuidedTaskGroup().hasForcedTask()
						|| User.getLevel(DbResource.Resource.XP) <= 2) {
					return;
				}
				
				String time = User.getPreference("pre_programmed_sale", "0");
				levelFiveReachedTime = Long.parseLong(time);
				if(levelFiveReachedTime == 0L){
					SalesUserNotifier notifier = SalesUserNotifier.getInstance();
					SaleSystemNetwork.getLevelTimeStamp(5, notifier);
				}
				featureAndSaleList = AssetHelper.getValidFeaturesAndSale();
				for (FeaturesAndSale featuresAndSale : featureAndSaleList) {
					SaleSystem.checkAndActivateFeatureAtLevelUp(featuresAndSale);
				}
			}
		}, false);
	}

	/**
	 * preProgramDuration is treated as days and converted to seconds; for example, 3 days gives
	 * 259200, so a level-5 time T counts until T + 259200, exclusive. The result is always false
	 * while levelFiveReachedTime is 0.
	 */
	static boolean isPreProgramUser() {
		long currentEpochTime = Utility.getCurrentEpochTimeOnServer();
		long preProgramDuration = GameParameter.preProgramDuration * 24L * 60L * 60L;
		return levelFiveReachedTime != 0 && currentEpochTime < (levelFiveReachedTime + preProgramDuration) ;
	}
	
	/**
	 * Handles only rows with no fixed startTime or endTime, and only for pre-program users at or
	 * above minLevel whose current level is listed in triggerLevel.
	 */
	public static void checkAndActivateFeatureAtLevelUp(FeaturesAndSale featuresAndSale) {
		long currentEpochTime = Utility.getCurrentEpochTimeOnServer();
		long startTime = featuresAndSale.getSpecialTime("startTime");
		long endTime = featuresAndSale.getSpecialTime("endTime");

		
		if (startTime != 0 || endTime != 0) {
			return;
		}

		if(!isPreProgramUser()){
			return;
		}
		
		int featureMinLevel = featuresAndSale.minLevel;
		if (User.getLevel(DbResource.Resource.XP) < featureMinLevel) {
			return;
		}
		// triggerLevel is a comma list such as "5,8,12". Each entry goes through Integer.parseInt,
		// so it must be a plain integer, and the method returns after the first matching entry.
		String[] level = featuresAndSale.triggerLevel.split(",");
		for (int k = 0; k <= level.length - 1; k++) {
			if (User.getLevel(DbResource.Resource.XP) == Integer.parseInt(level[k])) {

				long deltaTime = featuresAndSale.getDeltaTime();
				long leveltriggerOffsetTime = featuresAndSale.getLeveltriggerOffsetTime();
				long triggerStartTime = currentEpochTime + leveltriggerOffsetTime;
				long triggerEndTime = triggerStartTime + deltaTime;
				// This value always equals leveltriggerOffsetTime, because the current time
				// cancels out. A non-negative offset is reported even when the sale does not start
				// now.
				long deltaOffsetTime = triggerStartTime - currentEpochTime;
				if(deltaOffsetTime >= 0){
					// Report the sale start offset to the server
					SaleSystemNetwork.setSalestartTime(featuresAndSale, deltaOffsetTime);
				}
				// The window holds the current time only when the offset is zero or negative and
				// offset + delta is positive. For example, offset 0 with delta 3600 activates at
				// once for an hour, while offset 600 activates nothing here.
				if ( (currentEpochTime >= triggerStartTime) && (currentEpochTime < triggerEndTime) ) {
					boolean isFeatureEnabled = SaleSystem.checkAndActivateSpecialFeature(
							featuresAndSale, triggerStartTime, triggerEndTime);
					if (!isFeatureEnabled) {
						SaleSystem.ActivateFeature(featuresAndSale, triggerStartTime, triggerEndTime);
					}
				}
				return;
			}
		}

	}

	/**
	 * This is invoked everytime when user comes into DEFAULT TOWN. It iterates
	 * through each of the feature and checks if the feature has to be enabled;
	 * if yes, it executes the respective feature's checkandActivate() routine
	 */
	public static void checkAndActivateFeature(FeaturesAndSale featuresAndSale) {
		long currentEpochTime = Utility.getCurrentEpochTimeOnServer();
		long startTime = featuresAndSale.getSpecialTime("startTime");
		long endTime = featuresAndSale.getSpecialTime("endTime");

		// Fixed-window branch, taken when the row's own [startTime, endTime) contains the current
		// time. Pre-program users leave it at once.
		if ((startTime <= currentEpochTime) && (currentEpochTime < endTime)) {
			int featureMinLevel = featuresAndSale.minLevel;
			if (User.getLevel(DbResource.Resource.XP) < featureMinLevel) {
				return;
			}
			
			if(isPreProgramUser()){
				return;
			}

			// Empty entries are ignored; any listed version must match the user's
			boolean versionCheck = true;
			// For example, "1.2, 1.3" gives "1.2" and " 1.3", and the trimmed "1.3" matches an app
			// at version 1.3. An empty appVersion yields one empty entry, which leaves
			// versionCheck true for every version.
			String[] appVersion = featuresAndSale.appVersion.split(",");
			for (String appV : appVersion) {
				if (appV.equalsIgnoreCase("")) {
					continue;
				}
				versionCheck = false;
				if (User.getUserPreferences().getAppVersion().equals(appV.trim())) {
					versionCheck = true;
					break;
				}
			}

			boolean userCheck = false;
			long user_install_time = Long.parseLong(User.getPreference(Config.APP_CREATION_TIME));
			// Either bound admits the player: installed at or after installAfterTime, or at or
			// before installBeforeTime.
			if (user_install_time >= featuresAndSale.getSpecialTime("installAfterTime")
					|| user_install_time <= featuresAndSale.getSpecialTime("installBeforeTime")) {
				userCheck = true;
			}
			if (versionCheck && userCheck) {
				// Bundle-type rows are fully handled by checkAndActivateSpecialFeature. The
				// reflective activation runs only when that method returns false.
				boolean isFeatureEnabled = checkAndActivateSpecialFeature(featuresAndSale, startTime, endTime);
				if (!isFeatureEnabled) {
					ActivateFeature(featuresAndSale, startTime, endTime);

				}
			}
		} else {
			// Outside the fixed window, a per-user record opens its own window, lasting
			// getDeltaTime seconds from the record's start time. Once that window has passed, the
			// end is reported to the server; with no record, nothing happens.
			UserFeaturesAndSale m_UserFeaturesAndSale = getUserFeatureAndSale(featuresAndSale.id);
			if (m_UserFeaturesAndSale != null) {
				startTime = m_UserFeaturesAndSale.getStartTime();
				endTime = startTime + featuresAndSale.getDeltaTime();
				if (startTime <= currentEpochTime && currentEpochTime < endTime) {
					boolean isFeatureEnabled = checkAndActivateSpecialFeature(featuresAndSale, startTime, endTime);
					if (!isFeatureEnabled) {
						ActivateFeature(featuresAndSale, startTime, endTime);
					}
				} else if (Utility.getCurrentEpochTimeOnServer() > endTime) {
					// update server with end time
					SaleSystemNetwork.setSaleEndTime(featuresAndSale);
				}
			}
		}
	}

	/**
	 * Searches User.userFeaturesAndSales in order for the first record with this id, or returns
	 * null. It also sets checkedAtGameStart.
	 */
	private static UserFeaturesAndSale getUserFeatureAndSale(int featureAndSaleID) {
		checkedAtGameStart = true;
		for (UserFeaturesAndSale m_UserFeaturesAndSale : User.userFeaturesAndSales) {
			if (m_UserFeaturesAndSale.getFeaturesAndSaleId() == featureAndSaleID) {
				return m_UserFeaturesAndSale;
			}
		}
		return null;
	}

	/**
	 * Sets the feature's properties and invokes its checkandActivate() method
	 * via reflection, only if the feature has no start and end time set yet.
	 * 
	 * @return true if the feature's checkandActivate() method was invoked
	 */
	private static boolean ActivateFeature(FeaturesAndSale m_FeaturesAndSale, long startTime, long endTime) {
		boolean isFeatureEnabled = false;
		Class clazz;
		// FeatureClass.valueOf throws for a featureName that is not a constant. That error, a
		// missing method, or anything the invoked method throws is caught below and yields false.
		try {
			if (FeatureClass.valueOf(m_FeaturesAndSale.featureName).getStartTime() == 0
					&& FeatureClass.valueOf(m_FeaturesAndSale.featureName).getEndTime() == 0) {
				setFeatureClassProperties(m_FeaturesAndSale, startTime, endTime);

				clazz = FeatureClass.valueOf(m_FeaturesAndSale.featureName).getFeatureClass();
				EventLogger.LIFECYCLE.info("Feature Class : " + clazz);
				Method methodToBeExecuted = clazz.getDeclaredMethod(FEATURE_TRIGGER_METHOD_NAME);
				// Passing null to invoke requires checkandActivate to be static. The properties
				// were stored just before the call, so they are in place while it runs, and they
				// stay set if it throws.
				methodToBeExecuted.invoke(null);
				isFeatureEnabled = true;
			}
		} catch (Exception e) {
		}
		return isFeatureEnabled;
	}

	/**
	 * Copies the window and the row's two extra strings into the shared constant named by
	 * featureName.
	 */
	public static void setFeatureClassProperties(FeaturesAndSale m_FeaturesAndSale, long startTime, long endTime) {
		FeatureClass.valueOf(m_FeaturesAndSale.featureName).setStartTime(startTime);
		FeatureClass.valueOf(m_FeaturesAndSale.featureName).setEndTime(endTime);
		FeatureClass.valueOf(m_FeaturesAndSale.featureName).setExtraInfo(m_FeaturesAndSale.extraInfo);
		FeatureClass.valueOf(m_FeaturesAndSale.featureName).setExtraInfo2(m_FeaturesAndSale.extraInfo2);

	}

	/**
	 * Matches any name containing "bundle_sale", so nodiscount_bundle_sale_1 and
	 * nodiscount_bundle_sale_2 count too.
	 */
	static boolean isSpecialFeatureAndSale(FeaturesAndSale m_FeaturesAndSale) {
		return (m_FeaturesAndSale.featureName).contains("bundle_sale");
	}

	/**
	 * Allows one bundle-type feature at a time: if any valid bundle row's constant is already on,
	 * it returns true without activating. Otherwise every bundle-type row goes through
	 * BundleSalePopUp.checkandActivate, with the plan name taken from extraInfo, and the window is
	 * recorded only on success. It returns true either way, so the caller skips ActivateFeature,
	 * and returns false for rows that are not bundle-type.
	 */
	public static boolean checkAndActivateSpecialFeature(FeaturesAndSale featuresAndSale, long startTime, long endTime) {
		if (isSpecialFeatureAndSale(featuresAndSale)) {
			// Reassigning the static list leaves check's for-each loop on the list object it
			// started with.
			featureAndSaleList = AssetHelper.getValidFeaturesAndSale();
			for (FeaturesAndSale m_FeaturesAndSale : featureAndSaleList) {
				if (m_FeaturesAndSale.featureName.contains("bundle_sale")) {
					if (FeatureClass.valueOf(m_FeaturesAndSale.featureName).isFeatureOn()) {
						return true;
					}
				}
			}
			if (featuresAndSale.featureName.contains("bundle_sale")) {
				String planName = featuresAndSale.extraInfo;
				if (BundleSalePopUp.checkandActivate(planName, endTime)) {
					setFeatureClassProperties(featuresAndSale, startTime, endTime);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the half-open window [resourceSaleStartTime, resourceSaleEndTime). Inside it, the sale
	 * is off only when a best discounted item exists with a 0 percent discount; no item at all
	 * still counts as on.
	 */
	public static boolean isResourceSaleOn() {
		long currentEpochTime = Utility.getCurrentEpochTimeOnServer();
		if ((currentEpochTime - GameParameter.resourceSaleStartTime >= 0)
				&& ((currentEpochTime - GameParameter.resourceSaleEndTime) < 0)) {
			PlanItem salePlanItem = PlanItem.getBestDiscountedItem();
			if (salePlanItem != null && salePlanItem.salePercentage == 0)
				return false;
			return true;
		}
		return false;
	}

	public static boolean isHolidayOn() {
		long currentEpochTime = Utility.getCurrentEpochTimeOnServer();
		if (((currentEpochTime - GameParameter.holidayStartTime) >= 0)
				&& ((currentEpochTime - GameParameter.holidayEndTime) < 0)) {
			return true;
		}
		return false;
	}

	public static boolean isSpinTheWheelOn() {
		long currentEpochTime = Utility.getCurrentEpochTimeOnServer();
		if ((currentEpochTime - GameParameter.spinTheWheelStartTime >= 0)
				&& ((currentEpochTime - GameParameter.spinTheWheelEndTime) < 0)) {
			return true;
		}
		return false;
	}

	public static boolean isProgressiveSaleOn() {
		return FeatureClass.progressive_sale.isFeatureOn();
	}

	public static boolean isMiniGameOn() {
		return FeatureClass.memory_mini_game.isFeatureOn();
	}

	public static boolean isBogoSaleOn() {
		Utility.getCurrentEpochTimeOnServer();
		// Besides the feature window, bogocategory must be non-empty and name an existing asset
		// category.
		return (FeatureClass.bogo_sale.isFeatureOn()) && GameParameter.bogocategory != null
				&& !GameParameter.bogocategory.isEmpty() 
				&& (AssetHelper.getAssetCategory(GameParameter.bogocategory) != null);
	}

	public static boolean isAssetSaleOn() {
		return FeatureClass.premium_asset_helper_sale.isFeatureOn();
	}

	public static boolean isGoldenSeedSaleOn() {
		return FeatureClass.golden_seed.isFeatureOn();
	}
	
	public static boolean isLostCargoOn(){
		// True while the lost cargo feature is on
		return FeatureClass.lost_cargo.isFeatureOn();
	}

	/**
	 * True only when the premium asset sale is on and BaseSalePopUp returns at least one valid
	 * sale asset.
	 */
	public static boolean isAnyAssetOnSale() {
		boolean anyOnSale = false;
		if (isAssetSaleOn()) {
			List<Asset> saleAssets = BaseSalePopUp.getAllValidSaleAssets();
			if (saleAssets != null && saleAssets.size() != 0) {
				anyOnSale = true;
			}
		}
		return anyOnSale;
	}

	public static boolean isTapjoySaleOn() {
		long currentEpochTime = Utility.getCurrentEpochTimeOnServer();
		return ((currentEpochTime - GameParameter.tapjoySaleStartTime >= 0)
				&& ((currentEpochTime - GameParameter.tapjoySaleEndTime) < 0));
	}

	public static class SaleSystemNetwork {

		public static void setLevelTimeStamp(int level) {
			long currentTime = Utility.getCurrentEpochTimeOnServer();
			// Level 5 alone is also stored locally, which starts the pre-program period. Every
			// level is sent to the server with the current time.
			if(level == 5){
				levelFiveReachedTime = currentTime;
				User.setPreference("pre_programmed_sale", Long.toString(levelFiveReachedTime));
			}
			ServerApi.SalesAndFeatureServerApi.setLevelTimeStamp(level, currentTime, null, null);
		}
		
		public static void getLevelTimeStamp(int level, GameServerNotifier notifier_) {
			ServerApi.SalesAndFeatureServerApi.getLevelTimeStamp(level, notifier_, null);
		}

		public static void setSalestartTime(FeaturesAndSale featuresAndSale, long startTimeDelta) {
			ServerApi.SalesAndFeatureServerApi.setSalestartTime(featuresAndSale, startTimeDelta, null, null);
		}

		public static void setSaleEndTime(FeaturesAndSale featuresAndSale) {
			ServerApi.SalesAndFeatureServerApi.setSaleEndTime(featuresAndSale, null, null);
		}

	}


	public static void setCheckedAtGameStart(boolean checkedAtGameStart_) {
		checkedAtGameStart = checkedAtGameStart_;
	}


	/**
	 * After this, every is...On check that reads a FeatureClass constant returns false, and the
	 * next check runs its full pass.
	 */
	public static void disposeOnFinish() {
		for (FeatureClass f : FeatureClass.values()) {
			f.dispose();
		}
		checkedAtGameStart = false;
		featureAndSaleList = null;
	}

	@Deprecated
	public static void disableSale() {
		// Zeroes saleEndTime in memory and writes the start value into the stored end row, which
		// leaves an empty window. A SQLException is only printed.
		GameParameter.saleEndTime = 0L;
		GameParameter startTime = AssetHelper.getGameParameter(GameParameter.GameParam.SALE_START_TIME.getKey());
		if (startTime != null) {
			GameParameter endTime = AssetHelper.getGameParameter(GameParameter.GameParam.SALE_END_TIME.getKey());
			if (endTime != null) {
				endTime.value = startTime.value;
				try {
					endTime.update();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Each constant ties a feature name from the data to its popup class. It also holds mutable
	 * state: the active window and two extra strings. Enum constants are single instances, so this
	 * state is shared by every caller until dispose.
	 */
	public enum FeatureClass {
		lost_cargo(
				LostCargoSalePopUp.class),
		
		golden_seed(
				GoldenSeedSalePopup.class),
		progressive_sale(
				ProgressiveSalePopUp.class), 
		helper_axe_sale(
				HelperAxeSalePopup.class), scratchoff_ticket_sale(
				ScratchOffTicketPopup.class), premium_asset_helper_sale(
				BaseSalePopUp.class), memory_mini_game(
				MemoryGameIntroPopUp.class), bogo_sale(
				BogoPopup.class), bundle_sale(
				BundleSalePopUp.class), bundle_sale_1(
				BundleSalePopUp.class), bundle_sale_2(
				BundleSalePopUp.class), nodiscount_bundle_sale_1(
				NoDiscountNewBundleSalePopUp.class), nodiscount_bundle_sale_2(
				NoDiscountNewBundleSalePopUp.class);;

		private String extraInfo;
		private String extraInfo2;

		public void setExtraInfo(String extraInfo) {
			if (extraInfo == null) {
				this.extraInfo = extraInfo;
			} else {
				this.extraInfo = extraInfo;
			}
		}

		public void setExtraInfo2(String extraInfo) {
			if (extraInfo == null) {
				this.extraInfo2 = extraInfo;
			} else {
				this.extraInfo2 = extraInfo;
			}
		}

		public String getExtraInfo() {
			return extraInfo;
		}

		public String getExtraInfo2() {
			return extraInfo2;
		}

		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}

		public void setEndTime(long endTime) {
			this.endTime = endTime;
		}

		public long getStartTime() {
			return startTime;
		}

		public long getEndTime() {
			return endTime;
		}

		private FeatureClass(Class clazz) {
			this.clazz = clazz;
		}

		private Class clazz;
		private long startTime;
		private long endTime;

		public Class getFeatureClass() {
			return clazz;
		}

		/**
		 * The extras become empty strings, not null.
		 */
		public void dispose() {
			startTime = 0;
			endTime = 0;
			extraInfo = "";
			extraInfo2 = "";
		}

		/**
		 * A zero start or end means off. Unlike the half-open windows above, the end is included:
		 * start 100 and end 200 is still on at 200.
		 */
		public boolean isFeatureOn() {
			long currentEpochTime = Utility.getCurrentEpochTimeOnServer();
			return (startTime != 0 && endTime != 0 && startTime <= currentEpochTime && currentEpochTime <= endTime);
		}
	}

}
