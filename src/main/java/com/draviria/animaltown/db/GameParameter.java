/*
 * Maps rows of the game_params table to ORMLite entities keyed by parameter name, and turns
 * selected rows into typed static settings that the rest of the game reads. The GameParam enum
 * gives each known parameter a lookup key and fetches its row through AssetHelper on every call,
 * with an optional prefixed override and a caller default. initializeOnCreate walks a long fixed
 * sequence of keys, parsing date strings to epoch seconds, numbers, flags and comma lists into the
 * static fields. It also pushes a few values into Config and KiwiGame.deviceApp. Until it runs,
 * and for any key after a failure inside it, the static fields hold their declared defaults or
 * values from an earlier run.
 */
package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.VerifiableDaoEnabled;
import com.draviria.animaltown.util.Utility;
import com.draviria.animaltown.videoad.AdFlurryClient;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Each row is one named setting stored as text, and each reader parses value into the type it
 * needs; VerifiableDaoEnabled is typed with the String id as the key.
 */
@DatabaseTable(tableName="game_params")
public class GameParameter extends VerifiableDaoEnabled<GameParameter, String>{


	/**
	 * Must stay equal to the columnName on id below, because initializeOnCreate matches ids
	 * against it in LIKE queries. It is a mutable public static, so reassigning it would redirect
	 * those queries.
	 */
	public static String ID_COLUMN = "game_param_id";
	/**
	 * The parameter name is the primary key, so each key has at most one row; GameParam keys and
	 * the prefixed popup ids are both looked up against this column.
	 */
	@DatabaseField(id=true, columnName="game_param_id")
	public String id;
	/**
	 * Raw text of the setting. Depending on the key, initializeOnCreate expects a date in the form
	 * yyyy-MM-dd kk:mm:ss, a decimal number, a true or false word, or a comma- or colon-separated
	 * list.
	 */
	@DatabaseField
	public String value;
	/**
	 * Stored but left out of getMD5HashString, so a change to version alone leaves that string
	 * unchanged.
	 */
	@DatabaseField
	public int version;
	/**
	 * Included in getMD5HashString together with id and value.
	 */
	@DatabaseField
	public String unit;
	
	/**
	 * Known parameter names. A constant's key is built from its name, so renaming a constant
	 * changes which row it reads. Constants that initializeOnCreate never reads can still be
	 * fetched through the getters below.
	 */
	public enum GameParam{
		PRE_PROGRAM_SALE_DURATION, SALE_START_TIME, SALE_END_TIME, MEMORY_MINI_GAME_START_TIME, MEMORY_MINI_GAME_END_TIME, MEMORY_MINI_GAME_PLAYING_COST, MEMORY_MINI_GAME_PLAYABLE_GRIDS, MEMORY_MINI_GAME_STARTING_GRID, HOLIDAY_START_TIME, HOLIDAY_END_TIME, PROGRESSIVE_SALE_START_TIME, PROGRESSIVE_SALE_END_TIME, RESOURCE_SALE_START_TIME, RESOURCE_SALE_END_TIME, SALE_PROGRESSIVE_TIMER,
		HOLIDAY_PROGRESSIVE_TIMER, MARKET_ITEM_VISIBLITY_LEVEL, PROMO_INITIAL_LEVEL, PROMO_INCREMENTAL_TIME, GLOBAL_LE_QUESTS_DELTA_END_TIME, SPEED_UP_PER_HOUR_COST, SPEED_UP_PER_MIN_COST, SPEED_UP_MINIMUM_COST, SOCIAL_REQUEST_EXPIRY_TIME, SOCIAL_INVITE_TIMEOUT, TAPJOY_SALE_START_TIME, TAPJOY_SALE_END_TIME, TAPJOY_SALE_RESOURCE, TAPJOY_SALE_PERCENTAGE,
		INVENTORY_COLLECTABLE_ID, INITIAL_FREE_INVENTORY_SLOT, INITIAL_FREE_INVITE_SLOT, LE_HELPER_SALE_HELPER_ID, LE_HELPER_SALE_START_TIME, LE_HELPER_SALE_END_TIME, HELPER_AXE_SALE_START_TIME, HELPER_AXE_SALE_END_TIME, INITIAL_DEBRIS_BATCH_COUNT, DEFAULT_TRADE_EXCHANGE_COUNT, THEMED_CONTENT_POPUP_MAX_COUNT, REQUEST_COUNT_TO_SEND_CDN_METRIC, ASSET_SERVER_URL, DEFAULT_NEIGHBOR_USERID,
		RESET_NEW_EXPANSION_THICKET, RESET_OLD_EXPANSION_THICKET, RESET_FINAL_BORDER_ISSUE, GOLDEN_SEED_SALE_START_TIME, GOLDEN_SEED_SALE_END_TIME, LOST_CARGO_START_TIME, LOST_CARGO_END_TIME, LOST_CARGO_START_TIME_INSTALL_DEPENDENT, LOST_CARGO_END_TIME_INSTALL_DEPENDENT, LOST_CARGO_MINIMUM_GAME_INSTALL_DATE, RATE_APP_START_TIME, RATE_APP_END_TIME, SCRATCHOFF_TICKET_START_TIME, SCRATCHOFF_TICKET_END_TIME, SPIN_THE_WHEEL_START_TIME,
		SPIN_THE_WHEEL_END_TIME, NOTIFICATION_MIN_TIME, NOTIFICATION_THROTTLING_VELOCITY, NOTIFICATION_THROTTLING_VOLUME, 
		FEATURE_INTRO_POPUPS, MAX_LIMIT_ON_CROPS, MAX_LIMIT_ON_DECORATIONS, SHOW_DISCOUNT_IN_SALE_POPUP, SHOW_PREMIUM_ASSET, RESOURCE_UPSELL_RESET_TIMER, RESOURCE_UPSELL_PROBABILITY, 
		LIMITED_EDITION_ASSETS, MAX_WALKING_HELPERS, LE_PREMIUM_ASSET_REWARD, LE_EXPANSION_REWARD, MOVIE_STUB_COLLECTABLE, MAX_RESOURCE_CONTRACT, RESET_CAN_PLACEON_THICKET, RESUME_SESSION_THRESHOLD, LOST_CARGO_SIZE, 
		UNFINISHED_BUILDING_SELLING_COST, MOVE_TO_INVENTORY_PROGRESSIVE_TIMER, 
		GAME_REMINDER_NOTIFICATION_MAX_COUNT, MAX_NOTIFICATION_DAILY, GAME_PLAY_NOTIFICATION_MIN_TIME, GAME_PLAY_NOTIFICATION_THROTTLING_VOLUME,
		GAME_PLAY_NOTIFICATION_THROTTLING_VELOCITY, GAME_REMINDER_NOTIFICATION_MIN_TIME, GAME_REMINDER_NOTIFICATION_THROTTLING_VOLUME, GAME_REMINDER_NOTIFICATION_THROTTLING_VELOCITY, 
		FEATURE_REMINDER_NOTIFICATION_THROTTLING_VOLUME, NOTIFICATION_WINDOW_START_TIME, NOTIFICATION_WINDOW_CLOSE_TIME, PUSH_NOTIFICATION_FLAG, 
		FAKE_ASSET_STATE_TIME_DIFF, REFRESH_USER_SOCIAL_DATA, MAX_SOCIAL_NOTIFICATION_DAILY, SEND_INSTALLED_APPS_FLAG, SEND_INSTALLED_APPS_INTERVAL, MAX_SOCIAL_INVITES, GOOGLE_PLUS_ENABLED,
		SHOW_HELPER_OUTFIT_ICON, SHOW_LOCATION_ICON, MANDATORY_FORCE_UPDATE_REQUIRED_VERSIONS, LE_SPECIAL_BANNER, INITIAL_POPUPS_INTERVAL, 
		BOGO_SALE_END_TIME, BOGO_SALE_START_TIME, BOGO_FEATURED, BOGO_RATIO, BOGO_CATEGORY, EXPLORATION_TASK_COST, STATIC_DIFF_SERVICE_DISABLED, 
		ALL_ASSET_VISIBILITY_LEVEL,
		ADCOLONY_PRIORITY, ADFLURRY_PRIORITY, VIDEO_TEST_ENABLED, VIDEO_AD_INVERVAL, MAX_VIDEO_AD_COUNT, VIDEO_AD_ACTOR_ASSET_ID, VIDEO_AD_REWARD,ZOOMED_ASSET, JACKPOT_START_TIME, JACKPOT_END_TIME, JACKPOT_INITIAL_REWARD,JACKPOT_ID, JACKPOT_REWARD,JACkPOT_DATA_INTERVAL, JACKPOT_USER_CONTRIBUTION;
		
