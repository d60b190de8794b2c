/*
 * Builds the diff request that fetches user and market data from the game server at game start, on
 * a location switch or on a neighbor visit, and applies the reply to the local game database.
 * checkAndFireDiffTask claims the single currentDiffOperation slot, then prepareForDiffCall and
 * updateMarket ask getDiffUrl for a query string and pass it to ServerApi.diffCall with this
 * loader as the notifier. onGameServerResponse stores the reply in the static
 * User.userDataWrapper, applies it through loadUserWrapperData and updateUserWrapperData, sets
 * KiwiGame.dataLoaded and frees the slot. State is shared through the lazily created singleton,
 * User.userDataWrapper and KiwiGame.dataLoaded, and disposeOnFinish drops the singleton so that
 * replies reaching the old instance are ignored.
 */
package com.draviria.animaltown.db.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.cedarsoftware.util.io.android.JsonReader;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.backend.ServerConfig;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.MarketVersion;
import com.draviria.animaltown.db.UserDataWrapper;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserDownloads;
import com.draviria.animaltown.user.UserRequestLog;
import com.draviria.animaltown.util.IUserPrefs;
import com.draviria.animaltown.util.Utility;
import com.draviria.animaltown.util.WorkerThread;
import com.draviria.backend.ConnectionErrorType;
import com.draviria.backend.GameResponse;
import com.draviria.backend.GameServerNotifier;
import com.draviria.crashreport.LogEventType;
import com.draviria.util.UserPreference;
import com.draviria.util.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class provides static methods that gives the request params for Diff items
 */
public class DatabaseLoader implements GameServerNotifier {
    /**
     * Lazily created singleton; after disposeOnFinish sets it to null, the next getLoader call
     * makes a fresh instance with an empty fired map and an empty operation slot.
     */
    private static DatabaseLoader dbLoader;
    /**
     * The one operation slot: non-null while a diff request is outstanding, cleared to null after
     * a non-null reply is applied, or by getDiffUrl when there is no user id.
     */
    private DiffOperation currentDiffOperation;
    /**
     * Only GAME_START is ever written as true (in checkAndFireDiffTask), so the game-start request
     * is sent at most once per instance until clearDiffTaskMap empties the map.
     */
    private Map<DiffOperation, Boolean> diffTaskFiredMap = new HashMap<DiffOperation, Boolean>();
    /**
     * Incremented once each time the QA copy path in loadUserWrapperData runs.
     */
    private int databasesPacked = 0;
    private static String TAG = "AnimalTown:DatabaseLoader";
    /**
     * While true and not on first play, isDiffServiceDisabled returns true, which routes start
     * requests to the total-diff URL; getDiffUrl resets it to false when it builds a user-diff
     * URL.
     */
    public static boolean updateDiffAtStart = false;

    /**
     * Synchronized on the class so that two threads cannot each create an instance on the first
     * call.
     */
    public static synchronized DatabaseLoader getLoader() {
        if (dbLoader == null) {
            dbLoader = new DatabaseLoader();
        }
        return dbLoader;
    }

    /**
     * STATIC_ONLY is refused by checkAndFireDiffTask but still handled by getDiffUrl, and
     * NEIGHBOR_VISIT gets its own URL that skips the shared query fields.
     */
    public enum DiffOperation {
        GAME_START, STATIC_ONLY, LOCATION_SWITCH, NEIGHBOR_VISIT;
    }

