/*
 * Drives the whole game lifecycle for a libGDX application. It walks a boot, load and draw
 * sequence, one step per frame, through the volatile `gState` machine in `render()`, and a
 * background worker thread advances some of those states. Once everything is loaded,
 * `renderStages()` runs a second, per-frame `sState` sequence that spreads first-render work over
 * eight frames and then draws the sprite cache, the game stage and the UI stage. Pause, resume,
 * location switches and neighbor visits all work by rewinding `gState` and the shared static
 * flags, so the next frames rebuild what is needed. Raw input is routed to the UI stage first and
 * then to the game stage.
 */
package com.draviria.animaltown;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.draviria.Log.Log;
import com.draviria.adnetwork.IAnalyticsTracker;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.SoundAsset;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.NetworkMonitorImpl;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.backend.ServerConfig;
import com.draviria.animaltown.db.ContentBundle;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.quests.QuestDialog;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.DatabaseLoader;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.animaltown.db.support.IVerifiable;
import com.draviria.animaltown.db.support.VerifiableDaoEnabled;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.notifications.AnimalTownNotificationManager;
import com.draviria.animaltown.sound.SoundManager;
import com.draviria.animaltown.tapjoy.ITapjoyTasks;
import com.draviria.animaltown.ui.ActiveModeHud;
import com.draviria.animaltown.ui.CustomSkin;
import com.draviria.animaltown.ui.ShopCategory;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.DBSecurityBreachPopup;
import com.draviria.animaltown.ui.popups.PopUpCallOuts;
import com.draviria.animaltown.ui.popups.QAConsole;
import com.draviria.animaltown.user.IDeviceApplication;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserExpansion;
import com.draviria.animaltown.user.UserGameSettings;
import com.draviria.animaltown.util.IntentSender;
import com.draviria.animaltown.util.UpdateManager;
import com.draviria.animaltown.util.Utility;
import com.draviria.animaltown.util.WorkerThread;
import com.draviria.backend.ConnectionErrorType;
import com.draviria.backend.NetworkMonitor;
import com.draviria.backend.ServerAction;
import com.draviria.backend.ServerSyncManager;
import com.draviria.billing.BaseAppBillingManager;
import com.draviria.crashreport.DiffDataSender;
import com.draviria.db.PlanPurchaseTransaction;
import com.draviria.events.EventManager;
import com.draviria.intl.IntlUtils;
import com.draviria.notifications.GameNotificationManager;
import com.draviria.social.data.SocialNeighbor;
import com.draviria.util.Constants;
import com.draviria.util.ServerResponseData;
import com.draviria.util.UserPreference;
import com.draviria.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.Timer;

/**
 * Registers itself as the input processor in `create()`, so every key and touch event reaches the
 * handlers below before any stage sees it.
 */
public class KiwiGame extends Game implements InputProcessor, IClickListener
{

    public static final int SPRITE_CACHE_BUFFER_SIZE = 1000;

    /**
     * Used only to decide, on about one frame in ten, whether forced batch mode is lifted after
     * the game stage acts.
     */
    private static final Random rand = new Random();
    public static IAnalyticsTracker analyticsTracker;
    public static BaseAppBillingManager appBillingManager;
    public static FluidStage gameStage;
    public static boolean isCreatedFirstTime = false;
    /**
     * Written both by the render thread and by the worker-thread runnable in `initializeGame`,
     * which is why it is volatile. `getProgress()` maps it to a loading percentage.
     */
    public static volatile GState gState = GState.NONE;
    /**
     * Holds the most recent lifecycle actions as "time: ACTION" strings and is trimmed in
     * `updateGameState`.
     */
    public static Queue<String> gameStateHistory;
    /**
     * Holds a start timestamp until `logAppStartEvents` turns it into a duration by subtracting it
     * from the current time. Its meaning therefore depends on which of these has run.
     */
    public static long loadTime;
    public static long pauseTime;
    public static SpriteCache spriteCache;
    public static List<Integer> spriteCacheIds;
    public static FixedStage uiStage;
    private static Timer gameGenericTimer;
    /**
     * Set to ALL_LOADED by `pause()` only when the game was fully loaded. `resume()` reads it to
     * choose the short RESUMED path instead of a full reload, and the last render step resets it
     * to NONE.
     */
    private static volatile GState previousState = GState.NONE;
    /**
     * Steps through the eight render-phase states in `renderStages`. `pause()` and
     * `resetAllFlags()` set it back to SNONE, so the first-render sequence runs again after a
     * resume.
     */
    private static SState sState = SState.SNONE;
    /**
     * Becomes true once user data is available: either in `initdb` when user data is reused on a
     * location switch, or by code that loads the diff. The GAME_INIT_COMPLETE states wait on it.
     */
    public static volatile boolean dataLoaded = false;
    public static ConnectionErrorType connectionErrorType = ConnectionErrorType.NO_ERROR;
    public static boolean isPaused = false;
    /**
     * Stamped at the start of every `render()` call. `doPeriodicMaintanence` uses it as the
     * current time, so all work in a frame sees the same clock value.
     */
    public static long renderStartTimeInMillis = System.currentTimeMillis();

    public static IDeviceApplication deviceApp = null;
    public static NetworkMonitor networkMonitor = null;
    public static AnimalTownNotificationManager atNotificationManager = null;
    public static ServerSyncManager serverSyncManager = null;
    public static ITapjoyTasks tapjoyInstance = null;
    public static IntentSender intentSender = null;
    /**
     * `sessionStartTime` comes from the server epoch, and `sessionPauseTime` is compared against
     * seconds in `resumeProcessing`. A zero pause time means no pause has been recorded, and
     * `logAppStartEvents` treats that as a fresh session.
     */
    public static long sessionStartTime = 0;
    public static long sessionPauseTime = 0;
    public static long sessionLengthCumulative = 0;
    public static LoadingScreen loadingScreen = null;

    public static boolean isDBUpgraded = false;
    public static boolean isNetworkErrorFreeLoad = true;

    public static boolean isNeighborVillage = false;
    public static boolean isVisitingNeighbor = false;
    public static SocialNeighbor visitingNeighbor = null;

    /**
     * When set, the next `pause()` that is neither a location switch nor caused by another
     * activity exits the application. It is cleared at the end of every `pause()`.
     */
    public static boolean copyGameDbWithServiceDbOnNextSession = false;

    /**
     * Shifted left once per frame while the level is initialized, so it runs 1, 2, 4 … 512, 1024
     * and resets to 1 at 1024. That gives a ten-frame cycle of single-bit values other code can
     * test. Before the level is ready it is held at 512.
     */
    public static int renderCount = 1;
    public static boolean initLevelComplete = false;
    /**
     * Shifted left every frame and reset to 1 when it reaches 0x00100000 (2^20), so it cycles
     * through twenty single-bit values.
     */
    public static int renderCountForAssetLoad = 1;

    public static boolean isFocused = true;
    FPSLogger fpsLog;
    boolean controlKeyIsPressed = false;
    /**
     * Set by `switchLocation(GameLocation)` to ask the next `checkPause()` to perform the switch.
     * Until then it also suppresses the reminder alarm, resource upload and app exit in `pause()`
     * and `dispose()`.
     */
    public boolean isLocationSwitch = false;
    /**
     * Stays true after a location switch, so `initdb` requests the LOCATION_SWITCH diff and
     * `renderStages` skips the app-start events.
     */
    public boolean wasLocationSwitched = false;
    private static CustomSkin skin_new;
    private GameLocation newLocation = GameLocation.DEFAULT;
    private static boolean isUiStageInitialized = false;
    private static boolean isGameStageInitialized = false;
    /**
     * Counts calls to `initializeStages()`. Call 0 creates the game stage, and each later call
     * passes the index to `gameStage.afterInitialize` as its step number. `getProgress()` turns
     * indices 0–5 into 40–65 percent, and any higher index into 70.
     */
    private static int initializationIndex = 0;
    /**
     * Starts at class-load time, so the first maintenance pass happens one full
     * `PERIODIC_MAINTANANCE_TIME` after the class loads.
     */
    private static long lastMaintanenceTime = renderStartTimeInMillis;
    /**
     * Per-instance guards. `sessionStartFired` is cleared on every pause so a later long absence
     * can fire a new session start. `appLoadCompleteFired` is never cleared, so the load-complete
     * event fires at most once per instance.
     */
    private boolean sessionStartFired = false;
    private boolean appLoadCompleteFired = false;

