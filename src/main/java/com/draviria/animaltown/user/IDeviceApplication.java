/*
 * Declares the services the game core asks of its host: game start and boot, database copying and
 * paths, temporary database helpers, device display traits, preferences and locale, network state,
 * video ads, social login and crash logging. Game code reaches an implementation through
 * KiwiGame.deviceApp. The download code in this package uses it to open a temporary helper on the
 * user tables database before its queries and to release it afterwards.
 */
package com.draviria.animaltown.user;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.crashreport.ICustomLogger;
import com.draviria.social.INativeSocialHandler;
import com.draviria.social.ISocialNetwork;
import com.draviria.social.data.SocialNeighbor;
import com.draviria.util.UserPreference;

public interface IDeviceApplication {
	
	public boolean initializeGame(boolean freshStart);
	
	public boolean bootInitializeGame(boolean freshStart);
	
	public boolean copyDatabases();

	public boolean clearApplicationDataBase();
	
	public boolean handleMarketVersionError();
	
	public float zoomFactor();
	
	public long getElapsedTime();
	
	public void logMemoryStats();
	
	public void exit();
	
	public String getAppVersionName();
	
	public String getAppName();
	
	public ICustomLogger getCustomLogger();
	
	public int getNotificationIcon();
	
	public void copyGameDbToServiceDb();
	
	public UserPreference getPreference();

	public boolean isStorageAvailable();
	
	public void releaseConnectionSource();

	/**
	 * Returns nothing, so the caller gets no handle from it; it is the counterpart of
	 * releaseConnectionSource.
	 */
	public void getConnectionSource();
	
	public void onDbCorruption(Exception e);

	public void onDbSecurityError();

	/**
	 * The first parameter is a database type despite its name. UserDownloads passes USER_TABLES_DB
	 * with DatabaseLoader.class and calls releaseTempHelper with the same two arguments once its
	 * work ends, in a finally block where that work can throw.
	 */
	public void getTempHelper(GenericDbHelper.DbType readOnly, Class loader);	
	
	public void releaseTempHelper(GenericDbHelper.DbType dbType, Class loader);
	
	public void setCrittercismMetadata(String userId,String userName);

	public boolean getOtherActivityStartedFlag();
	
	public void setLanguagePreferences(String langSwitch, String langswitchval);
	
	public boolean isHDSupportedDevice();
	
	public boolean isSuperHDDevice();
	
	public boolean isXHDPIDevice();
	
	void gplusone();
	
	void sendInstalledAppData();
	
	void onPowerButtonPressed();
	
	void onHomePressed();
	
	void returnHome();
	
	void setLocaleCode();
	
	void initializeAssetsFolder();
	
	int isGoogleAppInstalled();
	
	String getGameDatabasePath();
	
	String getUserDatabasePath();
	
	String getApkGameDatabaseName();
	
	String getApkUserDatabaseName();
	
	/**
	 * Receives the asset count, app name, storage key and secret, and retry count as plain
	 * arguments, so the caller supplies the credentials.
	 */
	void downloadAssets(int noOfAssetsTodownload, String appName, String awsKey, String awsSecret, int noOfRetry);
	
	void switchLocation(GameLocation type);
	
	void showNoSpaceErrorDialog();
	
	void suppressNoSpaceErrorDialog();
	
	void visitNeighbour(SocialNeighbor socialNeighbor);
	
	public String getPreferences(String channel, String key);

	public void setPreferences(String channel, String value);
	
	public String getRealEnv();
	
	public String getUserLocaleCode();
	
	public void initDb();
	
	public void preBootInitialize();
	
	public void afterInitialize();
	
	public void afterFirstRender();
	
	public String getLangSwitch();

	public void logHandledExceptions(Exception e);
	
	public INativeSocialHandler getSocialHandler(ISocialNetwork applicationObject);
	
	public void showVideoAd(String section);
	
	public void fetchVideoAd(Object owner, String section);
	
	public void registerToGCM();
	
	public Config.GameMode getGameMode();
	
	/**
	 * Returned as Object so the core carries no platform types; callers must cast to the type the
	 * host actually provides.
	 */
	public Object getContextObject();
	
	public Object getHandlerObject();
	
	public boolean isFirstTimePlay();
	
	/**
	 * The precedence is stored under the key and read back by getVideoAdProviderPrioriy with the
	 * same key.
	 */
	public void setVideoAdProviderPrioriy(String key, int precedence);
	
	public int getVideoAdProviderPrioriy(String key);
	
	public boolean retryNetworkConnection();
	
	public boolean isNetworkConnected();
	
	public void fireStaticDiffLoaderTask();

	public void initializeTapjoy();
}
