/*
 * Holds the game's backend configuration as mutable static state: the chosen server environment,
 * the base URLs, flags for database loading and syncing, and the full set of endpoint URLs. Setup
 * runs in order. First, initializeServerBaseUrls picks the environment and fills SERVER_BASE_URL
 * and the numbered base URLs. Then updateServerUrls builds every endpoint field from
 * SERVER_BASE_URL plus the locale suffix from Config.getLocaleExt(). Until those calls run, the
 * endpoint fields stay null and the base URLs keep their initial values. The per-game lookups read
 * the numbered base URL fields by reflection, so the names of those fields matter.
 */
package com.draviria.animaltown.backend;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.util.Utility;
import com.draviria.util.BuildEnvHelper;

import java.util.Locale;

public class ServerConfig {
	public static final String BACKEND_TAG = "AT_BACKEND";
	public static final boolean DEBUG_MODE = true;
	public static String BATCH_REQUESTS_URL = null;

    public enum IntegratedServer {
        QA, DEV, CMS, LOCAL, PROD_NO_BI, STAGE, STAGE_NO_BI, PROD;

        /**
         * Upper-cases the name with Utility.toUpperCase and maps it to a constant, so 'stage'
         * yields STAGE. A name that matches no constant makes valueOf throw
         * IllegalArgumentException, which is printed and swallowed, so 'foo' yields QA. Only that
         * exception is caught; any other exception reaches the caller.
         */
        public static IntegratedServer getValue(String value) {
            IntegratedServer returnValue = QA;
            try {
                returnValue =  IntegratedServer.valueOf(Utility.toUpperCase(value));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            return returnValue;
        }
	}

	/**
	 * Set by initializeServerBaseUrls and null before that call, so every check below returns
	 * false until then. PROD_NO_BI and STAGE_NO_BI count as neither production nor stage in these
	 * checks.
	 */
	public static IntegratedServer usedServer;
	public static boolean isProduction() {
		return usedServer == IntegratedServer.PROD;
	}
	public static boolean isStage() {
		return usedServer == IntegratedServer.STAGE;
	}
	public static boolean isQA() {
		return usedServer == IntegratedServer.QA;
	}
	public static boolean isDEV() {
		return usedServer == IntegratedServer.DEV;
	}
    /**
     * Initial QA base URLs, which initializeServerBaseUrls overwrites. getNeighborDiffUrlByGameId
     * and getBatchProcessUrlByGameId look up the SERVER_BASE_URL_ fields by name. Renaming one of
     * them silently sends that game id to the fallback URL.
     */
    public static String SERVER_BASE_URL = "http://qa7.game-server.example/g37/";
    public static String SERVER_BASE_URL_37 = "http://qa3.game-server.example/g18/index.php/";
    public static String SERVER_BASE_URL_100037 = "http://qa3.game-server.example/g100018/index.php";
    public static String SERVER_BASE_URL_200037 = "http://qa6.game-server.example/g200018/index.php/";
	public static String ASSET_SERVER_URL= "http://assets-qa.game-server.example/g37qa/assets/";
	public static String ASSET_BACKUP_SERVER_URL = null;
	public static String ACRA_LOGGER_URL = null;
	public static String DIFF_LOGGER_URL = null;
    public static boolean COPY_DATABASE_TO_SDCARD = false;
    public static boolean LOAD_DB_LOCAL = true;
    public static long MARKET_VERSION_PACKED_DB = 0L;
	public static final long MARKET_VERSION_FOR_PACKED_EN_DB = 0L;
	public static boolean POPULATE_PENDING_DOWNLOADS = false;
	public static boolean PACK_ALL_DATABASES = false;
	public static String[] DATABASES_TO_BE_PACKED = {"en", "de", "fr", "es", "pt", "ja", "ko"};
	public static boolean LOAD_DB_FROM_JSON = false;
	public static String LOCAL_JSON_FILE = "data/at_localdb.json";
	public static boolean SAVE_DIFF_DATA_LOCAL = false;
	public static boolean UPDATE_MARKET = true;
	public static boolean SEND_ACTION_TO_SERVER = true;
	public static boolean CHECK_INCONSTENT_DATA = false;
	public static final boolean SHOW_CONNECTION_ERROR_POPUP = true;
	/**
	 * Reports the server as up only when both market updates and action sending are enabled;
	 * clearing either flag makes it return false.
	 */
	public static boolean isServerUp(){
		return UPDATE_MARKET && SEND_ACTION_TO_SERVER;
	}

