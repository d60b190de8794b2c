package com.velvivia.garfield;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.backend.ServerConfig;
import com.draviria.animaltown.billing.ApplicationBillingManager;
import com.draviria.animaltown.common.AndroidUserPreference;
import com.draviria.animaltown.db.DbManager;
import com.draviria.animaltown.db.FileDbHelper;
import com.draviria.animaltown.db.GameDbHelper;
import com.draviria.animaltown.db.ServiceDbHelper;
import com.draviria.animaltown.db.StaticDataUpdater;
import com.draviria.animaltown.db.UserDataTablesDbHelper;
import com.draviria.animaltown.db.support.DatabaseLoader;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.animaltown.downloads.ATStorageManager;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.notifications.ATAlarmReceiver;
import com.draviria.animaltown.tapjoy.AndroidTapjoyTasks;
import com.draviria.animaltown.tapjoy.TapjoyConfig;
import com.draviria.animaltown.user.IDeviceApplication;
import com.draviria.animaltown.util.IntentSender;
import com.draviria.animaltown.util.Utility;
import com.draviria.animaltown.videoad.AdFlurryClient;
import com.draviria.animaltown.videoad.VideoAdManager;
import com.draviria.backend.ServerSyncManager;
import com.draviria.billing.BaseInAppPurchaseClient;
import com.draviria.billing.StoreInAppPurchaseClient;
import com.draviria.crashreport.AndroidCustomLogger;
import com.draviria.crashreport.ICustomLogger;
import com.draviria.crashreport.LogEventType;
import com.draviria.game.utils.ATCustomExceptionHandler;
import com.draviria.game.utils.AndroidAnalyticsTracker;
import com.draviria.game.utils.AndroidUtils;
import com.draviria.game.utils.CustomBuildEnvHelper;
import com.draviria.games.common.GoogleSocialHandler;
import com.draviria.intl.IntlUtils;
import com.draviria.notifications.GameNotificationManager;
import com.draviria.services.StorageManager;
import com.draviria.social.BaseSocialNetwork;
import com.draviria.social.INativeSocialHandler;
import com.draviria.social.ISocialNetwork;
import com.draviria.social.SocialNetworkRequestHandler;
import com.draviria.social.SocialNetworkSource;
import com.draviria.social.data.SocialNeighbor;
import com.draviria.social.data.SocialUser;
import com.draviria.util.Constants;
import com.draviria.util.UserPreference;
import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAds;
import com.tapjoy.TapjoyConnect;

import java.io.File;
import java.util.Locale;

/**
 * The game's Activity. It hosts KiwiGame through the libGDX backend, builds the platform pieces
 * the game is handed (preferences, server settings, billing, Tapjoy, analytics, notifications,
 * sync) and answers the game's device questions through IDeviceApplication: databases, paths,
 * network, ads, social handlers, location switch, neighbour visits and exit.
 */
public class AndroidGame extends AndroidApplication implements IDeviceApplication {

	public static final String BUILD_PROPERTIES_FILE = "build.properties";
	/**
	 * Key the purchase signatures are verified with. Empty: no purchase verifies in this build.
	 */
	private static final String MARKET_PUBLIC_KEY = "";
	private static final String GAME_ACTIVITY_CLASS_PREF = "game_activity_class_name";
	private static final String LANG_SWITCH_PREF = "lang_switch";
	private static final String LOCALE_CODE_PREF = "locale_code";
	private static final String VIDEO_AD_PRIORITY_PREF = "video_ad_priority_";
	private static final String FIRST_TIME_PREF = "kiwi_first_time_007";
	private static final String STORE_PACKAGE = "com.android.vending";

	/**
	 * Whether the game's window has focus. The alarm receiver drops reminders while it has.
	 */
	public static boolean isWindowFocused = false;
	public static int notificationIcon = R.drawable.ic_launcher;
	/**
	 * Set once the town of the user is initialized (second render); purchases are credited only
	 * then.
	 */
	private static volatile boolean userDataInitialized = false;
	private static Thread.UncaughtExceptionHandler systemExceptionHandler;
	private static Thread.UncaughtExceptionHandler crashHandler;