    /**
     * Returns true when the slot was claimed or cleared. Traces: slot null and LOCATION_SWITCH
     * gives set and true; slot GAME_START and GAME_START again gives neither branch, false and no
     * log; slot GAME_START and NEIGHBOR_VISIT gives logged, thrown off production, and false on
     * production.
     */
    private boolean setCurrentDiffOperation(DiffOperation diffOp) {
        boolean result = false;
        // A null argument is always accepted, so a caller can release the slot whatever operation
        // holds it.
        if ((diffOp != null && currentDiffOperation == null) || (diffOp == null)) {
            /*
                Set Current Diff Operation only if there is no other operation happening or new Diff Operation is Null
             */
            currentDiffOperation = diffOp;
            result = true;
        } else if (!diffOp.equals(currentDiffOperation)) {
            /*
                log Exception if new Diff Operation is called while old Diff operation is in progress
             */
            Exception e = new Exception(("New Diff Call " + diffOp.name() + " made while Old Diff Call " + currentDiffOperation.name() + " is in Progress"));
            KiwiGame.deviceApp.getCustomLogger().handleException(e, LogEventType.INCONSISTENT_DATA_ERROR);
            KiwiGame.deviceApp.logHandledExceptions(e);
            // The conflict is fatal on every server except production; on production it is only
            // logged and the new call is refused.
            if (!ServerConfig.usedServer.equals(ServerConfig.IntegratedServer.PROD)) {
                throw new RuntimeException(("New Diff Call " + diffOp.name() + " made while Old Diff Call " + currentDiffOperation.name() + " is in Progress"));
            }
        }
        return result;
    }

    public DiffOperation getCurrentDiffOperation() {
        return currentDiffOperation;
    }

    /**
     * diffOp must be non-null, because equals is called on it. A request is started only while
     * KiwiGame.isDataLoaded() is false. GAME_START also needs isCreatedFirstTime and must not have
     * fired before.
     */
    public synchronized void checkAndFireDiffTask(DiffOperation diffOp) {
        if (diffOp.equals(DiffOperation.STATIC_ONLY)) {
            throw new RuntimeException("Static Diff Call can only be made through StaticDataUpdater");
        }
        if (!KiwiGame.isDataLoaded()) {
            if (diffOp.equals(DiffOperation.GAME_START)) {
                // The short-circuit order means a repeated or unneeded GAME_START is refused
                // before the slot is touched; the slot is claimed only when both earlier checks
                // pass.
                if (KiwiGame.isCreatedFirstTime && !getLoader().isDiffTaskFired(diffOp) && getLoader().setCurrentDiffOperation(diffOp)) {
                    EventLogger.LOADING.debug("Diff Call Start at " + System.currentTimeMillis());
                    prepareForDiffCall();
                    // Marked as fired whatever prepareForDiffCall returned, so a null URL still
                    // uses up the single game-start attempt.
                    getLoader().diffTaskFiredMap.put(diffOp, true);
                }
            } else {
                /*
                     Any further calls can be fired, as long as another Diff Operation is not in progress
                    */
                if (getLoader().setCurrentDiffOperation(diffOp)) {
                    EventLogger.LOADING.debug("Diff Call Start at " + System.currentTimeMillis());
                    prepareForDiffCall();
                }
            }
        }
    }

    /**
     * Inserts false for an unseen operation so that get never returns null, which would fail when
     * unboxed to boolean.
     */
    private boolean isDiffTaskFired(DiffOperation diffOp) {
        if (!diffTaskFiredMap.containsKey(diffOp)) {
            diffTaskFiredMap.put(diffOp, false);
        }
        return diffTaskFiredMap.get(diffOp);
    }

    /**
     * Emptying the map lets GAME_START pass the fired check again.
     */
    public void clearDiffTaskMap() {
        diffTaskFiredMap.clear();
    }

    /**
     * When UPDATE_MARKET is false, no request is sent, true is returned and this method leaves
     * currentDiffOperation as it is.
     */
    public boolean prepareForDiffCall() {
        if (ServerConfig.UPDATE_MARKET) {
            return getLoader().updateMarket();
        } else {
            return true;
        }
    }

    /**
     * Reads the slot rather than taking an argument, so the slot must be claimed first. Returns
     * false when getDiffUrl yields null (no user id, which also clears the slot); otherwise the
     * reply comes back through onGameServerResponse.
     */
    public boolean updateMarket() {
        String serverUrl = getDiffUrl(currentDiffOperation);
        if (serverUrl == null) {
            return false;
        } else {
            ServerApi.diffCall(serverUrl, this);
            EventLogger.DIFF_REQUESTS.info(this.currentDiffOperation.name() + " Diff Task " + "fired");
            return true;
        }
    }

    /**
     * Left empty: on failure the slot and KiwiGame.dataLoaded keep their current values.
     */
    @Override
    public void onGameServerRequestFailure() {
    }