	/**
	 * Chooses the environment and fills the base URLs. updateServerUrls must run afterwards,
	 * because each endpoint field copies SERVER_BASE_URL at the moment it is built and does not
	 * follow later changes.
	 */
	public static void initializeServerBaseUrls(BuildEnvHelper buildEnvHelper, String changedBuildEnv) {
        usedServer =  IntegratedServer.getValue(buildEnvHelper.getBuildEnvType());

        // The override is honoured only for non-production builds. A build env of 'qa' with
        // changedBuildEnv 'stage' gives STAGE, while a 'prod' build stays PROD whatever the
        // override says. An unknown override name falls back to QA through getValue.
        if(!usedServer.equals(IntegratedServer.PROD) && changedBuildEnv != null){
            usedServer = IntegratedServer.getValue(changedBuildEnv);
        }

        SERVER_BASE_URL = buildEnvHelper.getServerBaseUrlForEnv(usedServer.name().toLowerCase(Locale.ROOT));
        // The numbered fields come from the fixed keys 'google', 'amazon' and 'ios', whichever
        // environment was chosen.
        SERVER_BASE_URL_37 = buildEnvHelper.getServerBaseUrl("google");
        SERVER_BASE_URL_100037 = buildEnvHelper.getServerBaseUrl("amazon");
        SERVER_BASE_URL_200037 = buildEnvHelper.getServerBaseUrl("ios");
    }

    /**
     * Replaces the asset URL with the value from the game parameters. The field is cleared first,
     * so a failed lookup cannot leave the earlier URL in place. Any exception from the lookup is
     * swallowed and handled by the null check below.
     */
    public static void readAssetURLFromGameparamsForProd() {
        ASSET_SERVER_URL = null;
        try {
            ASSET_SERVER_URL = GameParameter.GameParam.ASSET_SERVER_URL.getValue();
        } catch (Exception ex){/*ignored*/}

        // Both a missing parameter and a failed lookup end here, so the field is never null when
        // this method returns.
        if(ASSET_SERVER_URL == null){
            ASSET_SERVER_URL = "http://cdn.game-server.example/g37/assets/";
        }
    }