    public KiwiGame(IDeviceApplication _deviceApp) {
        deviceApp = _deviceApp;

    }

    /**
     * Used as a loading-bar percentage. Each boot state has a fixed value. For example,
     * DIFF_LOADED gives 35, and STAGES_INIT with `initializationIndex` 3 gives 55. ALL_LOADED and
     * any state not listed, including the RESUMED states, report 100.
     */
    public static int getProgress() {

        switch (gState) {
            case FIRST_RENDER:
                return 0;

            case GAME_INIT_START:
                return 5;

            case GAME_INIT_START_DONE:
                return 10;

                //Becomes this when waiting for first diff data
            case GAME_BOOT_INIT_COMPLETE:
                return 15;

                //Becomes this when waiting for first diff data
            case GAME_INIT_COMPLETE:
                return 20;

            case GAME_INIT_COMPLETE_VISITING_NEIGHBOR:
                return 20;

                //Diff has loaded, need to check for update (if forced, the app won't continue)
                //If not force, show a button (maybe a dialog that can be closed)
            case DIFF_LOADED:
                return 35;

            case DIFF_LOADED_VISTING_NEIGHBOR:
                return 40;

            case UPDATE_AVAILABLE:
                return 40;

            case STAGES_INIT:
                // The value climbs by 5 for each stage-initialization step, so the bar keeps
                // moving while `initializeStages` spreads its work over several frames.
                switch (initializationIndex) {
                    case 0:
                        return 40;

                    case 1:
                        return 45;

                    case 2:
                        return 50;

                    case 3:
                        return 55;

                    case 4:
                        return 60;

                    case 5:
                        return 65;

                    default:
                        return 70;
                }

            case SPRITE_CACHE_INIT:
                return 70;

            case LOAD_ALL_BLOCKING_STUFF:
                return 75;

            case ALL_LOADED:
                return 100;

            default:
                return 100;
        }
    }

    /**
     * Returns a display name capped for the HUD. A null neighbor or null name gives "neighbor".
     * Names longer than 10 characters keep their first 9 and gain "..". For example,
     * "abcdefghijkl" becomes "abcdefghi..", while a 10-character name is returned whole.
     */
    public static String getVisitingNeighborUserName()
    {
        String name = "neighbor";

        if(visitingNeighbor != null)
        {
            name = visitingNeighbor.networkUserName;

            if(name == null)
            {
                name = "neighbor";
            }

            else if(name.length() > 10)
            {
                name = name.substring(0, 9);
                name += "..";
            }
        }

        return name;
    }

    /**
     * Stores the platform services in static fields and creates the shared timer returned by
     * `getTimerObject()`. The sync manager is installed separately through `setServerSyncManager`.
     */
    public void initialize(BaseAppBillingManager _appBillingManager, ServerSyncManager _serverSyncManager,
            ITapjoyTasks _tapjoyInstance, IntentSender _intentSender, IAnalyticsTracker _analyticsTracker) {
        gameGenericTimer = new Timer();
        appBillingManager = _appBillingManager;
        tapjoyInstance = _tapjoyInstance;
        intentSender = _intentSender;
        analyticsTracker = _analyticsTracker;
        initDownloadManagerConfig();
    }

    /**
     * Installs the sync manager both here and in `ServerApi`, then configures networking. The
     * production asset URL is read first, so it is in place before the network settings are
     * applied.
     */
    public void setServerSyncManager(ServerSyncManager _serverSyncManager) {
        serverSyncManager = _serverSyncManager;
        ServerApi.setSyncManager(serverSyncManager);
        // Only the two production server choices read the asset URL from game parameters. Every
        // other server keeps its configured URL.
        if(ServerConfig.usedServer == ServerConfig.IntegratedServer.PROD || ServerConfig.usedServer == ServerConfig.IntegratedServer.PROD_NO_BI) {
            ServerConfig.readAssetURLFromGameparamsForProd();
        }
        initNetworkConfig();
    }

    public void setPreferencesNotificationManager(UserPreference _userPreference,
                                             GameNotificationManager _gameNotificationManager, int notificationIcon)
    {
        atNotificationManager = new AnimalTownNotificationManager(_gameNotificationManager, notificationIcon);
    }

    /**
     * Creates the network monitor once and keeps it across calls, then passes the current batching
     * settings to the shared utilities each time.
     */
    private void initNetworkConfig()
    {
        if(networkMonitor == null)
        {
            networkMonitor = new NetworkMonitorImpl();
        }

        Utilities.initNetworkConfig(networkMonitor,ServerConfig.BATCHING_ENABLED, ServerConfig.BATCH_REQUESTS_URL);
    }

    private void initDownloadManagerConfig()
    {
        Utilities.initDownloadManagerConfig(250, 2);
    }

    /**
     * Also runs again on every location switch and refresh. It disposes leftovers, resets all
     * flags so `render()` restarts at FIRST_RENDER, and shows the loading screen on the fixed UI
     * stage. The fluid game stage is created later, during STAGES_INIT.
     */
    @Override
    public void create()
    {
        Gdx.app.setLogLevel(Config.LOG_LEVEL_2);
        EventLogger.LOADING.debug("ON CREATE KiwiGame Start at " + System.currentTimeMillis());
        EventLogger.LIFECYCLE.debug("Create at time " + System.currentTimeMillis());
        // Releases whatever a previous `create()` left behind before new stages and assets are
        // built.
        DisposeHandler.disposeBeforeCreate();
        Config.initialize();
        updateGameState(Config.StateAction.CREATE);

        // Must run before anything reads `gState`. It puts the machine back to FIRST_RENDER and
        // clears the initialization index and stage flags.
        resetAllFlags();

        loadTime = Utility.getCurrentEpochTime();
        //initialize Texture loader first
        GameAssetManager.TextureAsset.initialize();

        createFixedStage();
        loadingScreen = new LoadingScreen(uiStage.getSpriteBatch());
        setScreen(loadingScreen);

        // Only a real launch counts as first creation. A switch or a visit keeps the pending diff
        // tasks and leaves `isCreatedFirstTime` as it was.
        if (!isLocationSwitch && !isVisitingNeighbor) {
            isCreatedFirstTime = true;
            DatabaseLoader.getLoader().clearDiffTaskMap();
        }

        // Re-registered on every create, because a switch or refresh disposes and rebuilds the
        // game.
        Gdx.input.setInputProcessor(this);
        Gdx.app.debug("TIMESTAMP (CREATE END) : ", "" + System.currentTimeMillis());
        EventLogger.LOADING.debug("ON CREATE KiwiGame End at " + System.currentTimeMillis());
    }

