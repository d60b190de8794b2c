/*
 * Implements UserPreference over a single private SharedPreferences file and holds device and app
 * details captured once at construction through Utilities. String and boolean values are written
 * with commit and read with a fallback to the given default. getInstance keeps one instance,
 * replaces it when createNew is true, and registers each new instance with User. Several getters
 * replace spaces with underscores on the way out, so the stored values keep their spaces.
 */
package com.draviria.animaltown.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.user.User;
import com.draviria.social.FacebookUtility;
import com.draviria.util.UserPreference;
import com.draviria.util.Utilities;

public class AndroidUserPreference implements UserPreference {

	/**
	 * Every read, write and remove in this class uses this file name in MODE_PRIVATE.
	 */
	public static String SHARED_PREFS_NAME = "generalPreferences";
	public static String APP_CRASHED = "appcrashed";
	

	private static AndroidUserPreference userPreference = null;

	private Context context = null;
	private String email;
	private String deviceId;
	private String appVersion;
	private String releaseVersion;
	private String connectionDetails;
	private String packageName;
	private int sdkVersion;
	private String deviceManufacturer;
	private String deviceModel;
	private String carrierName;
	private String androidId;

	/**
	 * The constructor fills every cached device field at once, so the given context must already
	 * support those lookups.
	 */
	public AndroidUserPreference(Context context) {
		this.context = context;
		initializeUserPreferences(context);
	}

	/**
	 * Synchronized so that concurrent callers cannot build two instances. Passing createNew true
	 * rebuilds the instance, for example with a newer context, and re-reads all device details.
	 * User is then handed the new instance.
	 */
	public static synchronized AndroidUserPreference getInstance(boolean createNew, Context context) {
        if (userPreference == null || createNew) {
            userPreference = new AndroidUserPreference(context);
            User.setUserPreferences(userPreference);
        }
        return userPreference;
    }

	@Override
	public void put(String key, String value) {
		// commit writes synchronously before returning. The debug log prints "NULL" for a null
		// value.
		SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
		EventLogger.PREFERENCES.debug("Added String Pref Value for " +key +" : " + (value==null ? "NULL" : value));
	}

	@Override
	public void put(String key, boolean value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
		EventLogger.PREFERENCES.debug("Added Boolean Pref Value for " +key +" : " +value);
	}