    /**
     * Rebuilds every endpoint URL from the current SERVER_BASE_URL and from whatever
     * Config.getLocaleExt() returns at this moment, so it must be called again whenever either of
     * them changes. Each path ends in '?', and in most URLs the locale suffix starts the query.
     */
    public static void updateServerUrls() {
        EVENTS_SERVER_URL = SERVER_BASE_URL + "/clientevents?" + Config.getLocaleExt();
        MARKET_UPDATE_URL = SERVER_BASE_URL + "/diff?" + Config.getLocaleExt();
        RESOURCE_UPDATE_URL = SERVER_BASE_URL + "/diff/resources?" + Config.getLocaleExt();
        REWARDS_UPDATE_URL = SERVER_BASE_URL + "/diff/rewards?" + Config.getLocaleExt();
        SEND_ABS_RESOURCES_TO_SERVER_URL = SERVER_BASE_URL + "/resources/set_resources?" + Config.getLocaleExt();
        NEW_USER_ID_URL = SERVER_BASE_URL + "/users/new?" + Config.getLocaleExt();
		// The batch URL, the diff data URLs and several feature URLs below carry no locale suffix.
		// For per-game batch URLs, getBatchProcessUrlByGameId adds the suffix itself.
		BATCH_REQUESTS_URL = SERVER_BASE_URL + "/batch/process?";
        ADD_ASSET_URL = SERVER_BASE_URL + "/assets/add?" + Config.getLocaleExt();
		ADD_SALE_ASSET = SERVER_BASE_URL + "/assets/add?" + Config.getLocaleExt();
        INVEST_ASSET_URL = SERVER_BASE_URL + "/assets/invest?" + Config.getLocaleExt();
		FEATURE_REWARD_URL = SERVER_BASE_URL + "/featurerewards/update_rewards?" + Config.getLocaleExt();
		FEATURE_INVEST_URL = SERVER_BASE_URL + "/featurerewards/invest?" + Config.getLocaleExt();
        PURCHASE_ASSET_URL = SERVER_BASE_URL + "/assets/purchase?" + Config.getLocaleExt();
        UPDATE_ASSET_URL = SERVER_BASE_URL + "/assets/update?" + Config.getLocaleExt();
        UPDATE_ASSET_ACTIVITY_URL = SERVER_BASE_URL + "/assets/update_activity?" + Config.getLocaleExt();
        CANCEL_ASSET_ACTIVITY_URL = SERVER_BASE_URL + "/assets/cancel_activity?" + Config.getLocaleExt();
        DRAG_ASSET_URL = SERVER_BASE_URL + "/assets/bulk_drag?" + Config.getLocaleExt();
		BULK_FLIP_ASSET_URL = SERVER_BASE_URL + "/assets/bulk_flip?" + Config.getLocaleExt();
        SELL_ASSET_URL = SERVER_BASE_URL + "/assets/sell?" + Config.getLocaleExt();
        FLIP_ASSET_URL = SERVER_BASE_URL + "/assets/flip?" + Config.getLocaleExt();
        DELETE_ASSET_URL = SERVER_BASE_URL + "/assets/delete?" + Config.getLocaleExt();
        ADD_HAPPINESS_ASSET_URL = SERVER_BASE_URL + "/assets/add_happiness?" + Config.getLocaleExt();
        SPEED_UP_ASSET_URL = SERVER_BASE_URL + "/assets/speed_up?" + Config.getLocaleExt();
        UPGRADE_LEVEL_URL = SERVER_BASE_URL + "/assets/upgrade_level?" + Config.getLocaleExt();
		PURCHASE_PLAN_URL = SERVER_BASE_URL + "/plans/purchase?" + Config.getLocaleExt();
		PURCHASE_PLAN_FAILURE_URL = SERVER_BASE_URL + "/plans/failure?" + Config.getLocaleExt();
		QUEST_TASK_UPDATE_URL = SERVER_BASE_URL + "/questtasks/progress?" + Config.getLocaleExt();
		QUEST_TASK_SKIP_URL = SERVER_BASE_URL + "/questtasks/skip?" + Config.getLocaleExt();
		QUEST_UPDATE_URL = SERVER_BASE_URL + "/quests/progress_complete?" + Config.getLocaleExt();
		QUEST_UPDATE_STATE_URL = SERVER_BASE_URL + "/quests/update_state?" + Config.getLocaleExt();
		QUEST_SKIP_URL = SERVER_BASE_URL + "/quests/skip?" + Config.getLocaleExt();
		QUEST_FORCE_UPDATE_STATE_URL = SERVER_BASE_URL + "/quests/force_update_state?" + Config.getLocaleExt();
		QUEST_SET_ACTUAL_EXPIRY_URL = SERVER_BASE_URL + "/quests/set_actual_expiry?" + Config.getLocaleExt();
		QUEST_PRE_ACTIVATE_URL = SERVER_BASE_URL + "/quests/pre_activate?" + Config.getLocaleExt();
		QUEST_EXPRIY_RESTORE_URL = SERVER_BASE_URL + "/quests/restore?" + Config.getLocaleExt();
		DAILY_BONUS_UPDATE_URL = SERVER_BASE_URL + "/newdailybonus/update?" + Config.getLocaleExt();
		DAILY_BONUS_NEW_URL = SERVER_BASE_URL + "/newdailybonus/bonus?" + Config.getLocaleExt();
        PURCHASE_ANIMAL_HELPER_URL = SERVER_BASE_URL + "/animalhelpers/purchase?" + Config.getLocaleExt();
        ADD_ANIMAL_HELPER_URL = SERVER_BASE_URL + "/animalhelpers/add?" + Config.getLocaleExt();
        MOVE_ANIMAL_HELPER_URL = SERVER_BASE_URL + "/animalhelpers/move?" + Config.getLocaleExt();
        ACT_ANIMAL_HELPER_URL = SERVER_BASE_URL + "/animalhelpers/act?" + Config.getLocaleExt();
        FINISH_ACT_ANIMAL_HELPER_URL = SERVER_BASE_URL + "/animalhelpers/finish_act?" + Config.getLocaleExt();
        PURCHASE_AND_UPDATE_ANIMAL_HELPER_OUTFIT = SERVER_BASE_URL + "/animalhelpers/purchase_and_update_outfit?" + Config.getLocaleExt();
        UPDATE_ANIMAL_HELPER_OUTFIT = SERVER_BASE_URL + "/animalhelpers/update_outfit?" + Config.getLocaleExt();
		UPDATE_LEVEL_URL = SERVER_BASE_URL + "/levels/update_level_string?" + Config.getLocaleExt();
		UNLOCKED_CITIZEN_URL = SERVER_BASE_URL + "/animalcitizens/unlocked?" + Config.getLocaleExt();
        COLLECTABLE_UPDATE_URL = SERVER_BASE_URL + "/collectables/update?" + Config.getLocaleExt();
        JAM_POPUP_URL = SERVER_BASE_URL + "/jam/popup?"+ Config.getLocaleExt();
        EXPANSION_URL = SERVER_BASE_URL + "/assets/expansion?"+ Config.getLocaleExt();
        USER_EXPANSION_URL = SERVER_BASE_URL + "/assets/user_expansion?"+ Config.getLocaleExt();
        INVENTORY_ASSET_URL = SERVER_BASE_URL + "/assets/inventory?"+ Config.getLocaleExt();
		UPDATE_MAX_REGENERATE_COUNT_URL = SERVER_BASE_URL + "/assets/updateregeneratecount?" + Config.getLocaleExt();
        // Both logger URLs are null in their declarations and are set only here, so they stay null
        // until this method runs.
        DIFF_LOGGER_URL = SERVER_BASE_URL + "/logger/difflog?"+ Config.getLocaleExt();
		COLLECTABLE_ADD_URL = SERVER_BASE_URL + "/collectables/createusercollectable?"+ Config.getLocaleExt();
		ACRA_LOGGER_URL = SERVER_BASE_URL + "/logger/log?" + Config.getLocaleExt();
		GCM_REGISTRATION_URL = SERVER_BASE_URL + "/gcm/save_registration_id?" + Config.getLocaleExt();
		MGSLOTS_SPIN_URL = SERVER_BASE_URL + "/mgslots/spin?" + Config.getLocaleExt();
		AUTO_GENERATED_ACTOR_CLEAR_URL = SERVER_BASE_URL + "/assets/debris_clear?" + Config.getLocaleExt();
		RESET_USER_EXPANSION_URL = SERVER_BASE_URL + "/assets/reset_user_expansion?"+ Config.getLocaleExt();
		TRADE_CONTRACT_START_URL = SERVER_BASE_URL + "/assets/trade_contract_start?"+ Config.getLocaleExt();
        TOTAL_DIFF_DATA_URL = SERVER_BASE_URL + "/diff/batch_diff_totaldata?";
        USER_DIFF_DATA_URL = SERVER_BASE_URL + "/diff/batch_diff_userdata?";
        NEIGHBOR_DIFF_DATA_URL = SERVER_BASE_URL + "/diff/batch_diff_neighbor?";
		STATIC_DIFF_DATA_URL = SERVER_BASE_URL + "/diff/diff_staticdata?";
        MINIGAME_RESOURCE_UPDATE_URL = SERVER_BASE_URL + "/feature/mini_game_resource_update?" + Config.getLocaleExt();
        MINIGAME_COLLECTABLE_UPDATE_URL = SERVER_BASE_URL + "/minigamecollectables/mini_game_collectable_update?" + Config.getLocaleExt();
		DAILYBONUS_COLLECTABLE_UPDATE_URL = SERVER_BASE_URL + "/dailybonuscollectables/dailybonus_collectable_update?";
		SOCIAL_COLLECTABLE_UPDATE_URL = SERVER_BASE_URL + "/nbrhelpercollectables/update?";
		SAVE_PROPERTY_URL = SERVER_BASE_URL + "/assetproperties/update?";
		SCRATCH_OFF_TICKET_RES_URL = SERVER_BASE_URL + "/featurescratchoff/resource_update?" + Config.getLocaleExt();
		PURCHASE_BOGO_ITEMS = SERVER_BASE_URL + "/assets/purchase_bogo?" + Config.getLocaleExt();
        PURCHASE_BOGO_HELPER_URL = SERVER_BASE_URL + "/animalhelpers/purchase_bogo?" + Config.getLocaleExt();
		FEATURE_RESOURCE_UPDATE = SERVER_BASE_URL + "/feature/resource_update?" + Config.getLocaleExt();
		// These four are reassigned without the locale suffix
		SCRATCH_OFF_TICKET_RES_URL = SERVER_BASE_URL + "/featurescratchoff/resource_update?";
		PURCHASE_BOGO_ITEMS = SERVER_BASE_URL + "/assets/purchase_bogo?";
		PURCHASE_BOGO_HELPER_URL = SERVER_BASE_URL + "/animalhelpers/purchase_bogo?";
		FEATURE_RESOURCE_UPDATE = SERVER_BASE_URL + "/feature/resource_update?";
		JACKPOT_DATA_URL = SERVER_BASE_URL + "/jackpot/fetch_jackpot?";
		JACKPOT_CALCULATE_REWARDS = SERVER_BASE_URL + "/jackpot/calculate_rewards?";
		JACKPOT_USER_DATA = SERVER_BASE_URL + "/jackpot/fetch_user_reward?";
        MINI_GAME_RESOURCE_UPDATE = SERVER_BASE_URL + "/feature/mini_game_resource_update?";
    }