		private String prefix = null;
		/**
		 * Holds the row fetched by the most recent getter call. An enum constant is one shared
		 * instance, so every caller of that constant overwrites this same field.
		 */
		private GameParameter param = null;
		/**
		 * Derives the row id from the constant's name through Utility.toLowerCase;
		 * initializeOnCreate uses the same key for all of its lookups.
		 */
		public String getKey(){
			return Utility.toLowerCase(name());
		}
		/**
		 * Queries AssetHelper afresh on each call instead of reusing param, so a changed row is
		 * seen at once; returns null when no row exists.
		 */
		public String getValue(){
			param = AssetHelper.getGameParameter(getKey());
			return param != null ? param.value : null;
		}
		/**
		 * Same lookup, but a missing row yields defaultValue. A row that exists with a null value
		 * still returns null, not the default.
		 */
		public String getValue(String defaultValue){
			param = AssetHelper.getGameParameter(getKey());
			return param != null ? param.value : defaultValue;
		}
		/**
		 * Tries an override row first, then the plain key, then defaultValue. With prefix "Event"
		 * on SALE_END_TIME, the id tried first is Utility.toLowerCase("Event") + "_" + that
		 * constant's key. Only when that row is absent is the plain key tried. A present override
		 * wins even if its value is null.
		 */
		public String getValue(String prefix, String defaultValue){
			param = AssetHelper.getGameParameter(Utility.toLowerCase(prefix)+"_"+getKey());
			if(param == null){ //if prefixed version doesn't exists, use the default version
				param = AssetHelper.getGameParameter(getKey());
				if(param != null)
					defaultValue = param.value;
			}else
				defaultValue = param.value;
			return defaultValue;
		}
		/**
		 * Uses Integer.parseInt, so a row whose value is not a decimal integer throws
		 * NumberFormatException instead of falling back; only a missing row gives defaultValue. A
		 * value "12" gives 12, and no row with default 5 gives 5.
		 */
		public int getIntValue(int defaultValue){
			String value = getValue();
			return value != null? Integer.parseInt(value) : defaultValue;
		}
	}
	
	/**
	 * No-argument constructor, which ORMLite needs to build entities from rows it reads.
	 */
	public GameParameter(){}
	/**
	 * Builds an in-memory row. version stays 0 and unit stays null until set, and that null then
	 * appears as the text "null" in getMD5HashString.
	 */
	public GameParameter(String _id, String _value) {
		id = _id;
		value = _value;
	}

	/**
	 * Every static setting below starts at the default shown and is overwritten by
	 * initializeOnCreate only when its key has a row. Fields named as start or end times hold
	 * epoch seconds from a parsed date, and they stay 0 when no row was loaded.
	 */
	public static long preProgramDuration = 0;
	public static long saleStartTime = 0;
	public static long saleEndTime = 0;
	
	
	public static long holidayStartTime = 0;
	public static long holidayEndTime = 0;
	public static long progressiveStartTime = 0;
	public static long progressiveEndTime = 0;
	
	public static long resourceSaleStartTime = 0;
	public static long resourceSaleEndTime = 0;
	
	public static long tapjoySaleStartTime = 0;
	public static long tapjoySaleEndTime = 0;	
	
	/**
	 * 86400 is the number of seconds in a day, so these defaults are one day, one day and three
	 * days (3 * 86400 = 259200). The matching rows replace them with Long.parseLong.
	 */
	public static long saleProgressiveTimer = 86400;
	public static long holidayProgressiveTimer = 86400;
	public static long resourceUpsellResetTimer = 3 * 86400;
	