	private KiwiGame kiwiGame;
	private AndroidUserPreference preferences;
	private CustomBuildEnvHelper buildEnvHelper;
	private ATCustomExceptionHandler exceptionHandler;
	private AndroidAnalyticsTracker analyticsTracker;
	private ApplicationBillingManager billingManager;
	private GoogleSocialHandler googleSocialHandler;
	private final INativeSocialHandler facebookSocialHandler = new SignedOutSocialHandler();
	private boolean connectionSourceHeld = false;
	private boolean videoAdsInitialized = false;
	private boolean waitingForNetwork = false;
	private volatile boolean otherActivityStarted = false;

	private final Runnable noSpaceErrorDialog = new Runnable() {
		@Override
		public void run() {
			new AlertDialog.Builder(AndroidGame.this).setTitle(getAppName())
					.setMessage("There is not enough free space on the device for the game's data. Please free some space and start the game again.")
					.setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							exit();
						}
					}).show();
		}
	};

	/**
	 * Registered while a connection error waits for the network: once it is back, the error popup
	 * goes and the queued server calls are sent again.
	 */
	private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (isNetworkConnected()) {
				stopWaitingForNetwork();
				KiwiGame.networkMonitor.hideConnectionErrorPopup();
				KiwiGame.serverSyncManager.resume(true);
			}
		}
	};

	public static boolean isUserDataInitialized() {
		return userDataInitialized;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		kiwiGame = new KiwiGame(this);

		preferences = AndroidUserPreference.getInstance(false, this);
		preferences.put(GAME_ACTIVITY_CLASS_PREF, AndroidGame.class.getName());
		preferences.put(GameNotificationManager.RECEIVER_CLASS_PREF, ATAlarmReceiver.class.getName());
		// a first start is one the server calls so (at /users/new), not every later start
		preferences.put(FIRST_TIME_PREF, false);
		Constants.GAME_ACTIVITY_CLASS = AndroidGame.class;
		readNotification(getIntent());

		buildEnvHelper = new CustomBuildEnvHelper(BUILD_PROPERTIES_FILE, this);
		ServerConfig.initializeServerBaseUrls(buildEnvHelper, getPreferences(ServerConfig.CHANGED_ENVIRONMENT_KEY, null));
		String assetServerUrl = buildEnvHelper.getEnvProperty("asset_server_url");
		if (assetServerUrl != null) {
			ServerConfig.ASSET_SERVER_URL = assetServerUrl;
		}
		ServerConfig.updateServerUrls();

		exceptionHandler = new ATCustomExceptionHandler();
		// A later start in the same process finds its predecessor's handler, which it replaces.
		if (Thread.getDefaultUncaughtExceptionHandler() != crashHandler) {
			systemExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		// The crash is logged and the session marked closed by a crash; then the process dies as
		// it would without this handler.
		Thread.setDefaultUncaughtExceptionHandler(crashHandler = new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable throwable) {
				try {
					exceptionHandler.registerGameClosed();
					exceptionHandler.uncaughtException(thread, throwable);
				} finally {
					if (systemExceptionHandler != null) {
						systemExceptionHandler.uncaughtException(thread, throwable);
					} else {
						System.err.print("Exception in thread \"" + thread.getName() + "\" ");
						throwable.printStackTrace();
					}
				}
			}
		});

		setLocaleCode();
		if ("true".equals(getLangSwitch())) {
			KiwiGame.processLanguageSwitch();
			setPreferences(LANG_SWITCH_PREF, "false");
		}

		initialize(kiwiGame, true);
		Gdx.input.setCatchBackKey(true);

		analyticsTracker = new AndroidAnalyticsTracker(this, getApplicationContext(), buildEnvHelper, handler);
		BaseInAppPurchaseClient.setPreferences(preferences);
		billingManager = ApplicationBillingManager.getInstance();
		billingManager.setInAppPurchaseClient(new StoreInAppPurchaseClient(this, handler, MARKET_PUBLIC_KEY));
		initializeTapjoy();
		googleSocialHandler = new GoogleSocialHandler(this);

		ServerSyncManager serverSyncManager = new ServerSyncManager();
		kiwiGame.initialize(billingManager, serverSyncManager, new AndroidTapjoyTasks(), new IntentSender(this), analyticsTracker);
		kiwiGame.setServerSyncManager(serverSyncManager);
		kiwiGame.setPreferencesNotificationManager(preferences, new GameNotificationManager(this, preferences), notificationIcon);
		analyticsTracker.initializeAdNetworks();
	}

	/**
	 * The game runs singleTask: a notification tapped while it runs comes here, before the
	 * resume that reports it.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		readNotification(intent);
	}

	/**
	 * Where the game was opened from; the start events report a notification's click.
	 */
	private void readNotification(Intent intent) {
		if (intent != null && intent.getBooleanExtra("FROM_NOTIFICATION", false)) {
			Config.fromNotification = true;
			Config.notificationType = intent.getStringExtra("notificationType");
			Config.notificationSubType = intent.getStringExtra("notificationSubType");
			Config.notificationTitle = intent.getStringExtra("notificationTitle");
			Config.notificationId = intent.getIntExtra("ID", 0);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (videoAdsInitialized) {
			VideoAdManager.getInstance().onStart(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		otherActivityStarted = false;
		// The notification service drops the game's manager once it has used it.
		if (KiwiGame.atNotificationManager == null) {
			kiwiGame.restartNotificationManager(new GameNotificationManager(this, preferences), notificationIcon);
		}
		if (billingManager.getInAppPurchaseClient() != null) {
			billingManager.getInAppPurchaseClient().onActivityResume();
		}
		analyticsTracker.onResumeEvents();
		if (videoAdsInitialized) {
			VideoAdManager.getInstance().onResume(this);
		}
	}

	@Override
	protected void onPause() {
		// A pause (not a finish, which the game books as an exit) ends the session until a resume within its threshold.
		if (KiwiGame.atNotificationManager != null && !isFinishing()) {
			KiwiGame.atNotificationManager.registerGameClosed(Constants.GAME_CLOSE_MODE.PAUSE);
		}
		super.onPause();
		analyticsTracker.onPauseEvents();
		if (videoAdsInitialized) {
			VideoAdManager.getInstance().onPause();
		}
	}

	@Override
	protected void onStop() {
		if (videoAdsInitialized) {
			VideoAdManager.getInstance().onStop(this);
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		KiwiGame.serverSyncManager.close();
		super.onDestroy();
		KiwiGame.disposeOnDestroy();
		userDataInitialized = false;
		billingManager.onActivityDestroy();
		googleSocialHandler.onDestroy();
		analyticsTracker.onDestroyEvents();
		if (videoAdsInitialized) {
			VideoAdManager.getInstance().onDestory();
			videoAdsInitialized = false;
		}
		stopWaitingForNetwork();
		releaseConnectionSource();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		isWindowFocused = hasFocus;
		kiwiGame.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GoogleSocialHandler.REQUEST_CODE_RESOLVE_ERR) {
			if (resultCode == RESULT_OK) {
				googleSocialHandler.login();
			}
		} else if (billingManager.getInAppPurchaseClient() != null) {
			billingManager.getInAppPurchaseClient().handleActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Every activity started from here (store, offer wall, web page, sign-in) goes through this
	 * method; the pause it causes does not end the session.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		otherActivityStarted = true;
		super.startActivityForResult(intent, requestCode, options);
	}

	// ---- boot ----

	/**
	 * Finds which version of each database is on the device before the boot copies or upgrades
	 * them. After a location switch they are open already.
	 */
	@Override
	public void preBootInitialize() {
		if (!connectionSourceHeld) {
			DbManager.get(GenericDbHelper.DbType.GAME_DB).beforeDbHelperInit(this);
			DbManager.get(GenericDbHelper.DbType.USER_TABLES_DB).beforeDbHelperInit(this);
		}
	}

	/**
	 * Copies or upgrades the databases and opens them, so that the UI stage can read them from
	 * the next frame. False (the copy found no space) stops the boot.
	 */
	@Override
	public boolean bootInitializeGame(boolean freshStart) {
		if (!connectionSourceHeld) {
			if (!GameDbHelper.init(this) || !UserDataTablesDbHelper.init(this)) {
				return false;
			}
			getConnectionSource();
		}
		return true;
	}

	@Override
	public boolean initializeGame(boolean freshStart) {
		return true;
	}

	@Override
	public void initDb() {
		getConnectionSource();
	}

	@Override
	public void afterFirstRender() {
		// The providers' priorities come with the game parameters of the diff.
		if (!videoAdsInitialized) {
			videoAdsInitialized = true;
			VideoAdManager videoAdManager = VideoAdManager.getInstance();
			videoAdManager.initialize(buildEnvHelper);
			videoAdManager.onCreate(this);
			videoAdManager.onStart(this);
			videoAdManager.onResume(this);
		}
	}

	@Override
	public void afterInitialize() {
		userDataInitialized = true;
	}

	// ---- databases ----

	/**
	 * The file a database of this name lives in.
	 */
	public String getActualDatabasePath(String dbName) {
		return getDatabasePath(dbName).getAbsolutePath();
	}

	@Override
	public boolean copyDatabases() {
		try {
			return DbManager.get(GenericDbHelper.DbType.GAME_DB).copyDataBase(this);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void copyGameDbToServiceDb() {
		Utility.copyDataBaseAbsoluteToAbsolute(getGameDatabasePath(), getActualDatabasePath(ServiceDbHelper.NEW_GAME_DATABASE_NAME));
	}

	/**
	 * Deletes the game's static databases (not the user tables); the next start copies them
	 * again.
	 */
	@Override
	public boolean clearApplicationDataBase() {
		boolean cleared = true;
		for (String name : databaseList()) {
			if (GenericDbHelper.DbType.isDeleteableDatabase(name) && getDatabasePath(name).exists()) {
				cleared &= deleteDatabase(name);
			}
		}
		return cleared;
	}

	@Override
	public void onDbCorruption(Exception e) {
		getCustomLogger().handleException(e, LogEventType.DATABASE_STATE_ERROR);
		logHandledExceptions(e);
		clearApplicationDataBase();
		throw new FileDbHelper.DbException(String.valueOf(e));
	}

	@Override
	public void onDbSecurityError() {
		clearApplicationDataBase();
		exit();
	}

	@Override
	public boolean handleMarketVersionError() {
		return true;
	}

	/**
	 * Holds the game and user databases open for the game's lifetime.
	 */
	@Override
	public synchronized void getConnectionSource() {
		if (!connectionSourceHeld) {
			DbManager.get(GenericDbHelper.DbType.GAME_DB).getHelper(this, AndroidGame.class);
			DbManager.get(GenericDbHelper.DbType.USER_TABLES_DB).getHelper(this, AndroidGame.class);
			connectionSourceHeld = true;
		}
	}

	@Override
	public synchronized void releaseConnectionSource() {
		if (connectionSourceHeld) {
			DbManager.get(GenericDbHelper.DbType.GAME_DB).releaseHelper(AndroidGame.class);
			DbManager.get(GenericDbHelper.DbType.USER_TABLES_DB).releaseHelper(AndroidGame.class);
			connectionSourceHeld = false;
		}
	}

	@Override
	public void getTempHelper(GenericDbHelper.DbType dbType, Class loader) {
		DbManager.get(dbType).getHelper(this, loader);
	}

	@Override
	public void releaseTempHelper(GenericDbHelper.DbType dbType, Class loader) {
		DbManager.get(dbType).releaseHelper(loader);
	}

	@Override
	public String getGameDatabasePath() {
		return getActualDatabasePath(GameDbHelper.NEW_GAME_DATABASE_NAME);
	}

	@Override
	public String getUserDatabasePath() {
		return getActualDatabasePath(UserDataTablesDbHelper.NEW_GAME_DATABASE_NAME);
	}

	@Override
	public String getApkGameDatabaseName() {
		return GameDbHelper.APK_DATABASE_NAME;
	}

	@Override
	public String getApkUserDatabaseName() {
		return UserDataTablesDbHelper.APK_DATABASE_NAME;
	}

	/**
	 * Shown from the main thread; a background caller that must not show it suppresses it right
	 * after.
	 */
	@Override
	public void showNoSpaceErrorDialog() {
		handler.post(noSpaceErrorDialog);
	}

	@Override
	public void suppressNoSpaceErrorDialog() {
		handler.removeCallbacks(noSpaceErrorDialog);
	}

	@Override
	public void fireStaticDiffLoaderTask() {
		Intent intent = new Intent(this, StaticDataUpdater.class);
		intent.putExtra(StaticDataUpdater.DIFF_OP_KEY, DatabaseLoader.DiffOperation.STATIC_ONLY.name());
		startService(intent);
	}

	// ---- preferences and locale ----

	@Override
	public UserPreference getPreference() {
		return preferences;
	}

	@Override
	public String getPreferences(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	@Override
	public void setPreferences(String key, String value) {
		preferences.put(key, value);
	}

	@Override
	public void setLanguagePreferences(String localeCode, String langSwitch) {
		setPreferences(LOCALE_CODE_PREF, localeCode);
		setPreferences(LANG_SWITCH_PREF, langSwitch);
	}

	@Override
	public String getLangSwitch() {
		return getPreferences(LANG_SWITCH_PREF, "false");
	}

	/**
	 * The language the player chose, else the device's.
	 */
	@Override
	public String getUserLocaleCode() {
		return getPreferences(LOCALE_CODE_PREF, Locale.getDefault().getLanguage());
	}

	@Override
	public void setLocaleCode() {
		IntlUtils.setLocaleCode(getPreferences(LOCALE_CODE_PREF, null));
	}

	@Override
	public boolean isFirstTimePlay() {
		return preferences.getBoolean(FIRST_TIME_PREF, false);
	}

	@Override
	public String getRealEnv() {
		return buildEnvHelper.getBuildEnvType();
	}

	// ---- device ----

	@Override
	public Object getContextObject() {
		return this;
	}

	@Override
	public Object getHandlerObject() {
		return handler;
	}

	@Override
	public Config.GameMode getGameMode() {
		return Config.GameMode.ANDROID;
	}

	/**
	 * Seconds since the device booted; it does not jump when the clock is set.
	 */
	@Override
	public long getElapsedTime() {
		return SystemClock.elapsedRealtime() / 1000;
	}

	@Override
	public String getAppVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	@Override
	public String getAppName() {
		return getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
	}

	@Override
	public int getNotificationIcon() {
		return notificationIcon;
	}

	@Override
	public boolean getOtherActivityStartedFlag() {
		return otherActivityStarted;
	}

	/**
	 * 1 when the store app is installed, else 0.
	 */
	@Override
	public int isGoogleAppInstalled() {
		try {
			getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
			return 1;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * High-resolution art ships only in HD builds and is used on extra-high-density screens (the
	 * density at which the skin also goes HD).
	 */
	@Override
	public boolean isHDSupportedDevice() {
		return buildEnvHelper.isHDBuild() && isXHDPIDevice();
	}

	@Override
	public boolean isSuperHDDevice() {
		return getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XXHIGH;
	}

	@Override
	public boolean isXHDPIDevice() {
		return getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XHIGH;
	}

	/**
	 * How much larger the screen is than the game's base resolution.
	 */
	@Override
	public float zoomFactor() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int width = Math.max(metrics.widthPixels, metrics.heightPixels);
		int height = Math.min(metrics.widthPixels, metrics.heightPixels);
		return Math.min(width / (float) Config.BASE_WIDTH, height / (float) Config.BASE_HEIGHT);
	}

	@Override
	public void logMemoryStats() {
		AndroidUtils.logMemoryStats();
	}

	/**
	 * The system handles the power button; the pause it causes reaches the game through the
	 * Activity's lifecycle.
	 */
	@Override
	public void onPowerButtonPressed() {
	}

	@Override
	public void onHomePressed() {
		moveTaskToBack(true);
	}

	// ---- crash reports ----

	@Override
	public ICustomLogger getCustomLogger() {
		return AndroidCustomLogger.getInstance();
	}

	@Override
	public void logHandledExceptions(Exception e) {
		exceptionHandler.handleException(e);
	}

	@Override
	public void setCrittercismMetadata(String userId, String userName) {
		getCustomLogger().logKeyValuePair("user_id", userId);
		getCustomLogger().logKeyValuePair("user_name", userName);
	}

	/**
	 * No event of the library carries a list of installed apps, so there is nothing to send.
	 */
	@Override
	public void sendInstalledAppData() {
	}

	// ---- network ----

	@Override
	public boolean isNetworkConnected() {
		NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Without a network, the server calls are retried as soon as the device is connected again.
	 */
	@Override
	public synchronized boolean retryNetworkConnection() {
		if (isNetworkConnected()) {
			return true;
		}
		if (!waitingForNetwork) {
			waitingForNetwork = true;
			registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
		return false;
	}

	private synchronized void stopWaitingForNetwork() {
		if (waitingForNetwork) {
			waitingForNetwork = false;
			unregisterReceiver(networkReceiver);
		}
	}

	@Override
	public void registerToGCM() {
		if (!Config.GCM_ENABLED) {
			return;
		}
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		intent.setPackage("com.google.android.gsf");
		intent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		intent.putExtra("sender", buildEnvHelper.getProperty("gcm_sender_id"));
		startService(intent);
	}

	// ---- downloads ----

	@Override
	public boolean isStorageAvailable() {
		if (Config.ASSET_STORAGE == null) {
			return false;
		}
		File root = new File(Config.ASSET_STORAGE.assetsRootPath);
		return root.isDirectory() || root.mkdirs();
	}

	/**
	 * Makes the folder downloaded assets are stored in.
	 */
	@Override
	public void initializeAssetsFolder() {
		new File(Config.ASSET_STORAGE.assetsRootPath).mkdirs();
	}

	@Override
	public void downloadAssets(int downloadId, String subFolderName, String finalFileName, String urlTail, int priority) {
		StorageManager.startDownload(this, ATStorageManager.class, downloadId, subFolderName, finalFileName, urlTail, priority);
	}

	// ---- town ----

	@Override
	public void switchLocation(GameLocation location) {
		kiwiGame.switchLocation(location);
	}

	@Override
	public void visitNeighbour(SocialNeighbor socialNeighbor) {
		kiwiGame.visitNeighbour(socialNeighbor);
	}

	@Override
	public void returnHome() {
		kiwiGame.returnHome();
	}

	// ---- social, ads, offers ----

	@Override
	public INativeSocialHandler getSocialHandler(ISocialNetwork applicationObject) {
		if (applicationObject.getNetworkSource() == SocialNetworkSource.FACEBOOK) {
			return facebookSocialHandler;
		}
		return applicationObject.getNativeSocialHandler(this);
	}

	/**
	 * Facebook sign-in is not part of this build: the player is never signed in there, and every
	 * request to it fails.
	 */
	private static class SignedOutSocialHandler implements INativeSocialHandler {
		@Override
		public void request(SocialNetworkRequestHandler requestHandler) {
			requestHandler.onError("Not signed in");
		}

		@Override
		public void request(SocialNetworkRequestHandler requestHandler, SocialUser mySocialUser) {
			BaseSocialNetwork.onRequestStart();
			requestHandler.onError("Not signed in");
		}

		@Override
		public void logout(SocialNetworkRequestHandler requestHandler) {
			requestHandler.onComplete("", null);
		}

		@Override
		public void onResume() {
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Object data) {
		}

		@Override
		public boolean isLoggedIn(SocialNetworkSource source) {
			return false;
		}

		@Override
		public void sendAppRequest(Object activity, SocialNetworkRequestHandler socialNetworkRequestHandler) {
			BaseSocialNetwork.onRequestStart();
			socialNetworkRequestHandler.onError("Not signed in");
		}
	}

	@Override
	public void gplusone() {
		googleSocialHandler.plusOne();
	}

	@Override
	public void fetchVideoAd(Object owner, String section) {
		if (AdFlurryClient.providerName.equals(section)) {
			FlurryAds.fetchAd((Context) owner, AdFlurryClient.adSpace, (ViewGroup) findViewById(android.R.id.content), FlurryAdSize.FULLSCREEN);
		}
	}

	@Override
	public void showVideoAd(String section) {
		if (AdFlurryClient.providerName.equals(section)) {
			FlurryAds.displayAd(this, AdFlurryClient.adSpace, (ViewGroup) findViewById(android.R.id.content));
		}
	}

	@Override
	public void setVideoAdProviderPrioriy(String key, int precedence) {
		setPreferences(VIDEO_AD_PRIORITY_PREF + key, "" + precedence);
	}

	@Override
	public int getVideoAdProviderPrioriy(String key) {
		return Integer.parseInt(getPreferences(VIDEO_AD_PRIORITY_PREF + key, "0"));
	}

	/**
	 * Connects to Tapjoy and registers this server's currencies for the offer wall.
	 */
	@Override
	public void initializeTapjoy() {
		TapjoyConnect.requestTapjoyConnect(getApplicationContext(), TapjoyConfig.APP_ID, TapjoyConfig.APP_SECRET_KEY);
		TapjoyConfig.initializeCurrencyMap(buildEnvHelper.getEnvProperty("tapjoy_gold_currency_id"),
				buildEnvHelper.getEnvProperty("tapjoy_silver_currency_id"), buildEnvHelper.getEnvProperty("tapjoy_cheer_currency_id"),
				buildEnvHelper.getEnvProperty("tapjoy_axe_currency_id"));
	}
}