    /**
     * These fields are declared after updateServerUrls, but their null initialisers run once when
     * the class loads, before any static method can be called. They never overwrite what
     * updateServerUrls assigns.
     */
    public static String EVENTS_SERVER_URL = null;
    public static String MARKET_UPDATE_URL = null;
    public static String RESOURCE_UPDATE_URL = null;
    public static String REWARDS_UPDATE_URL = null;
    public static String SEND_ABS_RESOURCES_TO_SERVER_URL = null;
    public static String NEW_USER_ID_URL = null;
    public static String ADD_ASSET_URL = null;
	public static String ADD_SALE_ASSET = null;
    public static String INVEST_ASSET_URL = null;
	public static String FEATURE_REWARD_URL = null;
	public static String FEATURE_INVEST_URL = null;
    public static String PURCHASE_ASSET_URL = null;
    public static String UPDATE_ASSET_URL = null;
    public static String UPDATE_ASSET_ACTIVITY_URL = null;
    public static String CANCEL_ASSET_ACTIVITY_URL = null;
    public static String DRAG_ASSET_URL = null;
	public static String BULK_FLIP_ASSET_URL = null;
    public static String SELL_ASSET_URL = null;
    public static String FLIP_ASSET_URL = null;
    public static String DELETE_ASSET_URL = null;
    public static String ADD_HAPPINESS_ASSET_URL = null;
    public static String SPEED_UP_ASSET_URL = null;
    public static String UPGRADE_LEVEL_URL = null;
	public static String PURCHASE_PLAN_URL = null;
	public static String PURCHASE_PLAN_FAILURE_URL = null;
	public static String QUEST_TASK_UPDATE_URL = null;
	public static String QUEST_TASK_SKIP_URL = null;
	public static String QUEST_UPDATE_URL = null;
	public static String QUEST_UPDATE_STATE_URL = null;
	public static String QUEST_SKIP_URL = null;
	public static String QUEST_FORCE_UPDATE_STATE_URL = null;
	public static String QUEST_SET_ACTUAL_EXPIRY_URL = null;
	public static String QUEST_PRE_ACTIVATE_URL = null;
	public static String QUEST_EXPRIY_RESTORE_URL = null;
	public static String DAILY_BONUS_UPDATE_URL = null;
	public static String DAILY_BONUS_NEW_URL = null;
    public static String PURCHASE_ANIMAL_HELPER_URL = null;
    public static String ADD_ANIMAL_HELPER_URL = null;
    public static String MOVE_ANIMAL_HELPER_URL = null;
    public static String ACT_ANIMAL_HELPER_URL = null;
    public static String FINISH_ACT_ANIMAL_HELPER_URL = null;
    public static String PURCHASE_AND_UPDATE_ANIMAL_HELPER_OUTFIT = null;
    public static String UPDATE_ANIMAL_HELPER_OUTFIT = null;
	public static String UPDATE_LEVEL_URL = null;
	public static String UNLOCKED_CITIZEN_URL = null;
	public static String COLLECTABLE_UPDATE_URL = null;
    public static String JAM_POPUP_URL = null;
    public static String EXPANSION_URL = null;