    @Override
    public synchronized void onGameServerResponse(GameResponse response) {
        // Compares this instance with the current singleton; after disposeOnFinish, getLoader
        // returns a new instance, so a reply addressed to the old one stops here.
        if (getLoader() == null || this != getLoader()) {
            /*
               The response belongs to a loader that is no longer current, hence it need not be processed
             */
            return;
        }
        EventLogger.DIFF_REQUESTS.info(this.currentDiffOperation.name() + " Diff Task response " + "received");
        // The payload is cast to UserDataWrapper, so a payload of another type throws
        // ClassCastException. A null payload blocks on a connection error and leaves the slot set.
        User.userDataWrapper = (UserDataWrapper) response.jsonObject;
        if (User.userDataWrapper == null) {
            KiwiGame.networkMonitor.blockOnConnectionError(ConnectionErrorType.SERVER_IMPROPER_RESPONSE);
        } else {
            // Only the game-start reply updates the request log.
            if (currentDiffOperation.equals(DiffOperation.GAME_START)) {
                UserRequestLog.afterDiffRequest();
            }
            EventLogger.LOADING.debug("Diff Call END at " + System.currentTimeMillis());
            EventLogger.LOADING.debug("Diff Call UPDATE Start at " + System.currentTimeMillis());
            loadUserWrapperData();
            EventLogger.LOADING.debug("Diff Call UPDATE END at " + System.currentTimeMillis());
            KiwiGame.dataLoaded = true;
            // Releasing the slot lets the next operation pass setCurrentDiffOperation.
            setCurrentDiffOperation(null);
        }
    }

    @Override
    public String updateUserAssetIdInUrl(String mapAssetKey) {
        return mapAssetKey; //do nothing
    }

    /**
     * Three cases: a null wrapper is only logged; any operation other than GAME_START only sets
     * dataLoaded; GAME_START applies the data and then runs the optional copy steps.
     */
    private synchronized void loadUserWrapperData() {
        if (User.userDataWrapper == null) {
            Exception e = new Exception("UserDataWrapper is Null");
            KiwiGame.deviceApp.getCustomLogger().handleException(e, LogEventType.INCONSISTENT_DATA_ERROR);
            KiwiGame.deviceApp.logHandledExceptions(e);
        } else if (!currentDiffOperation.equals(DiffOperation.GAME_START)) {
            KiwiGame.dataLoaded = true;
        } else if (getLoader().updateUserWrapperData()) {
            // The copy flag is honoured only on the QA server. Off QA it throws unless the game
            // runs in desktop mode, where the copy is skipped without error.
            if (ServerConfig.COPY_DATABASE_TO_SDCARD) {
                if(ServerConfig.isQA()) {
                    Utility.copyGameDBToSDCard();
                    if (ServerConfig.POPULATE_PENDING_DOWNLOADS) {
                        UserDownloads.populatePendingDownloadsDB();
                    }
                    // Counted after the game DB copy and the optional pending-downloads fill,
                    // before the user tables are copied.
                    databasesPacked++;
                    Utility.copyUserTablesDBToSDCard();
                } else if(!KiwiGame.deviceApp.getGameMode().equals(Config.GameMode.DESKTOP)) {
                    throw new RuntimeException("Copying database from non QA server");
                }
            }
            // The server can ask for a database copy through the request log in the reply,
            // independent of the QA flag above.
            if(User.userDataWrapper != null && User.userDataWrapper.userRequestLog!= null && User.userDataWrapper.userRequestLog.copyDatabaseToSdcard()) {
                Utility.copyDataBaseDBToSDCard(true);
            }
            // When local user-data storage is on and the loading screen is switching location,
            // UPDATE_MARKET is turned back on so that prepareForDiffCall sends requests again.
            if (Config.ENABLE_LOCAL_STORE_USER_DATA && KiwiGame.loadingScreen.isSwitchingLocation()) {
                ServerConfig.UPDATE_MARKET = true;
            }
        }

    }