	public static long leHelperSaleStartTime = 0;
	public static long leHelperSaleEndTime = 0;
	
	public static boolean showDiscountInSalePopup = true;
	public static boolean showPremiumAsset = true;
	public static boolean resetFinalBorderActorIssue = true;
	public static boolean resetNewExpansionThicket = false;
	public static boolean resetOldExpansionThicket = false;
	public static boolean canPlaceonResetThicket = false;
	
	public static long goldenSeedSaleStartTime = 0;
	public static long goldenSeedSaleEndTime = 0;
	public static boolean GOOGLE_PLUS_ENABLED = true;
	
	public static long helperAxeSaleStartTime = 0;
	public static long helperAxeSaleEndTime = 0;
	public static int sessionResumeThreshold = 120; // 2 min
	
	public static long lostCargoStartTime = 0;
	public static long lostCargoEndTime = 0;
	public static long lostCargoStartTimeInstallDependent = 0;
	public static long lostCargoEndTimeInstallDependent = 0;
	public static long lostCargoMinimumGameInstallDate = 0;

	public static int LostCargoSize = 5;
	
	public static long scratchOffTicketStartTime = 0;
	public static long scratchOffTicketEndTime = 0;
	
	public static long rateAppStartTime = 0;
	public static long rateAppEndTime = 0;	
	
	public static long spinTheWheelStartTime = 0;
	public static long spinTheWheelEndTime = 0;
	
	/**
	 * The jackpot start and end are the only times parsed in the US Central zone; every other time
	 * here uses the device's default zone.
	 */
	public static long jackpotStartTime = 0;
	public static long jackpotEndTime = 0;
	/**
	 * Declared long but loaded with Integer.parseInt, so a stored id must fit in an int or parsing
	 * throws and stops initializeOnCreate. jackpot_data_interval below is loaded the same way.
	 */
	public static long jackpot_id = 0;
	/**
	 * Reward strings are copied verbatim from their rows; nothing in this class splits or checks
	 * them.
	 */
	public static String jackpot_initial_reward = "gold:1000";
	public static long jackpot_data_interval = 14400;
	public static String jackpot_reward = "100@silver:10";
	public static int jackpot_user_contribution = 10;
	
	
	public static int notificationMinTime = 3600; 
	public static int notificaationThrottlingVelocity = 4*3600;
	public static int notificationThrottlingvolume = 2;
	/**
	 * Cost strings such as this one and explorationTaskCost are copied verbatim from their rows;
	 * nothing in this class parses them.
	 */
	public static String  unfinishedBuidlingSellingCost = "silver:500";
	
	public static String lePermiumAssetReward = "";
	public static String leExpansionReward = "";
	public static int maxWalkingHelpers = 2;
	public static int maxResourceContract = 2;
	public static String specialBannerLE = "";
	/**
	 * Loaded with Long.parseLong from INITIAL_POPUPS_INTERVAL; this class does not fix its unit.
	 */
	public static long initialPopupsInterval = 10000;
	public static long moveToInventoryProgressiveTimer = 86400;
	public static int gameplayNotificationMinTime = 3600; 
	public static int gameplayNotificationThrottlingVolume = 4;
	public static int gameplayNotificationThrottlingVelocity = 4*3600;
	
	public static int gameReminderNotificationMinTime = 3600; 
	public static int gameReminderNotificationThrottlingVolume = 2;
	public static int gameReminderNotificationThrottlingVelocity = 4*3600;
	public static int featureReminderNotificationThrottlingVolume = 2;
	
	
	/**
	 * Loaded as plain integers from NOTIFICATION_WINDOW_START_TIME and
	 * NOTIFICATION_WINDOW_CLOSE_TIME; this class does not check that start comes before close.
	 */
	public static int gameNotificationWindowStart = 10;
	public static int gameNotificationWindowClose = 22;
	public static int gameReminderNotificationMaxCount = 50;
	public static int maxNotificationDaily = 5;
	/**
	 * Only an explicit "false" (in any case) turns this off in initializeOnCreate; any other
	 * stored value leaves it as it was.
	 */
	public static boolean pushNotificationFlag = true;
	
	public static boolean sendInstalledAppsFlag = true;
	public static int sendInstalledAppsInterval = 86400 * 30;
	
	public static boolean socialHud = true;
	/**
	 * Follows the same rule as pushNotificationFlag: only a stored "false" from
	 * FAKE_ASSET_STATE_TIME_DIFF clears it.
	 */
	public static boolean fakeStateTimeDiff = true;
	public static boolean showHelperOutfitIcon = false;
	public static boolean showLocationIcon = false;	
	public static int maxsocialnotifications = 5;
	public static int maxsocialinvites = 10;
	public static long social_request_expiry_time = 86400;
	public static long social_invite_timeout = 22 * 3600;
	public static long refreshSocialDataWindow = 10 * 60;
	
	public static long bogoEndTime = 0;
	public static long bogoStartTime = 0;
	public static int bogoratio=0;
	
	public static int adColonyPriority = 1;
	public static int adFlurryPriority = 2;	
	public static long videoAdInterval = 86400;
	public static long maxVideoAdCount = 1;
	public static String videoAdActorAssetId = "";
	/**
	 * These are the default halves of the VIDEO_AD_REWARD pair; initializeOnCreate overwrites them
	 * only when the stored value splits into exactly two parts on ':'.
	 */
	public static String videoAdCollectable = "sw_movie_stub_collectable";
	public static int videoAdRewardCount = 2;
	public static String zoomedAsset = "";
	
	public static long memoryMiniGameStartTime = 0;
	public static long memoryMiniGameEndTime = 0;
	public static long memoryMiniGamePopUpTimer = 24 * 3600;
	public static String memoryMiniGamePlayingCost = "gold:3";
	public static long memoryMiniGamePlayableGrids = 1;
	public static String memoryMiniGameStartingGrid = "4,4";
	
	/**
	 * Prefixes matched with LIKE against ids. Every row whose id starts with one of them adds its
	 * comma-separated values to the matching list below, so several rows can feed one list.
	 */
	public static String NEW_GENERIC_CLOSE_EVENT_POPUPS_PREFIX = "new_generic_close_event_popups";
	public static String NEW_GENERIC_SHOWN_EVENT_POPUPS_PREFIX = "new_generic_shown_event_popups";
	