	@Override
	public String getString(String key, String defaultValue) {
		// The default is returned both when the key is absent and when the read throws.
		String value = defaultValue;
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
			value = sharedPreferences.getString(key, defaultValue);
			
			EventLogger.PREFERENCES.debug("Pref Value for " +key +" : " +((value == null)? "NULL" : value));
		} catch (Exception ex) {
			ex.printStackTrace();
			value = defaultValue;
		}
		return value;
	}

	@Override
	public String getString(String key) {
		// Returns null when the key is absent.
		return getString(key, null);
	}

	@Override
	public boolean getBoolean(String key, boolean defaultValue) {
		boolean value = defaultValue;
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
			value = sharedPreferences.getBoolean(key, defaultValue);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return value;
	}

	@Override
	public boolean getBoolean(String key) {
		// Returns false when the key is absent or the read fails.
		return getBoolean(key, false);
	}	
	
	@Override
	public String getPrimaryEmail() {		
		return email;
	}

	/**
	 * @param email
	 *            the mailId to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public String getDeviceId() {		
		return deviceId;
	}

	/**
	 * @param deviceId
	 *            the deviceId to set
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * @return the appVersion
	 */
	@Override
	public String getAppVersion() {		
		return appVersion;
	}

	/**
	 * @param appVersion
	 *            the appVersion to set
	 */
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * @return the connectionDetails
	 */
	@Override
	public String getConnectionDetails() {		
		// Spaces become underscores, e.g. "a b c" is returned as "a_b_c". The stored field keeps
		// the spaces.
		return connectionDetails.replace(" ", "_");
	}

	/**
	 * @param connectionDetails
	 *            the connectionDetails to set
	 */
	public void setConnectionDetails(String connectionDetails) {
		this.connectionDetails = connectionDetails;
	}

	/**
	 * @return the packageName
	 */
	@Override
	public String getPackageName() {		
		return packageName;
	}

	/**
	 * @param packageName
	 *            the packageName to set
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * @return the sdkVersion
	 */
	@Override
	public int getSdkVersion() {		
		return sdkVersion;
	}

	/**
	 * @param sdkVersion
	 *            the sdkVersion to set
	 */
	public void setSdkVersion(int sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	/**
	 * @return the deviceManufacturer
	 */
	@Override
	public String getDeviceManufacturer() {		
		// Same space-to-underscore rewrite as getConnectionDetails.
		return deviceManufacturer.replace(" ", "_");
	}

	/**
	 * @param deviceManufacturer
	 *            the deviceManufacturer to set
	 */
	public void setDeviceManufacturer(String deviceManufacturer) {
		this.deviceManufacturer = deviceManufacturer;
	}

	/**
	 * @return the deviceModel
	 */
	@Override
	public String getDeviceModel() {		
		// Same space-to-underscore rewrite as getConnectionDetails.
		return deviceModel.replace(" ", "_");
	}

	/**
	 * @param deviceModel
	 *            the deviceModel to set
	 */
	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	/**
	 * @return the carrierName
	 */
	@Override
	public String getCarrierName() {		
		// Same space-to-underscore rewrite as getConnectionDetails.
		return carrierName.replace(" ", "_");
	}

	/**
	 * @param carrierName
	 *            the carrierName to set
	 */
	public void setCarrierName(String carrierName) {
		this.carrierName = carrierName;
	}

	/**
	 * Referrer value stored under the given key, "organic" when absent.
	 */
	@Override
	public String getReferrerDetails(String key) {
		// An absent key yields "organic". Spaces in the stored value are turned into underscores.
		return getString(key, "organic").replace(" ", "_");
	}

	/**
	 * Stores the release version and returns the platform release.
	 */
	public String setReleaseVersion(String releaseVersion) {
		// The return value is the platform's Build.VERSION.RELEASE, not the argument.
		// initializeUserPreferences ignores it.
		this.releaseVersion = releaseVersion;
		return Build.VERSION.RELEASE;
	}

	@Override
	public String getReleaseVersion() {
		return this.releaseVersion;
	}
	
	@SuppressWarnings("unused")
	private void setCountry(String country) {
		// Uses the same key that getUserLocation reads.
		put("kiwi_country_name_007", country);
	}

	@Override
	public String getUserLocation() {
		// Yields an empty string when no country has been stored.
		return getString("kiwi_country_name_007", "").replace(" ", "_");
	}
	/**
	 * @return the androidId
	 */
	@Override
	public String getAndroidId() {
		return androidId;
	}

	/**
	 * @param androidId the androidId to set
	 */
	private void setAndroidId(String androidId) {
		this.androidId = androidId;
	}
	
	/**
	 * Overwrites every cached field. It is public, so calling it again refreshes the device
	 * details without building a new instance.
	 */
	public void initializeUserPreferences(Context ctx) {
		setEmail(Utilities.getMailId(ctx));
		setDeviceId(Utilities.getDeviceId(ctx));
		setAppVersion(Utilities.getAppVersion(ctx));
		setConnectionDetails(Utilities.getConnectionDetails(ctx));
		// The package name is taken from the application context rather than from the passed
		// context.
		setPackageName(ctx.getApplicationContext().getPackageName());
		setSdkVersion(Utilities.getSdkVersion());
		setReleaseVersion(Utilities.getReleaseVersion());
		setDeviceManufacturer(Utilities.getDeviceManufacturerDetails());
		setDeviceModel(Utilities.getDeviceModel());
		setCarrierName(Utilities.getCarrierDetails(ctx));
		setAndroidId(Utilities.getAndroidID(ctx));
	}
	
	@Override
	public void addUnprocessedTransaction(String orderId, String lProductId,
			String lDeveloperPayload, boolean isProcessed, boolean isConsumed, String lPackageName, String purchaseToken,
			String notificationId, long purchaseTime, long purchaseState) {
	}
	
	@Override
	public boolean isPlanPurchaseTransactionEntryExists(String orderId) {
		return false;
	}
	
	@Override
	public void updateProcessedTransactionIsProcessed(String orderId, boolean isProcessed) {
		
	}
	
	@Override
	public void updateProcessedTransactionIsConsumed(String orderId, boolean isConsumed) {
	}
	
	@Override
	public void removeProcessedTransaction(String orderId) {
	}
	@Override
	public void remove(String key) {
		try {			
			SharedPreferences sharedPreferences = context.getSharedPreferences(AndroidUserPreference.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
			// Removing is skipped for absent keys, so no editor is opened and nothing is logged.
			// Any exception is printed and swallowed.
			if (sharedPreferences.contains(key)) {
			    SharedPreferences.Editor editor = sharedPreferences.edit();
			    editor.remove(key);
			    editor.commit();
			    EventLogger.PREFERENCES.debug("Removed Pref Value for " + key);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public int appMetricSampleSize() {
		// A fixed sample size of 10 is returned regardless of any stored preference.
		return 10;
	}
	
	@Override
	public String getFBAttributionId() {
		// Stays null if the attribution lookup throws.
		String attributionId = null;
		
		try {
			attributionId = FacebookUtility.getAttributionId(context.getContentResolver());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return attributionId;
	}
}