    /**
     * Runs one step of the boot state machine per frame. Many states do part of their work and
     * either advance `gState` or stay put until a loader, the worker thread or `dataLoaded`
     * reports ready. A typical launch goes NONE/FIRST_RENDER → PRE_BOOT_INIT → GAME_INIT_START →
     * (worker) GAME_BOOT_INIT_COMPLETE → GAME_INIT_COMPLETE → DIFF_LOADED, and from STAGES_INIT →
     * SPRITE_CACHE_INIT → LOAD_ALL_BLOCKING_STUFF → ALL_LOADED.
     */
    @Override
    public void render()
    {
        renderStartTimeInMillis = System.currentTimeMillis();

        //This is purely for spriteCache
        if (initLevelComplete)
        {
            // XOR with a constant is zero only on equality, so this resets exactly when the
            // shifted bit reaches 1024.
            renderCount <<= 1;
            if ((renderCount ^ 0x400) == 0)
            {
                renderCount = 1;
            }
        }
        else
        {
            // Until `initLevelComplete` is set, the counter is pinned to one fixed bit instead of
            // cycling.
            renderCount = 512;
        }
        // This counter cycles whether or not the level is ready. For example, after twenty shifts
        // from 1 it reaches 2^20 and drops back to 1.
        renderCountForAssetLoad <<= 1;

        if ((renderCountForAssetLoad ^ 0x00100000) == 0)
        {
            renderCountForAssetLoad = 1;
        }
        // Called every frame so the skin is built, or rebuilt after a language switch, before any
        // state needs it. A cached skin returns at once.
        getSkin();

        // While paused, the state machine and `super.render()` are skipped entirely. `checkPause`
        // only clears the screen and may carry out a pending location switch.
        if (!checkPause()) {
            super.render();

            switch (gState) {
                case FIRST_RENDER:
                case NONE:
                    // The pre-boot work runs on the next frame, so the loading screen is drawn at
                    // least once before that work starts.
                    gState = GState.PRE_BOOT_INIT;
                    //Execute the boot preloading functionality
                    //This takes care of offline notification, moving of files etc. before moving to the next state
                    break;

                case GAME_INIT_START:
                    // `initializeGame` moves the state to GAME_INIT_START_DONE immediately, so the
                    // worker runnable is queued only once. The worker later moves the state on.
                    initializeGame();
                    //initializeGame switches the state before the init. Once loaded switch between GAME_INIT_COMPLETE
                    break;

                case GAME_BOOT_INIT_COMPLETE:
                    initializeGame2();
                    break;

                //Becomes this when waiting for first diff data
                case GAME_INIT_COMPLETE:
                    // Each frame in this state retries the diff and UI work through
                    // `initializeGame2` until `dataLoaded` becomes true.
                    if (dataLoaded) {
                        gState = GState.DIFF_LOADED;
                    }
                    else
                    {
                        initializeGame2();
                    }
                    break;

                case GAME_INIT_COMPLETE_VISITING_NEIGHBOR:
                    if(dataLoaded)
                    {
                        gState = GState.DIFF_LOADED_VISTING_NEIGHBOR;
                    }
                    else
                    {
                        initializeGame2();
                    }
                    break;

                    //Diff has loaded, need to check for update (if forced, the app won't continue)
                    //If not force, show a button (maybe a dialog that can be closed)
                case DIFF_LOADED:
                    // While the loading screen is still up, the update check runs again every
                    // frame in this state.
                    if(loadingScreen.currentState != LoadingScreen.ScreenState.INACTIVE) {
                        UpdateManager.getInstance().checkAndShowUpdatePopUp();
                    }

                    break;

                case DIFF_LOADED_VISTING_NEIGHBOR:
                    // Both stages switch to neighbor mode before the flags flip, so they see the
                    // visit as complete. The state then joins the normal sprite-cache and loading
                    // path.
                    uiStage.onVisitingNeighbor();
                    gameStage.onVisitingNeighbor();

                    isVisitingNeighbor = false;
                    isNeighborVillage = true;
                    gState = GState.SPRITE_CACHE_INIT;
                    break;

                case STAGES_INIT:
                    if(loadingScreen.currentState != LoadingScreen.ScreenState.LOGO) {
                        initializeStages();
                    }
                    break;

                case SPRITE_CACHE_INIT:
                    // `initCache` is polled every frame until it reports done. Asset loaders keep
                    // advancing in the meantime, which some avatar textures need.
                    if (gameStage.initCache()) {
                        gState = GState.LOAD_ALL_BLOCKING_STUFF;
                    }
                    else {
                        updateLoaders(); //some stuff will have to be loaded in the update for avatars to appear
                    }
                    break;

                case LOAD_ALL_BLOCKING_STUFF:
                    // Needs both the asset loaders and the background worker to be finished, so no
                    // worker task still runs when the first full frame is drawn.
                    if (updateLoaders() && WorkerThread.getInstance().isDone())
                    {
                        gState = GState.ALL_LOADED;
                        if (isNeighborVillage) {
                            SoundManager.resumeAll();
                        }

                    }
                    break;

                case ALL_LOADED:
                {
                    clearScreen();

                    // Keeps the loading screen in front until its own progress animation
                    // completes, and then hides it once. Stage rendering starts only after that.
                    if(loadingScreen.currentState != LoadingScreen.ScreenState.INACTIVE) {
                        if((loadingScreen.currentState == LoadingScreen.ScreenState.LOADING ||
                                loadingScreen.currentState == LoadingScreen.ScreenState.SWITCHING ||
                                loadingScreen.currentState == LoadingScreen.ScreenState.VISITING) && !loadingScreen.isProgressComplete()) {
                            //keep showing the loading screen until its progress completes
                            super.render();
                            break;
                        }
                        loadingScreen.hide();
                    }

                    renderStages();

                }
                break;

                case PRE_BOOT_INIT:
                    preBootInitialize();
                    gState = GState.GAME_INIT_START;
                    //First call to init
                    //The initialize will switch the next state only after successfully loaded it
                    break;

                // The RESUMED chain uses three frames: one to show the loading screen, one for
                // `resumeProcessing`, then as many as the loaders need before ALL_LOADED.
                case RESUMED:
                    //Lets come here in the next render so that loading screen looks good
                    gState = GState.RESUMED_1;
                    break;

                case RESUMED_1:
                    resumeProcessing();
                    gState = GState.RESUMED_2;
                    break;

                case RESUMED_2:
                    // Repeats every frame until both texture and sound loaders report finished.
                    if (updateLoaders()) {  //this may take more than 1 frame
                        gState = GState.ALL_LOADED;
                    }
                    break;

                case RESUMED_VISITING_NEIGHBOR_BEFORE_DIFF_LOAD:
                    gState = GState.GAME_INIT_COMPLETE_VISITING_NEIGHBOR;
                    break;

                case RETURNING_HOME:
                    if (isNeighborVillage) {
                        isNeighborVillage = false;
                        uiStage.onReturningHome();
                        gameStage.onReturningHome();
                    }

                    // Neighbor mode is undone only once, guarded by `isNeighborVillage`. After
                    // that, the texture loader is polled each frame until done before the sprite
                    // cache is rebuilt.
                    if (GameAssetManager.TextureAsset.getAssetManager().update()) {
                        gState = GState.SPRITE_CACHE_INIT;
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Called by the platform and also by `switchLocation()` and `refresh()`. It records where the
     * machine was, pauses stages and sound, flushes pending server work and stores session
     * timestamps. `isLocationSwitch` decides which of these steps apply.
     */
    @Override
    public void pause() {
        EventLogger.LIFECYCLE.debug("Pause at time " + System.currentTimeMillis());
        renderCount = 1;
        renderCountForAssetLoad = 1;

        updateGameState(Config.StateAction.PAUSE);

        // Resetting the render phase makes `renderStages` repeat its first-render sequence after
        // resume.
        sState = SState.SNONE;

        // Only a fully loaded game is marked for the short resume path. Pausing mid-boot leaves
        // `previousState` as it was.
        if (gState == GState.ALL_LOADED) {
            previousState = gState;
        }

        pauseTime = Utility.getCurrentEpochTime();
        sessionStartFired = false;

        if (isGameStageInitialized) {
            if (gameStage != null) {
                gameStage.pause();
            }

            if (uiStage != null) {
                uiStage.pause();
            }
        }
        SoundManager.pauseAll();
        //Notifications Code here
        if (!isLocationSwitch && atNotificationManager != null && dataLoaded) {
            atNotificationManager.scheduleGameReminderAlarm(-1, User.getUserPreferences());
        }
        isPaused = true;

        // Resources are uploaded only when the game is fully loaded, the network monitor exists
        // and reports no connection error, and this is not a location switch.
        if (!isLocationSwitch
                && !(networkMonitor == null || networkMonitor.isConnectionError())
                && (gState == GState.ALL_LOADED)) {
            //on locationswitch, no need to call
            ServerApi.takeAction(ServerAction.SEND_RESOURCES_TO_SERVER, true);
        }

        if (serverSyncManager != null) {
            serverSyncManager.forceSync();
        }

        if (User.getUserPreferences() != null) {
            User.getUserPreferences().put("session_end_time",
                    "" + System.currentTimeMillis());
        }

        // Social data is refreshed on the next session only when the pause really leaves the game:
        // not a switch, and not another activity started by the app.
        if (User.getUserPreferences() != null && !isLocationSwitch && !deviceApp.getOtherActivityStartedFlag()) {
            User.getUserPreferences().put("refresh_user_social_data", "true");
            User.getUserPreferences().put("socialrefreshtime",
                    "" + (System.currentTimeMillis() / 1000));
        }
        
        super.pause();
        // Exiting here depends on `deviceApp` being set and no other activity having been started,
        // so a pause caused by the app's own activity does not close it.
        if (!isLocationSwitch && copyGameDbWithServiceDbOnNextSession && deviceApp != null
                && !deviceApp.getOtherActivityStartedFlag()) {
            //this is set for exiting the app
            EventLogger.LIFECYCLE.debug("ExitCalled");
            deviceApp.exit();
        }

        // Both flags apply to one pause only and are cleared whether or not the exit happened.
        copyGameDbWithServiceDbOnNextSession = false;
        isDBUpgraded = false;

    }

    /**
     * Sound resumes only when focus returns while the game is fully loaded. Focus returning
     * mid-load, or any loss of focus, pauses all sound.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        EventLogger.LIFECYCLE.debug("Window Focus changed to " + hasFocus + " at time "
                + System.currentTimeMillis());
        isFocused = hasFocus;
        if (hasFocus && gState == GState.ALL_LOADED) {
            SoundManager.resumeAll();
        }
        else {
            SoundManager.pauseAll();
        }
    }

    /**
     * Chooses how `render()` continues. A game paused while fully loaded goes through RESUMED. A
     * neighbor visit still waiting for its diff goes to a state that re-enters that wait on the
     * next frame. Every other state carries on where it stopped.
     */
    @Override
    public void resume() {
        EventLogger.LIFECYCLE.debug("Resume at time " + System.currentTimeMillis());
        updateGameState(Config.StateAction.RESUME);

        // A neighbor visit that is pending and also has `previousState` at ALL_LOADED takes the
        // RESUMED path, because this branch is tested first.
        if (previousState == GState.ALL_LOADED) {
            gState = GState.RESUMED;
        }
        else if(gState == GState.GAME_INIT_COMPLETE_VISITING_NEIGHBOR) {
            gState = GState.RESUMED_VISITING_NEIGHBOR_BEFORE_DIFF_LOAD;
        }

        isPaused = false;
        // On the first launch, the paused time is added to the start timestamp so it is not
        // counted as loading. For example, start 100, paused at 105, resumed at 125 gives a start
        // of 120. In other cases the timer restarts from now.
        if (pauseTime > 0) {
            if (isCreatedFirstTime) {
                loadTime += (Utility.getCurrentEpochTime() - pauseTime);
            }
            else {
                loadTime = Utility.getCurrentEpochTime();
            }
        }

        pauseTime = 0;

        super.resume();
        // A connection error recorded before the pause is treated as stale. The popup is hidden
        // and the sync manager is restarted.
        if (!ConnectionErrorType.NO_ERROR.equals(connectionErrorType)) {
            networkMonitor.hideConnectionErrorPopup();
            serverSyncManager.resume(true);
        }
        if(User.getUserPreferences() != null) {
            User.getUserPreferences().put("socialrefreshtime",
                    "" + (System.currentTimeMillis() / 1000));
            User.getUserPreferences().put("maxpushnotificationdaily", "" + 0);
        }

        ContentBundle.updateLiveBundles();
    }

    /**
     * Runs during the RESUMED_1 frame, after the loading screen has had a frame to appear. Stages
     * resume only when both the game stage and the data were ready before the pause.
     */
    private void resumeProcessing() {
        Gdx.app.debug("Resume Processing", "Time " + System.currentTimeMillis());
        if (atNotificationManager != null) {
            atNotificationManager.cancelAllNotifications();
        }

        if (isGameStageInitialized && dataLoaded) {
            if (gameStage != null) {
                gameStage.resume();
            }

            if (uiStage != null) {
                uiStage.resume();
            }
        }

        isPaused = false;

        long currentTime = System.currentTimeMillis() / 1000;

        // A gap larger than the resume threshold, in seconds, counts as a new session. The
        // cumulative length and the event manager state are reset.
        if (currentTime - KiwiGame.sessionPauseTime > GameParameter.sessionResumeThreshold) {
            sessionLengthCumulative = 0;
            EventManager.reset();
        }

        // An exit popup left open at pause time is stashed, so the player does not come back to
        // it.
        PopUp exitGamePopup = PopupGroup.findPopUp(WidgetId.GAME_EXIT_POPUP);

        if (exitGamePopup != null) {
            exitGamePopup.stash(false);

        }
        Gdx.app.debug("Resume Processing", "END Time " + System.currentTimeMillis());
    }


    private void createFixedStage() {
        EventLogger.KIWI_GAME.debug("Initializing the Fixed Stage");
        uiStage = new FixedStage(Config.UI_VIEWPORT_WIDTH, Config.UI_VIEWPORT_HEIGHT, true);
        PopupGroup.initialize();

    }

    private void createFluidStage() {
        gameStage = new FluidStage(Config.VIEWPORT_WIDTH, Config.VIEWPORT_HEIGHT, true);
    }

    /**
     * Advances the texture loader and the sound loader each call. It returns true only when both
     * report finished in the same call. If textures are still loading, the result is false even if
     * sounds are done.
     */
    private boolean updateLoaders() {
        boolean done = false;
        // Load assets
        if (!GameAssetManager.TextureAsset.getAssetManager().update()) {
            SoundAsset.getAssetManager().update();
        }
        else {
            done = SoundAsset.getAssetManager().update();
        }

        return done;
    }

    /**
     * Called once per frame in STAGES_INIT. The first call only creates the fluid game stage. Each
     * later call advances the loaders and one `afterInitialize` step. When the game stage reports
     * fully initialized, the temporary user data wrapper is released and the state moves to
     * SPRITE_CACHE_INIT.
     */
    public void initializeStages() {
        if ((initializationIndex == 0) && !isGameStageInitialized) {
            EventLogger.LOADING.debug("Stages init Start at " + System.currentTimeMillis());
            createFluidStage();
            initializationIndex++;
        }
        else {
            //We have stuff to load, that we will keep running update, until true
            updateLoaders();
            afterInitializeGameStage();
            initializationIndex++;

            if (isGameStageInitialized) {
                User.userDataWrapper = null;
                EventLogger.LOADING.debug("Stages init END at " + System.currentTimeMillis());

                gState = GState.SPRITE_CACHE_INIT;
            }
        }
    }

    /**
     * Once the game stage reports success, it is not asked again, even though `initializeStages`
     * keeps incrementing the index.
     */
    private void afterInitializeGameStage() {
        if (!isGameStageInitialized) {
            isGameStageInitialized = gameStage.afterInitialize(initializationIndex);
        }
    }

    /**
     * Uses the frame start time. When at least `PERIODIC_MAINTANANCE_TIME` has passed since the
     * last pass, unused textures are disposed, the pending download cache is cleared and the frame
     * rate is logged.
     */
    private void doPeriodicMaintanence() {

        long currentTime = renderStartTimeInMillis;
        if (currentTime - lastMaintanenceTime >= Config.PERIODIC_MAINTANANCE_TIME) {
            lastMaintanenceTime = renderStartTimeInMillis;

            if (Config.DEBUG) {
                Gdx.app.debug(GameAssetManager.TextureAsset.class.getName(),
                        "Disposing unused Assets......");
            }
            GameAssetManager.TextureAsset.disposeUnusedTextures();
            GameAssetManager.GameFileHandleResolver.pendingDownloadCache.clear();

            Gdx.app.log("FPS", "" + Gdx.graphics.getFramesPerSecond());
        }
    }

    //When we really find that there are a lot of renders to be done, we will fix this.
    //The large number of renders are required now because, some work is done in one state, but is not yet ready
    public void renderStages() {
        // Each case runs once and then moves to the next phase, so first-render work is spread
        // over eight frames. EIGHTH_RENDER falls through to AFTER_EIGHTH_RENDER, which stays put
        // on every later frame. Drawing below runs on every frame, whatever the phase.
        switch (sState) {
            case SNONE:
            case FIRST_RENDER:
                EventLogger.LOADING.debug("Before First Render Starts at " + System.currentTimeMillis());
                gameStage.firstRender();
                uiStage.firstRender();
                // Computed before `logAppStartEvents` runs, because that method overwrites
                // `loadTime` with a duration.
                int gameLoadTime = (int)(Utility.getCurrentEpochTime() - loadTime);

                if(!wasLocationSwitched) {
                    logAppStartEvents();
                }

                // The location start and metrics events are logged only on a load that did not
                // come through the resume path, and only when the current location differs from
                // the previous one.
                if (previousState != GState.ALL_LOADED) {
                    //if App gets paused/resumes after the app load complete block, but before sending
                    //the location start event, then that would get skipped, and would never go
                    if(Config.CURRENT_LOCATION != Config.PREVIOUS_LOCATION) {
                        EventManager.logLocationStartEvent(User.getUserPreferences(), gameLoadTime, User.getLevel(DbResource.Resource.XP), (int) KiwiGame.sessionStartTime, Config.CURRENT_LOCATION.getName(), Config.PREVIOUS_LOCATION.getName());

                        EventManager.logMetricsEvent(-1, new ServerResponseData(), 0, -1, -1, gameLoadTime, -1);
                    }

                }
                sState = SState.SECOND_RENDER;
                EventLogger.LOADING.debug("Before First Render Ends at " + System.currentTimeMillis());
                break;

            case SECOND_RENDER:
                EventLogger.LOADING.debug("Before Second Render Starts at " + System.currentTimeMillis());

                if(Config.USE_USER_EXPANSION && Config.DEBUG_USER_EXPANSION)
                {
                    UserExpansion.debugThings();
                }

                deviceApp.afterFirstRender();
                gameStage.secondRender();
                uiStage.secondRender();
                //only done at Second render because of the above call deviceApp.afterFirstRender in
                //previous once
                if(ServerConfig.SAVE_DIFF_DATA_LOCAL){
                    DiffDataSender.saveDiffDataLocal(User.getUserId(), User.diffData);
                }

                sState = SState.THIRD_RENDER;
                EventLogger.LOADING.debug("Before Second Render Ends at " + System.currentTimeMillis());
                break;

            case THIRD_RENDER:
                gameStage.thirdRender();
                sState = SState.FOURTH_RENDER;
                break;

            case FOURTH_RENDER:
                gameStage.fourthRender();
                sState = SState.FIFTH_RENDER;
                break;

            case FIFTH_RENDER:
                gameStage.fifthRender();
                sState = SState.SIXTH_RENDER;
                break;
            case SIXTH_RENDER:
                uiStage.sixthRender();
                sState = SState.SEVENTH_RENDER;
                break;
            case SEVENTH_RENDER:
                uiStage.seventhRender();
                sState = SState.EIGHTH_RENDER;
                break;
            case EIGHTH_RENDER:
                uiStage.eighthRender();
                SoundManager.resumeAll();
                sState = SState.AFTER_EIGHTH_RENDER;
                //falls through
            case AFTER_EIGHTH_RENDER:
                previousState = GState.NONE;
                sState = SState.AFTER_EIGHTH_RENDER;
                break;
        }

        // Sounds get per-frame updates only after all eight phases have run.
        if (sState.equals(SState.AFTER_EIGHTH_RENDER)) {
            SoundManager.updateAll();
        }

        doPeriodicMaintanence();

        // The cached sprites are drawn with alpha blending before the game stage, so everything
        // the stage draws appears on top of them.
        spriteCache.begin();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        for (int i = 0; i < spriteCacheIds.size(); i++) {
            spriteCache.draw(spriteCacheIds.get(i));
        }

        Gdx.gl.glDisable(GL20.GL_BLEND);
        spriteCache.end();

        //Resume nio mode before act, because, it would have been set false in previous act for first time
        // after resuming almost immediately
        serverSyncManager.setForcedBatchMode(true);

        // Forced batch mode was turned on just before this call. Once the stage's library is
        // initialized, `nextInt(10) > 8` is true only for 9, so batching is released after about
        // one act in ten.
        gameStage.act(Gdx.graphics.getDeltaTime());

        if(gameStage.commonLibInitialized && rand.nextInt(10) > 8) {
            serverSyncManager.setForcedBatchMode(false);
        }

        gameStage.draw();

        uiStage.act(Gdx.graphics.getDeltaTime());
        uiStage.draw();

        if (Config.SHOW_STATS) {
            uiStage.drawStats();
        }
    }

    /**
     * Clears to the current location's background color, both in ALL_LOADED and while paused.
     */
    private void clearScreen() {
        Gdx.gl.glClearColor(Config.CURRENT_LOCATION.backgroundColor.r, Config.CURRENT_LOCATION.backgroundColor.g, Config.CURRENT_LOCATION.backgroundColor.b, Config.CURRENT_LOCATION.backgroundColor.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Sets GAME_INIT_START_DONE first, so `render()` does not queue this again. It then queues the
     * boot sequence on the worker thread and starts the blocking texture loads on the calling
     * thread. The worker moves to GAME_BOOT_INIT_COMPLETE after boot init succeeds, and to
     * GAME_INIT_COMPLETE after full init. If either step returns false, the state stays where it
     * is.
     */
    private void initializeGame()
    {
        gState = GState.GAME_INIT_START_DONE;

        WorkerThread.getInstance().setRunnable(new Runnable() {
            @Override
            public void run() {


                EventLogger.LOADING.info("INIT GAME Start at " + System.currentTimeMillis());
                UiAsset.initialize();
                User.checkAndGetUserId();
                // If boot init fails, the state stays at GAME_INIT_START_DONE and the worker does
                // nothing more.
                if (deviceApp.bootInitializeGame(wasLocationSwitched)) {
                    QuestDialog.DiffWidth.populateLookup();
                    EventLogger.LOADING.info("UiAsset Init Start at " + System.currentTimeMillis());

                    gState = GState.GAME_BOOT_INIT_COMPLETE;
                    EventLogger.LOADING.info("GAME BOOT INIT GAME Complete at " + System.currentTimeMillis());
                    Thread.yield();

                    // The database is opened only after the device reports a successful init.
                    // Settings, sound and the library boot depend on it, so they follow.
                    if (deviceApp.initializeGame(wasLocationSwitched)) {
                        Config.disableSoundPoolForUnsupportedDevices();
                        if (atNotificationManager != null) {
                            atNotificationManager.cancelAllNotifications();
                        }

                        //At this point, we can safely initialize the DB
                        deviceApp.initDb();

                        UserGameSettings.initialize();

                        SoundManager.initialize();

                        Utilities.bootInitializeKiwiLibrary(ServerConfig.EVENTS_SERVER_URL,true);

                        gState = GState.GAME_INIT_COMPLETE;

                        EventLogger.LOADING.info("INIT GAME Done at " + System.currentTimeMillis());
                    }

                }

            }
        });
        //start the blocking loader
        GameAssetManager.TextureAsset.initBlockingAssetsLoading();
    }

    private void preBootInitialize()
    {
        deviceApp.preBootInitialize();
    }

    /**
     * Runs every frame in the boot and init-complete states. It requests the diff through
     * `initdb`, retries the UI stage's first init step until it succeeds, and advances the
     * loaders.
     */
    private void initializeGame2() {
        initdb();

        if (!isUiStageInitialized) {
            isUiStageInitialized = uiStage.afterInitialize(0);
        }

        updateLoaders();
    }

    public static boolean areStagesInitialized() {
        return isGameStageInitialized;
    }

    /**
     * Always returns false. Back and DEL first let the popup group handle the press, and show the
     * exit popup only if it declines. Most other keys are developer shortcuts that need left
     * control held. D switches location without control.
     */
    @Override
    public boolean keyDown(int keycode) {
        switch (keycode) {
            case 32: // D
                switchLocation(GameLocation.DORADO);
                break;
            case 129: // CONTROL_LEFT
                controlKeyIsPressed = true;
                break;
            case 4: // BACK
            case 67: // DEL
        	// Back is ignored until the game stage exists. The exit popup reports its buttons to
        	// `click()` on this object.
        	if(isGameStageInitialized) {
                    if(!PopupGroup.getInstance().onBackPressed()) {
        		uiStage.showExitPopUp(this);
                    }
        	}
                break;
            case 34: // F
                if (controlKeyIsPressed) {
                    QAConsole.setQuests("off");
                }
                break;

            case 19: // UP
                if (controlKeyIsPressed) {
                    gameStage.deltaZoomIn();
                }
                break;

            case 20: // DOWN
                if (controlKeyIsPressed) {
                    gameStage.deltaZoomOut();
                }
                break;
            case 245: // F2
                if (controlKeyIsPressed) {
                    switchLocation(GameLocation.DEFAULT);
                }
                break;
            case 46: // R
                if (controlKeyIsPressed) {
                    //Re-create UI stage
                    refresh();
                }
                break;

            case 246: // F3
                if (controlKeyIsPressed) {
                    switchLocation(GameLocation.DORADO);
                }
                break;

            case 244: // F1
                if (controlKeyIsPressed) {
                    switchLocation(GameLocation.SNOW);
                }
                break;

            case 47: // S
                if (controlKeyIsPressed) {
                    deviceApp.onPowerButtonPressed();
                }
                break;
            case 3: // HOME
                deviceApp.onHomePressed();
                break;
        }
        return false;
    }

    /**
     * While paused, clears the screen. If a switch was requested by
     * `switchLocation(GameLocation)`, performs it here and clears the request.
     */
    private boolean checkPause()
    {
        if (isPaused)
        {
            clearScreen();

            if (isLocationSwitch)
            {
                switchLocation();
                isLocationSwitch = false;
            }
        }

        return isPaused;
    }

    /**
     * Rebuilds the game for `newLocation` by pausing, disposing and creating again while
     * `isLocationSwitch` is still true. That keeps the skin and the location settings through
     * disposal and skips first-creation setup. The locations are updated after `create()`, and the
     * loading screen is put into its switching mode.
     */
    private void switchLocation()
    {
        updateGameState(Config.StateAction.SWITCH_LOCATION);
        deviceApp.getCustomLogger().logKeyValuePair("LOCATION_SWITCHING",isLocationSwitch?"true":"false");
        loadTime = System.currentTimeMillis() / 1000;

        if(Config.ENABLE_LOCAL_STORE_USER_DATA)
        {
            User.userData.onLocationSwitch();
        }

        // `isLocationSwitch` is still true during these three calls, so no reminder alarm is set,
        // no resources are uploaded and no exit happens. Dispose also keeps the skin.
        pause();
        dispose();
        create();
        // Must follow `create()`, because disposal on exit resets both locations to DEFAULT. Here
        // the previous value is recorded before it is overwritten.
        Config.PREVIOUS_LOCATION = Config.CURRENT_LOCATION;
        Config.CURRENT_LOCATION = newLocation;
        loadingScreen.currentState = LoadingScreen.ScreenState.SWITCHING;

        GameAssetManager.TextureAsset.onLocationSwitch();
        ShopCategory.supportByLocationCheck = false;
        wasLocationSwitched = true;
    }

    /**
     * Starts a visit. It forces the default location, updates the list of neighbors still to
     * visit, pauses and disposes the current scene, clears the sprite cache and points the sync
     * parameters at the neighbor's game. The state is then rewound to wait for the neighbor's
     * data. When this is called from inside a neighbor's village, `visitingNeighbor` must not be
     * null, because its id is logged.
     */
    public void visitNeighbour(SocialNeighbor neighbor)
    {
        Config.CURRENT_LOCATION = GameLocation.DEFAULT;

        // The player's own user data is handed over only when leaving home. Going from one
        // neighbor to another skips this.
        if(!isNeighborVillage) {
            User.userData.onVisitingNeighbor();
        }
        if (!isNeighborVillage)
        {

            updateGameState(Config.StateAction.VISITING_NEIGHBOR_FROM_HOME);
            EventLogger.LIFECYCLE.debug("Visiting at time " + System.currentTimeMillis() + " Visiting Neighbor: " +
                    neighbor.networkUserId);
            deviceApp.getCustomLogger().logKeyValuePair("Visiting Neighbor", "" + neighbor.networkUserId);
        }
        else
        {
            updateGameState(Config.StateAction.VISITING_NEIGHBOR_FROM_NEIGHBOR_HOME);
            EventLogger.LIFECYCLE.debug("Visiting at time " + System.currentTimeMillis() + " Visiting Neighbor: " +
                    neighbor.networkUserId + " From Neighbor: " + visitingNeighbor.networkUserId);
            deviceApp.getCustomLogger().logKeyValuePair("Visiting Neighbor",
                    neighbor.networkUserId + " From Neighbor: " + visitingNeighbor.networkUserId);

        }


        // Created from all neighbors on the first visit of a round. `returnHome` sets it back to
        // null.
        if(ActiveModeHud.remainingNeighborsToVisit == null)
        {
            ActiveModeHud.remainingNeighborsToVisit = new ArrayList<SocialNeighbor>(SocialNeighbor.all);
        }

        //remove the current neighbor from the neighbors which need to be visited
        ActiveModeHud.remainingNeighborsToVisit.remove(neighbor);
        visitingNeighbor = neighbor;
        isVisitingNeighbor = true;
        if (isGameStageInitialized) {
            gameStage.pause();
            uiStage.pause();
        }

        DisposeHandler.disposeOnSocialVisiting();


        // Clearing `dataLoaded` makes `render()` wait in the visiting state until the neighbor's
        // diff has loaded.
        dataLoaded = false;
        loadingScreen.currentState = LoadingScreen.ScreenState.VISITING;
        spriteCacheIds.clear();
        spriteCache.clear();

        Utilities.initializeFriendVisitParams("" + visitingNeighbor.userId,
                ServerConfig.getBatchProcessUrlByGameId(visitingNeighbor.gameId));

        SoundManager.pauseAll();
        // With `isVisitingNeighbor` set, `initdb` requests a NEIGHBOR_VISIT diff, unless a
        // location switch happened earlier in this instance.
        gState = GState.GAME_INIT_COMPLETE_VISITING_NEIGHBOR;
    }

    /**
     * Ends a visit without reloading data. It clears the visit bookkeeping, pauses and disposes
     * the neighbor scene, and sets RETURNING_HOME. `render()` then restores the home stages and
     * rebuilds the sprite cache.
     */
    public void returnHome()
    {
        updateGameState(Config.StateAction.RETURNING_HOME_AFTER_VISIT);

        if (visitingNeighbor != null) {
            EventLogger.LIFECYCLE.debug("Returning home after visit at time " + System.currentTimeMillis() + " Returning home from Neighbor: " + visitingNeighbor.networkUserId);
            deviceApp.getCustomLogger().logKeyValuePair("Returning home from Neighbor", "" + visitingNeighbor.networkUserId);
        } else {
            EventLogger.LIFECYCLE.debug("Returning home after visit at time " + System.currentTimeMillis() + " Returning home from Neighbor: Null");
            deviceApp.getCustomLogger().logKeyValuePair("Returning home from Neighbor ", "Null");
        }

        ActiveModeHud.remainingNeighborsToVisit = null;

        visitingNeighbor = null;

        if (isGameStageInitialized) {
            gameStage.pause();
            uiStage.pause();
        }

        DisposeHandler.disposeOnSocialVisiting();
        spriteCacheIds.clear();
        spriteCache.clear();
        loadingScreen.currentState = LoadingScreen.ScreenState.RESUMING;
        // The loading screen's RESUMING mode and the RETURNING_HOME state lead into
        // SPRITE_CACHE_INIT once textures finish loading.
        gState = GState.RETURNING_HOME;


    }

    /**
     * Only records the request and pauses rendering. The actual switch happens in `checkPause()`
     * at the next frame.
     */
    public void switchLocation(GameLocation newLocation) {
        this.newLocation = newLocation;
        isLocationSwitch = true;
        isPaused = true;
    }

    /**
     * Rebuilds everything from scratch as a full exit would. It disposes the skin and resets
     * locations through `disposeOnDestroy`, clears the stage-init flags and calls `create()`
     * again.
     */
    private void refresh() {
        uiStage.clear();
        gameStage.clear();
        pause();
        dispose();
        disposeOnDestroy();
        isGameStageInitialized = false;
        isUiStageInitialized = false;
        initializationIndex = 0;
        create();
    }

    @Override
    public boolean keyUp(int keycode) {
        switch (keycode) {
            case 82: // MENU
                if (isGameStageInitialized) {
                    if (!PopUpCallOuts.isSettingsActive()) {
                        PopUpCallOuts.showSettings();
                    }
                    else {
                        PopUpCallOuts.stashSettings();
                    }
                }
                break;
            case 129: // CONTROL_LEFT
                controlKeyIsPressed = false;
                break;
        }
        return false;
    }

    /**
     * Typed characters are ignored until the game is fully loaded. The UI stage gets the first
     * chance, and the game stage only sees characters the UI did not use.
     */
    @Override
    public boolean keyTyped(char character) {
        if (gState != GState.ALL_LOADED) {
            return false;
        }

        boolean characterTyped = uiStage.keyTyped(character);

        if (!characterTyped) {
            characterTyped = gameStage.keyTyped(character);
        }

        return characterTyped;
    }

    /**
     * During a connection error or an available update, only the UI stage receives touches, so its
     * popups stay usable whatever the load state. Otherwise touches are dropped until ALL_LOADED,
     * and the UI stage has priority over the game stage.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        if (((networkMonitor != null && networkMonitor.isConnectionError()) || (gState == GState.UPDATE_AVAILABLE)) && (uiStage != null)) {
            return uiStage.touchDown(x, y, pointer, button);
        }

        if (!gState.equals(GState.ALL_LOADED)) {
            return false;
        }
        boolean touchDown = uiStage.touchDown(x, y, pointer, button);

        if (!touchDown) {
            touchDown = gameStage.touchDown(x, y, pointer, button);
        }

        return touchDown;
    }

    /**
     * Follows the same routing as `touchDown`, so a release reaches the stage that got the press.
     */
    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (((networkMonitor != null && networkMonitor.isConnectionError()) || (gState == GState.UPDATE_AVAILABLE)) && (uiStage != null)) {
            return uiStage.touchUp(x, y, pointer, button);
        }

        if (!gState.equals(GState.ALL_LOADED)) {
            return false;
        }

        boolean touchUp = uiStage.touchUp(x, y, pointer, button);

        if (!touchUp) {
            touchUp = gameStage.touchUp(x, y, pointer, button);
        }

        return touchUp;
    }

    /**
     * Drags have no error-popup bypass. They are used only when fully loaded, UI stage first.
     */
    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        if (!gState.equals(GState.ALL_LOADED)) {
            return false;
        }

        boolean touchDragged = uiStage.touchDragged(x, y, pointer);

        if (!touchDragged) {
            touchDragged = gameStage.touchDragged(x, y, pointer);
        }

        return touchDragged;
    }

    @Override
    public boolean touchMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    @Override
    public void resize(int width, int height) {
    }

    /**
     * Exit-path cleanup: the skin is disposed and locations reset to DEFAULT.
     */
    public static void disposeOnDestroy() {
        EventLogger.LIFECYCLE.debug("IAP_V3 - AndroidGame disposeOndestroy in KiwiGame");
        disposeOnFinish(false);
    }

    /**
     * Switch-path cleanup keeps the skin and the current location settings.
     */
    public static void disposeOnLocationSwitch() {
        disposeOnFinish(true);
    }

    /**
     * On a real exit, registers the close with notifications and clears the pause times. During a
     * location switch those steps are skipped, and the shared cleanup keeps what the next location
     * needs.
     */
    @Override
    public void dispose()
    {
        EventLogger.LIFECYCLE.debug("IAP_V3 - AndroidGame dispose in KiwiGame");
        EventLogger.LIFECYCLE.debug("Dispose at time " + System.currentTimeMillis());

        renderCount = 1;
        renderCountForAssetLoad = 1;
        updateGameState(Config.StateAction.DISPOSE);

        //Notifications code here
        if (atNotificationManager != null && !isLocationSwitch) {
            atNotificationManager.registerGameClosed(Constants.GAME_CLOSE_MODE.EXIT);
        }

        super.dispose();

        if (!isLocationSwitch) {
            pauseTime = 0;
            sessionPauseTime = 0;
        }

        // `isLocationSwitch` decides which resources survive, so it must still hold the switch
        // request when this runs.
        disposeOnFinish(isLocationSwitch);

    }

    /**
     * Resets the shared flags that gate the boot sequence, so the next `render()` starts over from
     * FIRST_RENDER.
     */
    private static void resetAllFlags() {
        dataLoaded = false;
        isPaused = false;
        isGameStageInitialized = false;
        isUiStageInitialized = false;
        initializationIndex = 0;
        isNeighborVillage = false;
        isVisitingNeighbor = false;
        isNetworkErrorFreeLoad = true;
        DatabaseLoader.updateDiffAtStart = false;
        gState = GState.FIRST_RENDER;
        previousState = GState.NONE;
        sState = SState.SNONE;

    }

    /**
     * Runs every frame while waiting for data, through `initializeGame2`. Nothing happens until a
     * non-default user id exists. Then sync is resumed and a diff task is requested, with the
     * operation chosen by context: a location switch takes priority, then a neighbor visit, and
     * otherwise a game start.
     */
    private void initdb()
    {
        if (!User.getUserId(false).equalsIgnoreCase(User.DEFAULT_USER_ID_STRING)) {
            if (Config.ENABLE_LOCAL_STORE_USER_DATA) {
                // On a location switch with local storage, the user data already in memory is
                // reused and marked loaded, so the init-complete state can advance on the next
                // frame without waiting for a diff.
                if (loadingScreen.isSwitchingLocation())
                {
                    ServerConfig.UPDATE_MARKET = false;
                    User.userDataWrapper = User.userData;
                    dataLoaded = true;
                }
                else
                {
                    ServerConfig.UPDATE_MARKET = true;
                }
            }
            // Requests that the diff adds from here on are processed only if they are marked to be
            // reprocessed.
            serverSyncManager.resume(true); // Resume sync manager here, all requests added by diff now will be processed only if they have been marked to be reprocessed.
            if (wasLocationSwitched) {
                DatabaseLoader.getLoader().checkAndFireDiffTask(DatabaseLoader.DiffOperation.LOCATION_SWITCH);
            }
            else if (isVisitingNeighbor) {
                    DatabaseLoader.getLoader().checkAndFireDiffTask(DatabaseLoader.DiffOperation.NEIGHBOR_VISIT);
                }
                else {
                    DatabaseLoader.getLoader().checkAndFireDiffTask(DatabaseLoader.DiffOperation.GAME_START);
                }
        }
    }

    public static void downloadGameAssets(String subFolderName, String finalFileName, String urlTail, int priority, int downloadId) {
        deviceApp.downloadAssets(downloadId, subFolderName, finalFileName, urlTail, priority);
    }

    /**
     * Only after a first creation, makes sure the purchase transaction table exists and binds its
     * data access object.
     */
    public static void handleUnprocessedTransactions() {
        Log.d("IAP_V3 - KiwiGame", "\n handleUnprocessedTransactions called");
        if (isCreatedFirstTime) {
            GenericDbHelper.createTableIfNotExists(com.draviria.db.PlanPurchaseTransaction.class);
            PlanPurchaseTransaction.initializeWithDao(AssetHelper.getPlanPurchaseTransacionDao());
        }
    }

    public static Timer getTimerObject() {
        return gameGenericTimer;
    }

    public BaseAppBillingManager getAppBillingManager() {
        return appBillingManager;
    }

    /**
     * Handles the exit popup's buttons and the HUD switch button. Yes hides the popup and then
     * exits from a separate thread.
     */
    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
            case YES_BUTTON:
                uiStage.hideExitPopUp();
                startExitThread();
                break;
            case CLOSE_BUTTON:
                uiStage.hideExitPopUp();
                break;
            case HUD_SWITCH_LOCATION_BUTTON:
                deviceApp.switchLocation(GameLocation.DEFAULT);
                break;
        }
    }

    @Override
    public void unfocus() {

    }

    @Override
    public void focus() {

    }

    /**
     * Exits from a new thread, so the calling thread returns at once.
     */
    public static void startExitThread() {
        new ExitThread().start();
    }

    /**
     * Waits 100 ms and then calls `deviceApp.exit()`. An interrupted sleep is only printed, and
     * the exit still happens.
     */
    private static class ExitThread extends Thread {

        @Override
        public void run() {
            try {
                sleep(100);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            deviceApp.exit();
        }
    }

    //Local notification
    public void restartNotificationManager(GameNotificationManager notificationManager, int icon) {
        atNotificationManager = new AnimalTownNotificationManager(notificationManager, icon);
    }

    /**
     * Returns the cached skin, or builds it from the configured skin files after refreshing the
     * language-dependent skin variables. It tries up to four times, so if every attempt throws,
     * the result is null and the next call tries again.
     */
    public static CustomSkin getSkin() {

        if (skin_new != null) {
            return skin_new;
        }

        int totalCycles = 4;

        //retry a few times if the skin fails to load
        for (int i = 0; i < totalCycles; i++) {
            try {
                IntlUtils.updateSkinVariables();
                skin_new = new CustomSkin(Gdx.files.internal(Config.SKIN_FILE), Gdx.files.internal(Config.SKIN_IMAGE_FILE));
                break;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return skin_new;

    }


    private static void updateGameState(Config.StateAction action) {
        if (gameStateHistory == null) {
            gameStateHistory = new LinkedList<String>();
        }

        // Removing from the head before each add caps the history at 11 entries. The first 11
        // actions are kept, and every later one drops the oldest.
        if (gameStateHistory.size() > 10) {
            gameStateHistory.remove();
        }

        gameStateHistory.add(System.currentTimeMillis() + ": " + action.toString());
    }

    /**
     * Dispose things of the animaltown that are to be done on finish (both when location
     * switching or exiting the game), this should be placed in the correct Sequence by the developer
     */
    private static void disposeOnFinish(boolean islocationSwitch) {

        EventLogger.LIFECYCLE.info("KiwiGame Dispose on Finish");

        // Resetting the counters and `initLevelComplete` makes the next `render()` pin
        // `renderCount` again until the level is ready.
        renderCount = 1;
        initLevelComplete = false;
        renderCountForAssetLoad = 1;

        if (!islocationSwitch) {
            CustomSkin.disposeOnFinish();
            if(skin_new != null) {
                skin_new.dispose();
                skin_new = null;
            }

        }

        // The sprite cache is disposed on both exit and switch. Callers clear the `spriteCacheIds`
        // list themselves.
        if (spriteCache != null) {
            spriteCache.dispose();
        }
        spriteCache = null;

        DisposeHandler.disposeOnFinish(islocationSwitch);

        if (!islocationSwitch) {

            Config.CURRENT_LOCATION = GameLocation.DEFAULT;
            Config.PREVIOUS_LOCATION = GameLocation.DEFAULT;
        }
    }

    /**
     * Called once per load from the first render phase, and only when server actions are enabled.
     * It stamps the session start from the server clock and fires session start if no pause was
     * recorded or the pause exceeded the threshold. It then logs app start and the resource
     * balance, plus a notification click if the app was opened from one. On a first launch it also
     * reports load time.
     */
    public void logAppStartEvents() {
        if (ServerConfig.SEND_ACTION_TO_SERVER) {
            sessionStartTime = Utility.getCurrentEpochTimeOnServer();
            long currentTime = sessionStartTime;
            if (currentTime - KiwiGame.sessionPauseTime > GameParameter.sessionResumeThreshold){//this will happen only after being in ideal state for more than SESSION_RESUME_THRESHOLD
                sessionLengthCumulative = 0;
            }
            // A `sessionPauseTime` of zero means no pause has been recorded, so session start
            // fires. After this point the pause time is cleared.
            if (KiwiGame.sessionPauseTime == 0 ||
                    (currentTime - KiwiGame.sessionPauseTime) > GameParameter.sessionResumeThreshold) {
                logSessionStartEvents();
            }
            sessionPauseTime = 0;


            EventManager.logAppStartEvent(User.getUserPreferences(), -1, User.getLevel(DbResource.Resource.XP), (int) KiwiGame.sessionStartTime);

            EventManager.logBalanceSheetEvent(User.getLevel(DbResource.Resource.XP), User.getResourceCount(DbResource.Resource.GOLD), User.getResourceCount(DbResource.Resource.SILVER), User.getResourceCount(DbResource.Resource.AXE), User.getResourceCount(DbResource.Resource.CHEER), User.getResourceCount(DbResource.Resource.XP), User.getResourceCount(DbResource.Resource.HAPPINESS),"");

            if (Config.fromNotification) {
                EventManager.logNotificationEvent(Config.notificationType, Config.notificationSubType, Config.notificationTitle, "clicked", Config.notificationId, User.getUserPreferences());
                Config.fromNotification = false;
            }

            if (isCreatedFirstTime) {
                // `loadTime` becomes a duration here. Durations above
                // `MAXIMUM_ACCEPTABLE_LOADING_TIME` are replaced by `IGNORE_LOADING_TIME_LIMIT`
                // when reported.
                loadTime = Utility.getCurrentEpochTime() - loadTime;
                if (Config.DEBUG) {
                    EventLogger.GAME_START.debug("Game Load Time: " + loadTime + " secs");
                }
                //give the app open event now if loadTime is less than maximum blocking loading time
                if (loadTime <= Config.MAXIMUM_ACCEPTABLE_LOADING_TIME) {
                    logAppLoadCompleteEvent(User.getUserPreferences(), (int) loadTime, User.getLevel(DbResource.Resource.XP), (int) sessionStartTime, null);
                }
                else {
                    logAppLoadCompleteEvent(User.getUserPreferences(), Config.IGNORE_LOADING_TIME_LIMIT, User.getLevel(DbResource.Resource.XP), (int) sessionStartTime,null);
                }

            }

            EventManager.reset();


        }
    }
    /**
     * Sends installed-app data and the load-complete event once per instance, then a load-time
     * metrics event. A load that hit a network error is tagged with a `network_error` extra in the
     * metrics event.
     */
    private void logAppLoadCompleteEvent(UserPreference userPreferences,int loadTime,int level,int startTime,Map<String,String> extraParams)
    {
        if(ServerConfig.SEND_ACTION_TO_SERVER && !appLoadCompleteFired)
        {
            deviceApp.sendInstalledAppData();
            EventManager.logAppLoadCompleteEvent(User.getUserPreferences(), loadTime, level, startTime,extraParams);
            //Sending Load time Event In Metric Server From Client
            if(isNetworkErrorFreeLoad) {
                EventManager.logMetricsEvent(-1, new ServerResponseData(), -1, loadTime, -1, -1, -1);
            }
            else{
                Map<String,String> extras = new HashMap<String, String>();
                extras.put(Config.LOAD_TIME_ERROR_TYPE_TAG, "network_error");
                EventManager.logMetricsEvent(-1, new ServerResponseData(), -1, loadTime, -1, -1, -1, extras);
            }
            appLoadCompleteFired = true;
        }
    }
    /**
     * `sessionStartFired` limits this to once between pauses.
     */
    private void logSessionStartEvents() {
        if (!sessionStartFired) {
            EventManager.logSessionStartEvent(User.getUserPreferences(),null);
            sessionStartFired = true;
        }
    }


    public static boolean isDataLoaded() {
        return dataLoaded;
    }


    /**
     * Declaration order is not the flow order. `render()` defines the transitions, and
     * `getProgress()` maps each state to a percentage.
     */
    public enum GState {
        NONE,
        PRE_BOOT_INIT,
        FIRST_RENDER,
        GAME_INIT_START,
        GAME_INIT_START_DONE,
        GAME_BOOT_INIT_COMPLETE,
        GAME_INIT_COMPLETE,
        GAME_INIT_COMPLETE_VISITING_NEIGHBOR,
        DIFF_LOADED,
        DIFF_LOADED_VISTING_NEIGHBOR,
        UPDATE_AVAILABLE,
        STAGES_INIT,
        RETURNING_HOME,
        SPRITE_CACHE_INIT,
        LOAD_ALL_BLOCKING_STUFF,
        ALL_LOADED,
        RESUMED,
        RESUMED_1,
        RESUMED_2,
        RESUMED_VISITING_NEIGHBOR_BEFORE_DIFF_LOAD
    };

    /**
     * Ordered as `renderStages` steps through them, one per frame, ending in AFTER_EIGHTH_RENDER.
     */
    public enum SState {
        SNONE,
        FIRST_RENDER,
        SECOND_RENDER,
        THIRD_RENDER,
        FOURTH_RENDER,
        FIFTH_RENDER,
        SIXTH_RENDER,
        SEVENTH_RENDER,
        EIGHTH_RENDER,
        AFTER_EIGHTH_RENDER
    }

    /**
     * sets runnable in UI thread or worker thread
     * based on the boolean value passed
     *
     * @param run
     * @param runInUIThread boolean, runs in UI thread if true,else runs in Worker thread
     */
    public static void setRunnable(Runnable run, boolean runInUIThread) {
        // The true branch posts to the libGDX render thread, where the runnable runs before the
        // next frame. The false branch hands it to the shared background worker that `render()`
        // checks in LOAD_ALL_BLOCKING_STUFF.
        if (runInUIThread) {
            setRunnable(run);
        }
        else {
            WorkerThread.getInstance().setRunnable(run);
        }
    }

    /**
     * Runs on the render thread at the start of the next frame, which suits work that touches
     * stages or GL state.
     */
    public static void setRunnable(Runnable run) {
        Gdx.app.postRunnable(run);
    }

    /**
     * Sound is allowed only while the window has focus.
     */
    public static boolean shouldPlaySound() {

        return isFocused;
    }


    /**
     * Logs the failing object's hash string, the md5 of that string and its class, then queues the
     * security breach popup. The object must be a `VerifiableDaoEnabled`, because it is cast to
     * one.
     */
    public static void onSecurityError(IVerifiable o) {

        String errorString = "Verification failed " + ((VerifiableDaoEnabled)o).getMD5HashString() + "\n -----" + VerifiableDaoEnabled.md5(((VerifiableDaoEnabled)o).getMD5HashString()) + "\n-----" + o.getClass();
        EventLogger.DATABASE.info("Got security error with errorString as " + errorString);
        DBSecurityBreachPopup widget = new DBSecurityBreachPopup();
        PopupGroup.addPopUp(widget);
    }

    /**
     * Function which will take care of all language switch related things
     */
    public static void processLanguageSwitch() {
        // Dropping the cached skin makes the next `getSkin()`, which `render()` calls every frame,
        // rebuild it with the new language's skin variables.
        skin_new = null;
    }



}