	/**
	 * These lists are null until initializeOnCreate fills them. limitedEditionAssets comes from
	 * Arrays.asList, so it is fixed-size and add or remove throws UnsupportedOperationException.
	 */
	public static List<String> limitedEditionAssets = null;
	public static List<String> genericPopupCloseEvents = null;
	public static List<String> genericPopupActivatedEvents = null;
	/**
	 * An inverted flag: it is true unless BOGO_FEATURED holds the integer 1. bogocategory stays
	 * null until its row loads.
	 */
	public static boolean notbogofeatured=true;
	public static String bogocategory;
	public static int all_asset_visibility_level=1000;
	public static int maxlevel = 150;
	public static String explorationTaskCost = "axe:1";

	/**
	 * Loads every setting in one fixed order inside a single try, so the first exception skips all
	 * later keys. That can be an unparsable date, a non-numeric value, a null value, a failed
	 * query or a missing deviceApp. Those keys keep their defaults or earlier values, and the
	 * exception is only printed. It can be rerun: fields whose rows exist are overwritten, the
	 * others keep their prior values, and the two popup lists are rebuilt. Moving a block earlier
	 * or later changes which settings survive a failure.
	 */
	public static void initializeOnCreate(){
		try{
			GameParameter param = AssetHelper.getGameParameter(GameParam.SALE_START_TIME.getKey());
			if(param != null){
				// The pattern kk is the 1 to 24 hour field. The parse uses the device's default
				// locale and zone, so the same text gives different epoch seconds in different
				// zones. Single quotes are stripped first so a quoted value still parses, and
				// dividing by 1000 drops the milliseconds.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				saleStartTime = date.getTime()/1000;
			}
			
			param = AssetHelper.getGameParameter(GameParam.SALE_END_TIME.getKey());
			if(param != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				saleEndTime = date.getTime()/1000;
			}
			
			// Read as a plain number with Long.parseLong, not as a date.
			param = AssetHelper.getGameParameter(GameParam.PRE_PROGRAM_SALE_DURATION.getKey());
			if(param != null){
				preProgramDuration = Long.parseLong(param.value);
			}
			
			
			//Holiday
			param = AssetHelper.getGameParameter(GameParam.HOLIDAY_START_TIME.getKey());
			if(param != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				holidayStartTime = date.getTime()/1000;
			}
			
			param = AssetHelper.getGameParameter(GameParam.HOLIDAY_END_TIME.getKey());
			if(param != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				holidayEndTime = date.getTime()/1000;
			}
			
			//Progressive Sale
			param = AssetHelper.getGameParameter(GameParam.PROGRESSIVE_SALE_START_TIME.getKey());
			if(param != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				progressiveStartTime = date.getTime()/1000;
			}
			
			param = AssetHelper.getGameParameter(GameParam.PROGRESSIVE_SALE_END_TIME.getKey());
			if(param != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				progressiveEndTime = date.getTime()/1000;
			}

			//Resource Sale
			param = AssetHelper.getGameParameter(GameParam.RESOURCE_SALE_START_TIME.getKey());
			if(param != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				resourceSaleStartTime = date.getTime()/1000;
			}
			
			param = AssetHelper.getGameParameter(GameParam.RESOURCE_SALE_END_TIME.getKey());
			if(param != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				resourceSaleEndTime = date.getTime()/1000;
			}
			
			//Tapjoy Sale
			param = AssetHelper.getGameParameter(GameParam.TAPJOY_SALE_START_TIME.getKey());
			if(param != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				tapjoySaleStartTime = date.getTime()/1000;
			}
			
			param = AssetHelper.getGameParameter(GameParam.TAPJOY_SALE_END_TIME.getKey());
			if(param != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				tapjoySaleEndTime = date.getTime()/1000;
			}
			
			//Memory Mini Game
			param = AssetHelper.getGameParameter(GameParam.MEMORY_MINI_GAME_START_TIME.getKey());
			if(param != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				memoryMiniGameStartTime = date.getTime()/1000;
			}
			
			param = AssetHelper.getGameParameter(GameParam.MEMORY_MINI_GAME_END_TIME.getKey());
			if(param != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				memoryMiniGameEndTime = date.getTime()/1000;
			}
			
			// Cost and starting-grid strings are stored as given. The playable grid count is
			// parsed as an int and widened into its long field.
			param = AssetHelper.getGameParameter(GameParam.MEMORY_MINI_GAME_PLAYING_COST.getKey());
			if(param != null){
				memoryMiniGamePlayingCost  = param.value;
			}
			
			param = AssetHelper.getGameParameter(GameParam.MEMORY_MINI_GAME_STARTING_GRID.getKey());
			if(param != null){
				memoryMiniGameStartingGrid  = param.value;
			}
			
			param = AssetHelper.getGameParameter(GameParam.MEMORY_MINI_GAME_PLAYABLE_GRIDS.getKey());
			if(param != null){
				memoryMiniGamePlayableGrids  = Integer.parseInt(param.value);
			}
		
			
			//Time constants
			param = AssetHelper.getGameParameter(GameParam.SALE_PROGRESSIVE_TIMER.getKey());
			if(param != null){
				saleProgressiveTimer = Long.parseLong(param.value);
			}
			
			param = AssetHelper.getGameParameter(GameParam.HOLIDAY_PROGRESSIVE_TIMER.getKey());
			if(param != null){
				holidayProgressiveTimer = Long.parseLong(param.value);
			}
			
			param = AssetHelper.getGameParameter(GameParam.RESOURCE_UPSELL_RESET_TIMER.getKey());
			if(param != null){
				resourceUpsellResetTimer = Long.parseLong(param.value);
			}

		    // Gathers every row whose id begins with NEW_GENERIC_CLOSE_EVENT_POPUPS_PREFIX. An
		    // exception while adding the LIKE clause is only printed.
		    QueryBuilder<GameParameter, String> queryBuilder = AssetHelper.getGameParametersDao().queryBuilder();

			try {
				Where<GameParameter, String> whereCop = queryBuilder.where();
				whereCop.like(ID_COLUMN, NEW_GENERIC_CLOSE_EVENT_POPUPS_PREFIX+"%");
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			
			// If query throws, allBundles stays null and the loop below throws
			// NullPointerException. The outer catch prints it, and every later setting is skipped.
			List<GameParameter> allBundles = null;
			try {
				allBundles = queryBuilder.query();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// A fresh list is built on each run, so entries do not pile up across runs. Each value
			// is split on commas with no trimming: "a, b" gives "a" and " b", and an empty value
			// gives one empty string.
			genericPopupCloseEvents = new ArrayList<String>();
			for(GameParameter gameParam:allBundles){
				genericPopupCloseEvents.addAll(Arrays.asList(gameParam.value.split(",")));
			}
			
			//Limited editions
			param = AssetHelper.getGameParameter(GameParam.LIMITED_EDITION_ASSETS.getKey());
			if(param != null){
				// When the row is missing the field keeps its previous value, which is null on the
				// first run.
				limitedEditionAssets = Arrays.asList(param.value.split(","));
			}
			param = AssetHelper.getGameParameter(GameParam.UNFINISHED_BUILDING_SELLING_COST.getKey());
			if(param != null){
				unfinishedBuidlingSellingCost = param.value;
			}
			
			param = AssetHelper.getGameParameter(GameParam.LE_SPECIAL_BANNER.getKey());
			if(param != null){
				specialBannerLE = param.value;
			}
			
			param = AssetHelper.getGameParameter(GameParam.LE_PREMIUM_ASSET_REWARD.getKey());
			if(param != null){
				lePermiumAssetReward = param.value;
			}
			
			
			param = AssetHelper.getGameParameter(GameParam.LE_EXPANSION_REWARD.getKey());
			if(param != null){
				leExpansionReward = param.value;
			}

			// Boolean.parseBoolean gives true only for "true" in any case; anything else, such as
			// "1" or "yes", sets false.
			param = AssetHelper.getGameParameter(GameParam.GOOGLE_PLUS_ENABLED.getKey());
			if(param != null){
				GOOGLE_PLUS_ENABLED = Boolean.parseBoolean(param.value);
			}
			
		    // A second builder repeats the same pattern for ids beginning with
		    // NEW_GENERIC_SHOWN_EVENT_POPUPS_PREFIX, filling genericPopupActivatedEvents. The same
		    // null-list path applies if its query throws.
		    QueryBuilder<GameParameter, String> queryBuilder1 = AssetHelper.getGameParametersDao().queryBuilder();

			try {
				Where<GameParameter, String> whereShown = queryBuilder1.where();
				whereShown.like(ID_COLUMN, NEW_GENERIC_SHOWN_EVENT_POPUPS_PREFIX+"%");
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			
			List<GameParameter> allBundles1 = null;
			try {
				allBundles1 = queryBuilder1.query();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			genericPopupActivatedEvents = new ArrayList<String>();
			for(GameParameter gameParam:allBundles1){
				genericPopupActivatedEvents.addAll(Arrays.asList(gameParam.value.split(",")));
			}
			
			/** 
			 * set MARKET_ITEM_VISIBLITY_LEVEL in config as the market asset visibility level.
			 */
			param = AssetHelper.getGameParameter(GameParam.MARKET_ITEM_VISIBLITY_LEVEL.getKey());
			if(param != null){
				// A non-integer value throws here, leaving Config unchanged and ending the
				// remaining loading.
				Config.MARKET_ASSET_VISIBILITY_LEVEL = Integer.parseInt(param.value);
			}
		
			
			
			//LE Helper Sale
			param = AssetHelper.getGameParameter(GameParam.LE_HELPER_SALE_START_TIME.getKey());
			if(param != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				leHelperSaleStartTime = date.getTime()/1000;
			}
			
			param = AssetHelper.getGameParameter(GameParam.LE_HELPER_SALE_END_TIME.getKey());
			if(param != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				leHelperSaleEndTime = date.getTime()/1000;
			}
			
			
			//Initial Popups Interval
			param = AssetHelper.getGameParameter(GameParam.INITIAL_POPUPS_INTERVAL.getKey());
			if(param != null){
				initialPopupsInterval = Long.parseLong(param.value);
			}

			// A one-way flag: "true" in any case sets it. Any other value or a missing row leaves
			// it as it was, which is false unless an earlier run set it.
			// RESET_OLD_EXPANSION_THICKET and RESET_CAN_PLACEON_THICKET follow the same rule.
			param = AssetHelper.getGameParameter(GameParam.RESET_NEW_EXPANSION_THICKET.getKey());
			if(param != null && (param.value.compareToIgnoreCase("true")) == 0){
				resetNewExpansionThicket = true;
			}
			
			// A two-way flag: "true" or "TRUE" sets it, and every other value, such as "yes" or
			// "1", clears it. A missing row keeps the default true.
			param = AssetHelper.getGameParameter(GameParam.SHOW_DISCOUNT_IN_SALE_POPUP.getKey());
			
			if(param != null){
				if (param.value.compareToIgnoreCase("true") == 0)
				showDiscountInSalePopup = true;
				else showDiscountInSalePopup = false;
			}
			
			param = AssetHelper.getGameParameter(GameParam.SHOW_PREMIUM_ASSET.getKey());
			
			if(param != null){
				if (param.value.compareToIgnoreCase("true") == 0)
				showPremiumAsset = true;
				else showPremiumAsset = false;
			}

			param = AssetHelper.getGameParameter(GameParam.RESET_OLD_EXPANSION_THICKET.getKey());
			if(param != null && (param.value.compareToIgnoreCase("true")) == 0){
				resetOldExpansionThicket = true;
			}
			
			param = AssetHelper.getGameParameter(GameParam.RESET_CAN_PLACEON_THICKET.getKey());
			if(param != null && (param.value.compareToIgnoreCase("true")) == 0){
				canPlaceonResetThicket = true;
			}
			
			param = AssetHelper.getGameParameter(GameParam.RESET_FINAL_BORDER_ISSUE.getKey());
			
			if(param != null){
				if (param.value.compareToIgnoreCase("true") == 0)
				resetFinalBorderActorIssue = true;
				else resetFinalBorderActorIssue = false;
			}
			
			param = AssetHelper.getGameParameter(GameParam.GOLDEN_SEED_SALE_START_TIME.getKey());
			if(param != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				goldenSeedSaleStartTime = date.getTime()/1000;
			}
			
			param = AssetHelper.getGameParameter(GameParam.GOLDEN_SEED_SALE_END_TIME.getKey());
			if(param != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				goldenSeedSaleEndTime = date.getTime()/1000;
			}
			
			param = AssetHelper.getGameParameter(GameParam.HELPER_AXE_SALE_START_TIME.getKey());
			if(param != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				helperAxeSaleStartTime = date.getTime()/1000;
			}
			
			param = AssetHelper.getGameParameter(GameParam.GOLDEN_SEED_SALE_START_TIME.getKey());
			if(param != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				goldenSeedSaleStartTime = date.getTime()/1000;
			}
			
			param = AssetHelper.getGameParameter(GameParam.GOLDEN_SEED_SALE_END_TIME.getKey());
			if(param != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				goldenSeedSaleEndTime = date.getTime()/1000;
			}
			
			param = AssetHelper.getGameParameter(GameParam.HELPER_AXE_SALE_END_TIME.getKey());
			if(param != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				helperAxeSaleEndTime = date.getTime()/1000;
			}
			
			// Lost cargo has a plain window, an install-dependent window and a minimum install
			// date. All are parsed to epoch seconds in the device zone, like the other times.
			param = AssetHelper.getGameParameter(GameParam.LOST_CARGO_START_TIME.getKey());
			if(param != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				lostCargoStartTime = date.getTime()/1000;
			}
			
			param = AssetHelper.getGameParameter(GameParam.LOST_CARGO_END_TIME_INSTALL_DEPENDENT.getKey());
			if(param != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				lostCargoEndTimeInstallDependent = date.getTime()/1000;
			}
			
			param = AssetHelper.getGameParameter(GameParam.LOST_CARGO_START_TIME_INSTALL_DEPENDENT.getKey());
			if(param != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				lostCargoStartTimeInstallDependent = date.getTime()/1000;
			}
			
			param = AssetHelper.getGameParameter(GameParam.LOST_CARGO_MINIMUM_GAME_INSTALL_DATE.getKey());
			if(param != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				lostCargoMinimumGameInstallDate = date.getTime()/1000;
			}
			
			param = AssetHelper.getGameParameter(GameParam.LOST_CARGO_END_TIME.getKey());
			if(param != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				lostCargoEndTime = date.getTime()/1000;
			}
			
			param = AssetHelper.getGameParameter(GameParam.LOST_CARGO_SIZE.getKey());
			if(param != null){
				LostCargoSize = Integer.parseInt(param.value);
			}
			
			param = AssetHelper.getGameParameter(GameParam.SCRATCHOFF_TICKET_START_TIME.getKey());
			if(param != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				scratchOffTicketStartTime = date.getTime()/1000;
			}
			
			param = AssetHelper.getGameParameter(GameParam.SCRATCHOFF_TICKET_END_TIME.getKey());
			if(param != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				scratchOffTicketEndTime = date.getTime()/1000;
			}
			
			param = AssetHelper.getGameParameter(GameParam.SPIN_THE_WHEEL_START_TIME.getKey());
			if(param != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				spinTheWheelStartTime = date.getTime()/1000;
			}
			
			param = AssetHelper.getGameParameter(GameParam.SPIN_THE_WHEEL_END_TIME.getKey());
			if(param != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				spinTheWheelEndTime = date.getTime()/1000;
			}
			
			param = AssetHelper.getGameParameter(GameParam.RATE_APP_START_TIME.getKey());
			if(param != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				rateAppStartTime = date.getTime()/1000;
			}
			
			param = AssetHelper.getGameParameter(GameParam.RATE_APP_END_TIME.getKey());
			if(param != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				rateAppEndTime = date.getTime()/1000;
			}
			
			param = AssetHelper.getGameParameter(GameParam.JACKPOT_START_TIME.getKey());
			if(param != null){
				// Unlike the other times, jackpot times parse with the US locale and a calendar
				// set to the US Central zone, so their epoch seconds do not depend on the
				// device zone.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.US);
				Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("America/Chicago"));
				format.setCalendar(cal);
				Date date = format.parse(param.value.replaceAll("'", ""));
				jackpotStartTime = date.getTime()/1000;
			}
			
			param = AssetHelper.getGameParameter(GameParam.JACKPOT_END_TIME.getKey());
			if(param != null){
				// Uses the same US Central zone setup as the start time, so both ends of the
				// jackpot window use one reference.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.US);
				Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("America/Chicago"));
				format.setCalendar(cal);
				Date date = format.parse(param.value.replaceAll("'", ""));
				jackpotEndTime = date.getTime()/1000;
			}
			
			// The int from Integer.parseInt is widened into the long field, so ids beyond the int
			// range throw here.
			param = AssetHelper.getGameParameter(GameParam.JACKPOT_ID.getKey());
			if(param != null){
				jackpot_id = Integer.parseInt(param.value);
			}
			
			param = AssetHelper.getGameParameter(GameParam.JACKPOT_INITIAL_REWARD.getKey());
			if(param != null){
				jackpot_initial_reward  = param.value;
			}
			
			param = AssetHelper.getGameParameter(GameParam.JACKPOT_REWARD.getKey());
			if(param != null){
				jackpot_reward  = param.value;
			}
			
			param = AssetHelper.getGameParameter(GameParam.JACKPOT_USER_CONTRIBUTION.getKey());
			if(param != null){
				jackpot_user_contribution  = Integer.parseInt(param.value);
			}
			
			param = AssetHelper.getGameParameter(GameParam.JACkPOT_DATA_INTERVAL.getKey());
			if(param != null){
				jackpot_data_interval  = Integer.parseInt(param.value);
			}
			
			param = AssetHelper.getGameParameter(GameParam.RESUME_SESSION_THRESHOLD.getKey());
			if(param != null){
				sessionResumeThreshold = Integer.parseInt(param.value);
			}
			
			param = AssetHelper.getGameParameter(GameParam.LOST_CARGO_SIZE.getKey());
			if(param != null){
				LostCargoSize = Integer.parseInt(param.value);
			}

			// Each notification limit below is a plain integer read independently, so a missing
			// row leaves only that field at its default.
			param = AssetHelper.getGameParameter(GameParam.NOTIFICATION_WINDOW_START_TIME.getKey());
			if(param != null){
				gameNotificationWindowStart = Integer.parseInt(param.value);
			}
			
			param = AssetHelper.getGameParameter(GameParam.MAX_WALKING_HELPERS.getKey());
			if(param != null){
				maxWalkingHelpers = Integer.parseInt(param.value);
			}
			
			param = AssetHelper.getGameParameter(GameParam.MAX_RESOURCE_CONTRACT.getKey());
			if(param != null){
				maxResourceContract = Integer.parseInt(param.value);
			}
			
			param = AssetHelper.getGameParameter(GameParam.INITIAL_POPUPS_INTERVAL.getKey());
			if(param != null){
				initialPopupsInterval = Long.parseLong(param.value);
			}	

			param = AssetHelper.getGameParameter(GameParam.NOTIFICATION_MIN_TIME.getKey());
			if(param != null){
				notificationMinTime = Integer.parseInt(param.value);
			}
			
			param = AssetHelper.getGameParameter(GameParam.NOTIFICATION_WINDOW_CLOSE_TIME.getKey());
			if(param != null){
				gameNotificationWindowClose = Integer.parseInt(param.value);
			}
		
			param = AssetHelper.getGameParameter(GameParam.GAME_PLAY_NOTIFICATION_MIN_TIME.getKey());
			if(param != null){
				gameplayNotificationMinTime = Integer.parseInt(param.value);
			}
			param = AssetHelper.getGameParameter(GameParam.GAME_PLAY_NOTIFICATION_THROTTLING_VELOCITY.getKey());
			if(param != null){
				gameplayNotificationThrottlingVelocity = Integer.parseInt(param.value);
			}
			
			param = AssetHelper.getGameParameter(GameParam.GAME_PLAY_NOTIFICATION_THROTTLING_VOLUME.getKey());
			if(param != null){
				gameplayNotificationThrottlingVolume = Integer.parseInt(param.value);
			}
			
			param = AssetHelper.getGameParameter(GameParam.GAME_REMINDER_NOTIFICATION_MIN_TIME.getKey());
			if(param != null){
				gameReminderNotificationMinTime = Integer.parseInt(param.value);
			}
			
			param = AssetHelper.getGameParameter(GameParam.GAME_REMINDER_NOTIFICATION_THROTTLING_VELOCITY.getKey());
			if(param != null){
				gameReminderNotificationThrottlingVelocity = Integer.parseInt(param.value);
			}
			
			param = AssetHelper.getGameParameter(GameParam.GAME_REMINDER_NOTIFICATION_THROTTLING_VOLUME.getKey());
			if(param != null){
				gameReminderNotificationThrottlingVolume = Integer.parseInt(param.value);
			}
			
			param = AssetHelper.getGameParameter(GameParam.GAME_REMINDER_NOTIFICATION_MAX_COUNT.getKey());
			if(param != null){
				gameReminderNotificationMaxCount = Integer.parseInt(param.value);
			}
			
			param = AssetHelper.getGameParameter(GameParam.FEATURE_REMINDER_NOTIFICATION_THROTTLING_VOLUME.getKey());
			if(param != null){
				featureReminderNotificationThrottlingVolume = Integer.parseInt(param.value);
			}
			
			param = AssetHelper.getGameParameter(GameParam.MAX_NOTIFICATION_DAILY.getKey());
			if(param != null){
				maxNotificationDaily = Integer.parseInt(param.value);
			}
			
			param = AssetHelper.getGameParameter(GameParam.MAX_NOTIFICATION_DAILY.getKey());
			if(param != null){
				maxNotificationDaily = Integer.parseInt(param.value);
			}
			
			// Besides storing the priority, this pushes it to KiwiGame.deviceApp under the
			// provider name "adcolony". deviceApp must therefore already exist when this runs; a
			// null deviceApp throws and skips the later settings.
			param = AssetHelper.getGameParameter(GameParam.ADCOLONY_PRIORITY.getKey());
			if(param != null){
				adColonyPriority = Integer.parseInt(param.value);
				KiwiGame.deviceApp.setVideoAdProviderPrioriy("adcolony", adColonyPriority);
			}
			
			// Does the same for the Flurry provider, using AdFlurryClient.providerName as the
			// name.
			param = AssetHelper.getGameParameter(GameParam.ADFLURRY_PRIORITY.getKey());
			if(param != null){
				adFlurryPriority = Integer.parseInt(param.value);
				KiwiGame.deviceApp.setVideoAdProviderPrioriy(AdFlurryClient.providerName, adFlurryPriority);
			}

			// Passes the raw text into device preferences under video_test_enabled; nothing here
			// interprets it.
			param = AssetHelper.getGameParameter(GameParam.VIDEO_TEST_ENABLED.getKey());
			if(param != null){
				KiwiGame.deviceApp.setPreferences("video_test_enabled", param.value);
			}
			
			param = AssetHelper.getGameParameter(GameParam.MAX_NOTIFICATION_DAILY.getKey());
			if(param != null){
				maxNotificationDaily = Integer.parseInt(param.value);
			}
			
			param = AssetHelper.getGameParameter(GameParam.PUSH_NOTIFICATION_FLAG.getKey());
			if(param != null && (param.value.compareToIgnoreCase("false") == 0)){
				pushNotificationFlag = false;
			}
			
			param = AssetHelper.getGameParameter(GameParam.UNFINISHED_BUILDING_SELLING_COST.getKey());
			if(param != null){
				unfinishedBuidlingSellingCost = param.value;
			}
			
			param = AssetHelper.getGameParameter(GameParam.VIDEO_AD_INVERVAL.getKey());
			if(param != null){
				videoAdInterval = Long.parseLong(param.value);
			}
			
			param = AssetHelper.getGameParameter(GameParam.MAX_VIDEO_AD_COUNT.getKey());
			if(param != null){
				maxVideoAdCount = Long.parseLong(param.value);
			}
			param = AssetHelper.getGameParameter(GameParam.VIDEO_AD_ACTOR_ASSET_ID.getKey());
			if(param != null){
				videoAdActorAssetId = param.value;
			}
			param = AssetHelper.getGameParameter(GameParam.ZOOMED_ASSET.getKey());
			if(param != null){
				zoomedAsset = param.value;
			}
			
			// Expects a collectable and a count joined by ':'. "sw_x:3" sets the collectable to
			// "sw_x" and the count to 3, while "sw_x" alone or "a:b:c" leave both defaults. The
			// collectable is assigned before the count is parsed, so "sw_x:abc" changes the
			// collectable and then throws.
			param = AssetHelper.getGameParameter(GameParam.VIDEO_AD_REWARD.getKey());
			if(param != null){
				String [] values = param.value.split(":");
				if (values.length == 2) {
					videoAdCollectable = values[0];
					videoAdRewardCount = Integer.parseInt(values[1]);
				}
			}
			
			param = AssetHelper.getGameParameter(GameParam.MOVE_TO_INVENTORY_PROGRESSIVE_TIMER.getKey());
			if(param != null){
				moveToInventoryProgressiveTimer = Long.parseLong(param.value);
			}
			
			param = AssetHelper.getGameParameter(GameParam.FAKE_ASSET_STATE_TIME_DIFF.getKey());
			if(param != null && (param.value.compareToIgnoreCase("false") == 0)){
				fakeStateTimeDiff = false;
			}
			
			param = AssetHelper.getGameParameter(GameParam.REFRESH_USER_SOCIAL_DATA.getKey());
			if(param != null){
				refreshSocialDataWindow = Long.parseLong(param.value);
			}
			
			param = AssetHelper.getGameParameter(GameParam.ALL_ASSET_VISIBILITY_LEVEL.getKey());
			if(param != null){
				all_asset_visibility_level = Integer.parseInt(param.value);
			}
			
			param = AssetHelper.getGameParameter(GameParam.MAX_SOCIAL_NOTIFICATION_DAILY.getKey());
			if(param != null){
				maxsocialnotifications = Integer.parseInt(param.value);
			}
			
			param = AssetHelper.getGameParameter(GameParam.SOCIAL_REQUEST_EXPIRY_TIME.getKey());
			if(param != null){
				social_request_expiry_time = Long.parseLong(param.value);
			}
			
			param = AssetHelper.getGameParameter(GameParam.SOCIAL_INVITE_TIMEOUT.getKey());
			if(param != null){
				social_invite_timeout = Long.parseLong(param.value);
			}
			
			// A two-way flag, like SHOW_DISCOUNT_IN_SALE_POPUP: only a case-insensitive "true"
			// sets it, and any other value clears it. The two icon flags below follow the same
			// rule.
			param = AssetHelper.getGameParameter(GameParam.SEND_INSTALLED_APPS_FLAG.getKey());
			if(param != null){
				if (param.value.compareToIgnoreCase("true") == 0)
					sendInstalledAppsFlag = true;
				else sendInstalledAppsFlag = false;
			}

			param = AssetHelper.getGameParameter(GameParam.SHOW_LOCATION_ICON.getKey());
			if(param != null){
				if (param.value.compareToIgnoreCase("true") == 0)
					showLocationIcon = true;
				else showLocationIcon = false;
			}
			
			param = AssetHelper.getGameParameter(GameParam.SHOW_HELPER_OUTFIT_ICON.getKey());
			if(param != null){
				if (param.value.compareToIgnoreCase("true") == 0)
					showHelperOutfitIcon = true;
				else showHelperOutfitIcon = false;
			}
			
			param = AssetHelper.getGameParameter(GameParam.SEND_INSTALLED_APPS_INTERVAL.getKey());
			if(param != null){
				sendInstalledAppsInterval = Integer.parseInt(param.value);
			}
			
			param = AssetHelper.getGameParameter(GameParam.MAX_SOCIAL_INVITES.getKey());

			if(param != null){
				maxsocialinvites = Integer.parseInt(param.value);
			}
		
			
			// toString on a String returns the same text. A null value throws here and ends the
			// loading.
			param = AssetHelper.getGameParameter(GameParam.BOGO_CATEGORY.getKey());
			if(param != null){
				bogocategory = param.value.toString();
			}
			param = AssetHelper.getGameParameter(GameParam.EXPLORATION_TASK_COST.getKey());
			if(param != null){
				explorationTaskCost = param.value.toString();
			}
			param = AssetHelper.getGameParameter(GameParam.BOGO_RATIO.getKey());
			if(param != null){
				bogoratio = Integer.parseInt(param.value);
			}
		
			

			param = AssetHelper.getGameParameter(GameParam.BOGO_SALE_END_TIME.getKey());
			if(param != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				bogoEndTime = date.getTime()/1000;
			}
			
			param = AssetHelper.getGameParameter(GameParam.BOGO_SALE_START_TIME.getKey());
			if(param != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = format.parse(param.value.replaceAll("'", ""));
				bogoStartTime = date.getTime()/1000;
			}
			
			// The value is negated: "1" makes notbogofeatured false, "0" or "2" make it true, and
			// a non-integer throws.
			param = AssetHelper.getGameParameter(GameParam.BOGO_FEATURED.getKey());
			if(param != null){
				notbogofeatured = (Integer.parseInt(param.value) != 1);
			}
			
		
		}
		catch(Exception e){
			// Every loading failure lands here and is only printed. The method returns normally,
			// so callers cannot tell how far it got.
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the plain concatenation of id, value and unit, not a digest. A null field adds the
	 * text "null", so id "a", value "b" and no unit give "abnull"; version is not included.
	 */
	@Override
	public String getMD5HashString() {
		return (id + value + unit );
	}	
}