    public static String USER_EXPANSION_URL = null;
	public static String COLLECTABLE_ADD_URL = null;
    public static String INVENTORY_ASSET_URL = null;
	public static String UPDATE_MAX_REGENERATE_COUNT_URL = null;
	public static String GCM_REGISTRATION_URL = null;
	public static String MGSLOTS_SPIN_URL = null;
	public static String AUTO_GENERATED_ACTOR_CLEAR_URL = null;
	public static String RESET_USER_EXPANSION_URL = null;
	public static String TRADE_CONTRACT_START_URL = null;
    public static String MINIGAME_RESOURCE_UPDATE_URL = null;
    public static String MINIGAME_COLLECTABLE_UPDATE_URL = null;
	public static String DAILYBONUS_COLLECTABLE_UPDATE_URL = null;
	public static String SOCIAL_COLLECTABLE_UPDATE_URL = null;
	public static String SAVE_PROPERTY_URL = null;

    public static String TOTAL_DIFF_DATA_URL = null;
    public static String USER_DIFF_DATA_URL = null;
    public static String NEIGHBOR_DIFF_DATA_URL = null;

    /**
     * Reads the static field named SERVER_BASE_URL_ plus the id through reflection. For '37' this
     * gives SERVER_BASE_URL_37 followed by '/diff/batch_diff_neighbor?'. getDeclaredField sees any
     * declared field, and get(null) works because the fields are static.
     */
    public static String getNeighborDiffUrlByGameId(String gameId){
        String url;

        try {
            url = (String) ServerConfig.class.getDeclaredField(
                    "SERVER_BASE_URL_" + gameId).get(null);

            // Only the id '200037', whose base URL comes from the 'ios' key, gets locale_code=ios
            // in the query. The trailing '&' lets further parameters follow directly.
            if(gameId.equals("200037")){
                url += "/diff/batch_diff_neighbor?locale_code=ios&";
            }else {
                url += "/diff/batch_diff_neighbor?";
            }
        } catch (Exception e) {
            // Any failure ends here: an id with no matching field, or a field that is not a
            // String. A null id becomes 'SERVER_BASE_URL_null', which also has no match. The
            // result is then the environment-wide neighbor URL, which is null until
            // updateServerUrls has run.
            url =  NEIGHBOR_DIFF_DATA_URL;
        }

        return url;
    }