    /**
     * Returns false only when the wrapper is null. A temporary GAME_DB helper tagged with this
     * class is taken here and released only at the end of the worker runnable, so it stays held
     * until the background work finishes.
     */
    private boolean updateUserWrapperData() {
        boolean result = true;
        if (User.userDataWrapper != null) {
            KiwiGame.deviceApp.getTempHelper(GenericDbHelper.DbType.GAME_DB, DatabaseLoader.class);
            // The reply is written into GAME_DB only on the total-diff path. The market version is
            // then recorded from the reply, and the game DB is copied to the service DB after that
            // write.
            if (isDiffServiceDisabled()) {
                User.userDataWrapper.update(GenericDbHelper.DbType.GAME_DB);
                MarketVersion.updateMarketVersion(User.userDataWrapper.version);
                KiwiGame.deviceApp.copyGameDbToServiceDb();
                EventLogger.DIFF_REQUESTS.info(this.currentDiffOperation.name() + " Diff Task Data Updated" + " with version " + User.userDataWrapper.version);
            }
            KiwiGame.dataLoaded = true;

            if(Config.ENABLE_LOCAL_STORE_USER_DATA){
                User.userData.onInitialization(User.userDataWrapper);
            }

            // Runs after this method returns and reads User.userDataWrapper at that later time, so
            // the field must still hold this reply when the runnable executes.
            WorkerThread.getInstance().setRunnable(new Runnable() {
                @Override
                public void run() {
                    // The sanity probe runs first, so database corruption is reported before the
                    // dynamic config and shard values are read.
                    DatabaseLoader.performDbSanity();
                    EventLogger.LOADING.debug("Dynamic Game Config Starts at " + System.currentTimeMillis());
                    User.initDynamicGameConfig();
                    EventLogger.LOADING.debug("Dynamic Game Config Ends at " + System.currentTimeMillis());
                    User.setUserShards(User.userDataWrapper.userShard, User.userDataWrapper.userSocialShard);
                    User.setInstallSourceInfo(User.userDataWrapper.userDetail);
                    ServerApi.reinitializeReferrerDetails();
                    // The market version is read before the temporary helper is released.
                    long currentMarketVersion = MarketVersion.getMarketVersion();
                    KiwiGame.deviceApp.releaseTempHelper(GenericDbHelper.DbType.GAME_DB, DatabaseLoader.class);
                    KiwiGame.deviceApp.getCustomLogger().logKeyValuePair("Updated_Market_Version", "" + currentMarketVersion);
                }
            });
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Probes the level-1 HAPPINESS level object: a null result is reported as corruption. An
     * IllegalStateException is rethrown wrapped and ends the caller, while any other exception is
     * passed to onDbCorruption.
     */
    public static void performDbSanity(){ //Check for Null Level Object Exceptions
        try {
            if (AssetHelper.getLevelObjectSanity(1, DbResource.Resource.HAPPINESS) == null) {
                KiwiGame.deviceApp.onDbCorruption(new RuntimeException("Level Object is Null"));
            }
        } catch (Exception sqle) {
            sqle.printStackTrace();
            if (sqle instanceof IllegalStateException) {
                sqle.printStackTrace();
                throw new RuntimeException(sqle);
            } else {
                KiwiGame.deviceApp.onDbCorruption(sqle);
            }
        }
    }

    /**
     * Null gives null. Otherwise the value is form-encoded as UTF-8, for example "a b&c" becomes
     * "a+b%26c". UTF-8 support is required on every Java platform, so the fallback to the raw
     * value is not expected to run.
     */
    public static String encodeQueryValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Returns null when the user id is null or empty and also clears the operation slot. Otherwise
     * the result is a server base URL followed by a query string; the base is chosen from the
     * operation and isDiffServiceDisabled, and the crash logger metadata is set as a side effect.
     */
    public static String getDiffUrl(DiffOperation diffOp) {
        String userId = User.getUserId();
        String diffUrl = null;
        // Runs before the user-id check, so the batch params are set up even when no URL is built.
        Utilities.initializeBatchParams(User.getUserPreferences(), userId);
        if (userId == null || userId.equals("")) {
            getLoader().currentDiffOperation = null;
            diffUrl = null;
        } else {
            UserPreference preferences = User.getUserPreferences();
            String creationTime = preferences.getString("kiwi_creation_time_007");
            String utmSource = encodeQueryValue(preferences.getReferrerDetails("utm_source"));
            String utmCampaign = encodeQueryValue(preferences.getReferrerDetails("utm_campaign"));
            String utmMedium = encodeQueryValue(preferences.getReferrerDetails("utm_medium"));
            String utmContent = encodeQueryValue(preferences.getReferrerDetails("utm_content"));
            String appVersion = preferences.getAppVersion();
            String deviceId = preferences.getDeviceId();
            int osId = preferences.getSdkVersion();
            String connDetails = preferences.getConnectionDetails();
            String manufacturer = preferences.getDeviceManufacturer();
            String deviceModel = encodeQueryValue(preferences.getDeviceModel());
            String carrierName = encodeQueryValue(preferences.getCarrierName());
            String payerFlag = preferences.getString("kiwi_payer_flag_007");
            String countryName = preferences.getUserLocation();
            String androidId = preferences.getAndroidId();
            String potentialHacker = preferences.getString(com.draviria.util.Config.POTENTIAL_HACKER);
            KiwiGame.deviceApp.setCrittercismMetadata(userId, deviceId);
            KiwiGame.deviceApp.getCustomLogger().initCustomData(userId, "" + User.getLevel(DbResource.Resource.XP), payerFlag);
            long currentMarketVersion = MarketVersion.getMarketVersion();
            long lastUserMarketVersion = currentMarketVersion;
            // A stored value that is not an integer throws NumberFormatException here. The "-1"
            // default means the value is absent: with a market version of 120 and no stored value,
            // user_version=120; with a stored "95", user_version=95.
            int prefsValue = Integer.parseInt(IUserPrefs.LAST_USER_MARKET_VERSION.getPrefsValue("", "-1"));
            if (prefsValue != -1) {
                lastUserMarketVersion = prefsValue;
                EventLogger.DIFF_REQUESTS.info("LAST_USER_MARKET_VERSION read from preferences as  " + lastUserMarketVersion);
            }
            // A market version of 0 on a device build without the copy flag is reported as
            // corruption, but the URL is still built and returned.
            if (currentMarketVersion == 0 && !KiwiGame.deviceApp.getGameMode().equals(Config.GameMode.DESKTOP) && !ServerConfig.COPY_DATABASE_TO_SDCARD) {
                KiwiGame.deviceApp.onDbCorruption(new Exception("MarketVersion 0"));
            }
            String currentLocation = Utility.toLowerCase(Config.CURRENT_LOCATION.name());
            String previousLocation = Utility.toLowerCase(Config.PREVIOUS_LOCATION.name());
            // In the neighbor query, user_id is the neighbor's id and friend_id is the local
            // user's id; none of the device or referrer fields below are sent.
            if (diffOp.equals(DiffOperation.NEIGHBOR_VISIT)) {
                diffUrl = ServerConfig.getNeighborDiffUrlByGameId(KiwiGame.visitingNeighbor.gameId) + "user_id=" + String.valueOf(KiwiGame.visitingNeighbor.userId)
                        + "&friend_id=" + userId + "&network_source=" + String.valueOf(KiwiGame.visitingNeighbor.networkSource) + "&app_version=" + appVersion
                        + "&xplatform_support_neighbor_diff_flag=" + "1" + "&friend_game_id=" + Config.GAME_ID + Config.getHDFlagExt();
            } else {
                // A static-only request sends the version held in STATIC_DB instead of GAME_DB,
                // read under its own temporary helper.
                if (diffOp.equals(DiffOperation.STATIC_ONLY)) {
                    //Providing Market Version from Static Db to get the latest static data change
                    KiwiGame.deviceApp.getTempHelper(GenericDbHelper.DbType.STATIC_DB, DatabaseLoader.class);
                    currentMarketVersion = MarketVersion.getMarketVersion(GenericDbHelper.DbType.STATIC_DB);
                    KiwiGame.deviceApp.releaseTempHelper(GenericDbHelper.DbType.STATIC_DB, DatabaseLoader.class);
                }
                String baseUrl;
                // The two query strings differ only in device_id, which is sent only when
                // SEND_ACTION_TO_SERVER is set.
                if (ServerConfig.SEND_ACTION_TO_SERVER) {
                    baseUrl = "user_id=" + userId +
                            "&version=" + currentMarketVersion +
                            "&user_version=" + lastUserMarketVersion +
                            "&is_first_time=" + KiwiGame.deviceApp.isFirstTimePlay() +
                            "&creation_time=" + creationTime +
                            "&utm_source=" + utmSource +
                            "&utm_campaign=" + utmCampaign +
                            "&utm_medium=" + utmMedium +
                            "&utm_content=" + utmContent +
                            "&app_version=" + appVersion +
                            "&device_id=" + deviceId +
                            "&os_id=" + osId +
                            "&conn_details=" + connDetails +
                            "&manufacturer=" + manufacturer +
                            "&device_model=" + deviceModel +
                            "&carrier_name=" + carrierName +
                            "&payer_flag=" + payerFlag +
                            "&level_xp=" + User.getLevel(DbResource.Resource.XP) +
                            "&country=" + countryName +
                            "&android_id=" + androidId +
                            "&location=" + currentLocation +
                            "&prevlocation=" + previousLocation +
                            "&potential_hacker=" + potentialHacker +
                            Config.getHDFlagExt() + Config.getLocaleExt() +
                            "&user_shard=" + preferences.getString("kiwi_user_shard_007") +
                            "&user_social_shard=" + preferences.getString("kiwi_social_user_shard_007");
                } else {
                    baseUrl = "user_id=" + userId +
                            "&version=" + currentMarketVersion +
                            "&user_version=" + lastUserMarketVersion +
                            "&is_first_time=" + KiwiGame.deviceApp.isFirstTimePlay() +
                            "&creation_time=" + creationTime +
                            "&utm_source=" + utmSource +
                            "&utm_campaign=" + utmCampaign +
                            "&utm_medium=" + utmMedium +
                            "&utm_content=" + utmContent +
                            "&app_version=" + appVersion +
                            "&os_id=" + osId +
                            "&conn_details=" + connDetails +
                            "&manufacturer=" + manufacturer +
                            "&device_model=" + deviceModel +
                            "&carrier_name=" + carrierName +
                            "&payer_flag=" + payerFlag +
                            "&level_xp=" + User.getLevel(DbResource.Resource.XP) +
                            "&country=" + countryName +
                            "&android_id=" + androidId +
                            "&location=" + currentLocation +
                            "&prevlocation=" + previousLocation +
                            "&potential_hacker=" + potentialHacker +
                            Config.getHDFlagExt() + Config.getLocaleExt() +
                            "&user_shard=" + preferences.getString("kiwi_user_shard_007") +
                            "&user_social_shard=" + preferences.getString("kiwi_social_user_shard_007");
                }
                // With the diff service disabled, only start and location-switch requests are
                // allowed, and they go to the total-diff URL; any other operation, STATIC_ONLY
                // included, throws. With it enabled, those two go to the user-diff URL and
                // STATIC_ONLY goes to the static URL.
                if (isDiffServiceDisabled()) {
                    if (diffOp.equals(DiffOperation.GAME_START) || diffOp.equals(DiffOperation.LOCATION_SWITCH)) {
                        KiwiGame.deviceApp.getCustomLogger().logKeyValuePair("Current_Market_Version", currentMarketVersion + "");
                        diffUrl = ServerConfig.TOTAL_DIFF_DATA_URL + baseUrl;
                        EventLogger.DIFF_REQUESTS.debug("TOTAL DIFF Request :- " + diffUrl);
                    } else {
                        throw new RuntimeException("DatabaseLoader : Diff Service Disabled and " + diffOp.name() + " call made");
                    }
                } else {
                    if (diffOp.equals(DiffOperation.GAME_START) || diffOp.equals(DiffOperation.LOCATION_SWITCH)) {
                        diffUrl = ServerConfig.USER_DIFF_DATA_URL + baseUrl;
                        EventLogger.DIFF_REQUESTS.debug("USER DIFF Request :- " + diffUrl);
                        // Clearing the flag means later isDiffServiceDisabled calls are no longer
                        // forced to true by it.
                        updateDiffAtStart = false;
                    } else if(diffOp.equals(DiffOperation.STATIC_ONLY)) {
                        diffUrl = ServerConfig.STATIC_DIFF_DATA_URL + baseUrl;
                        EventLogger.DIFF_REQUESTS.debug("STATIC URL Request :- " + diffUrl);
                    } else {
                        throw new RuntimeException("DatabaseLoader : Cannot Request Unknown Diff Operation : " + diffOp.name());
                    }
                }
            }
            // The compression flags are added to every URL except STATIC_ONLY, the neighbor URL
            // included.
            if(!diffOp.equals(DiffOperation.STATIC_ONLY)) {
                if(Config.FIRST_BORDER_DATA_COMPRESSED) {
                    diffUrl+= "&first_border_data_compressed=1";
                }
                if(Config.STATE_ACTIVITY_START_DATA_COMPRESSED) {
                    diffUrl+= "&state_activity_start_data_compressed=1";
                }
            }
        }
        return diffUrl;
    }

    /**
     * Reads in 1024-byte chunks. The input stream is closed either way; on IOException
     * whatever was read so far is returned. The bytes are decoded with the platform default
     * charset.
     */
    public static String readTextFile(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte buf[] = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return outputStream.toString();
    }

    /**
     * Loads a bundled JSON reply in place of the server: the file is read, parsed once only as a
     * check, its type names rewritten, turned into a GameResponse, and its wrapper written into
     * GAME_DB. The market version is recorded before the write here, unlike the server path.
     */
    public static void loadDBFromLocalFile(UserPreference preference) {
        String jsonObjectStr = null;
        try {
            FileHandle fileHandle = Gdx.files.internal(ServerConfig.LOCAL_JSON_FILE);
            InputStream is = fileHandle.read();
            jsonObjectStr = readTextFile(is);
            // The parsed object is thrown away; a JSONException is printed and loading goes on
            // with the same string.
            new JSONObject(jsonObjectStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON carries the fully qualified type names that JsonReader uses to build objects,
        // so the older GameResponse class path is mapped to the one this code imports.
        jsonObjectStr = jsonObjectStr.replaceAll("com.draviria.animaltown.backend.GameResponse", "com.draviria.backend.GameResponse");
        GameResponse gameResponse = (GameResponse) JsonReader.toJava(jsonObjectStr, Config.DEBUG);
        UserDataWrapper wrapper = (UserDataWrapper) gameResponse.jsonObject;
        User.userDataWrapper = wrapper;
        MarketVersion.updateMarketVersion(User.userDataWrapper.version);
        wrapper.update(GenericDbHelper.DbType.GAME_DB);
        wrapper.display();
    }

    /**
     * True when any one holds: the static-diff game parameter is "true" (the default when unset)
     * and this is not first play; the copy flag is on; desktop mode; or, not on first play, the
     * diff service is off or updateDiffAtStart is set. Example: a device on first play without the
     * copy flag gives false.
     */
    public static boolean isDiffServiceDisabled() {
        if ((GameParameter.GameParam.STATIC_DIFF_SERVICE_DISABLED.getValue("true").equalsIgnoreCase("true") && !KiwiGame.deviceApp.isFirstTimePlay())
                || ServerConfig.COPY_DATABASE_TO_SDCARD
                || KiwiGame.deviceApp.getGameMode().equals(Config.GameMode.DESKTOP)
                || ((!Config.DIFF_SERVICE_ENABLED || KiwiGame.deviceApp.getGameMode().equals(Config.GameMode.DESKTOP) || updateDiffAtStart) && !KiwiGame.deviceApp.isFirstTimePlay())
                ) {
            return true;
        }
        return false;
    }

    /**
     * Gives 0 until a reply has been stored in User.userDataWrapper.
     */
    public static int getProgress() {
        return User.userDataWrapper == null ? 0 : User.userDataWrapper.getProgress();
    }

    /**
     * The next getLoader call creates a new instance, and onGameServerResponse on the old instance
     * then returns without doing anything.
     */
    public static void disposeOnFinish() {
        dbLoader = null;
    }
}