    /**
     * Uses the same reflective lookup as getNeighborDiffUrlByGameId and appends '/batch/process?'
     * to the game's base URL. Ids other than '200037' get the device locale suffix from
     * Config.getLocaleExt(); '200037' gets locale_code=ios instead.
     */
    public static String getBatchProcessUrlByGameId(String gameId){
        String url;

        try {
            url = (String) ServerConfig.class.getDeclaredField(
                    "SERVER_BASE_URL_" + gameId).get(null);

            if(gameId.equals("200037")){
                url += "/batch/process?locale_code=ios";
            }else {
                url += "/batch/process?" + Config.getLocaleExt();
            }
        } catch (Exception e) {
            // Falls back to the environment batch URL. That URL is null before updateServerUrls
            // runs and, unlike the per-game branch, has no locale suffix.
            url =  BATCH_REQUESTS_URL;
        }

        return url;
    }

	public static String STATIC_DIFF_DATA_URL = null;
	public static String SCRATCH_OFF_TICKET_RES_URL = null;
	public static String PURCHASE_BOGO_ITEMS = null;
    public static String PURCHASE_BOGO_HELPER_URL = null;
	public static String FEATURE_RESOURCE_UPDATE = null;
	public static String JACKPOT_DATA_URL = null;
	public static String JACKPOT_CALCULATE_REWARDS = null;
	public static String JACKPOT_USER_DATA = null;
    public static boolean BATCHING_ENABLED = true;
    public static String MINI_GAME_RESOURCE_UPDATE = null;

    /**
     * Checks the environment from KiwiGame.deviceApp.getRealEnv() rather than usedServer, so it
     * ignores any override applied in initializeServerBaseUrls. A value that matches no constant
     * maps to QA through getValue and yields false.
     */
    public static boolean isRealEnvProduction() {
        return ServerConfig.IntegratedServer.getValue(KiwiGame.deviceApp.getRealEnv()).equals(ServerConfig.IntegratedServer.PROD);
    }

    public static String CHANGED_ENVIRONMENT_KEY = "client_set_env";

}
