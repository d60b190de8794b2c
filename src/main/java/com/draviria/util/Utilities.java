package com.draviria.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.draviria.Log.Log;
import com.draviria.backend.NetworkMonitor;
import com.draviria.backend.ServerSyncManager;
import com.draviria.events.EventManager;
import com.draviria.notifications.GameNotificationManager;
import com.draviria.services.CommonDownloadManager;
import com.draviria.services.IDownloadListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Entry point of the shared library: sets up events, the server sync layer and downloads, and
 * answers device questions from a Context. The first Context it is given is kept (as the
 * application context) for the parts that need one later.
 */
public class Utilities {
	private static final String TAG = "KIWI_UTILITIES";

	/**
	 * SharedPreferences file shared by the library, holding the install referrer's utm values.
	 */
	public static final String COMMON_PREFS_NAME = "commonPreferences";

	/**
	 * The notification scheduler, created by whoever needs it first.
	 */
	public static GameNotificationManager notificationManager;

	private static Context appContext;

	/**
	 * The application context given to the library, or null before any.
	 */
	public static Context getContext() {
		return appContext;
	}

	private static void rememberContext(Object context) {
		if (appContext == null && context instanceof Context) {
			Context ctx = (Context) context;
			appContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		}
	}

	/**
	 * First step at boot: where client events go, and whether they are sent.
	 */
	public static void bootInitializeKiwiLibrary(String eventsServerUrl, boolean sendEvents) {
		EventManager.initialize(eventsServerUrl, sendEvents);
	}

	/**
	 * Full set-up once the user is known: events with the user's details, logging, and the
	 * download manager's listener.
	 */
	public static void initializeKiwiLibrary(String eventsServerUrl, String userId, String appVersion, String packageName,
			boolean fileLogging, Object logLevel, String payerFlag, boolean sendEvents, UserPreference preferences,
			IDownloadListener downloadListener, int cdnMetricRequestCount, Object context, Object hdFlag) {
		rememberContext(context);
		EventManager.initialize(eventsServerUrl, sendEvents);
		EventManager.setUserDetails(userId, appVersion, packageName, payerFlag, String.valueOf(hdFlag));
		CommonDownloadManager.getDownloadManager(false).setDownloadListener(downloadListener);
		Log.d(TAG, "Library initialized for user " + userId + ", app " + packageName + " " + appVersion
				+ ", file logging " + fileLogging + ", log level " + logLevel + ", cdn metric count " + cdnMetricRequestCount);
	}

	/**
	 * Sizes the download manager: at most maxQueuedDownloads waiting, concurrentDownloads at once.
	 */
	public static void initDownloadManagerConfig(int maxQueuedDownloads, int concurrentDownloads) {
		CommonDownloadManager.configure(maxQueuedDownloads, concurrentDownloads);
	}

	/**
	 * Who hears of connection errors, and whether and where the sync layer batches its calls.
	 */
	public static void initNetworkConfig(NetworkMonitor networkMonitor, boolean batchingEnabled, String batchRequestsUrl) {
		ServerSyncManager.setNetworkConfig(networkMonitor, batchingEnabled, batchRequestsUrl);
	}

	/**
	 * The user's parameters sent with each batch. Also ends a neighbour visit's batch settings.
	 */
	public static void initializeBatchParams(UserPreference preferences, String userId) {
		String params = "user_id=" + userId;
		if (preferences != null) {
			params += "&app_version=" + preferences.getAppVersion() + "&device_id=" + preferences.getDeviceId();
		}
		ServerSyncManager.setBatchParams(params);
	}

	/**
	 * While visiting a neighbour, batches go to the neighbour game's batch URL and name the
	 * neighbour.
	 */
	public static void initializeFriendVisitParams(String friendUserId, String batchRequestsUrl) {
		ServerSyncManager.setFriendVisitParams(batchRequestsUrl, "friend_id=" + friendUserId);
	}

	/**
	 * Marks the user as a payer, for the library's events too.
	 */
	public static void setIsPayer(UserPreference preferences) {
		if (preferences != null) {
			preferences.put("payer_flag", "1");
		}
		EventManager.setPayerFlag("1");
	}

	/**
	 * The install referrer's values (utm_source, utm_campaign, utm_medium, utm_content,
	 * utm_other) from the common preferences; "" for those not set.
	 */
	public static Map<String, String> getReferrerDetailsFromCommonPrefs(Object context) {
		rememberContext(context);
		Map<String, String> details = new HashMap<String, String>();
		String[] keys = { "utm_source", "utm_campaign", "utm_medium", "utm_content", "utm_other" };
		SharedPreferences prefs = null;
		if (context instanceof Context) {
			prefs = ((Context) context).getSharedPreferences(COMMON_PREFS_NAME, Context.MODE_PRIVATE);
		}
		for (String key : keys) {
			details.put(key, prefs == null ? "" : prefs.getString(key, ""));
		}
		return details;
	}

	/**
	 * The first account e-mail on the device, or "" when none can be read.
	 */
	public static String getMailId(Context context) {
		rememberContext(context);
		try {
			Account[] accounts = AccountManager.get(context).getAccounts();
			for (Account account : accounts) {
				if (account.name != null && account.name.contains("@")) {
					return account.name;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Unable to read the accounts", e);
		}
		return "";
	}

	/**
	 * The telephony device id, or the Android id when it cannot be read.
	 */
	public static String getDeviceId(Context context) {
		rememberContext(context);
		String deviceId = null;
		try {
			TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephony != null) {
				deviceId = telephony.getDeviceId();
			}
		} catch (Exception e) {
			Log.e(TAG, "Unable to read the device id", e);
		}
		if (deviceId == null || deviceId.length() == 0) {
			deviceId = getAndroidID(context);
		}
		return deviceId;
	}

	public static String getAndroidID(Context context) {
		rememberContext(context);
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidId == null ? "" : androidId;
	}

	/**
	 * The versionName of the app's package, or "" when it cannot be read.
	 */
	public static String getAppVersion(Context context) {
		rememberContext(context);
		try {
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return version == null ? "" : version;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Unable to read the app version", e);
			return "";
		}
	}

	/**
	 * The active network's type name ("WIFI", "MOBILE"...), or "none".
	 */
	public static String getConnectionDetails(Context context) {
		rememberContext(context);
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected() && info.getTypeName() != null) {
				return info.getTypeName();
			}
		} catch (Exception e) {
			Log.e(TAG, "Unable to read the connection", e);
		}
		return "none";
	}

	/**
	 * The network operator's name, or "" when there is none.
	 */
	public static String getCarrierDetails(Context context) {
		rememberContext(context);
		try {
			TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephony != null && telephony.getNetworkOperatorName() != null) {
				return telephony.getNetworkOperatorName();
			}
		} catch (Exception e) {
			Log.e(TAG, "Unable to read the carrier", e);
		}
		return "";
	}

	public static String getDeviceManufacturerDetails() {
		return Build.MANUFACTURER;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getReleaseVersion() {
		return Build.VERSION.RELEASE;
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Lower case in the English locale, so the result does not depend on the device's language.
	 */
	public static String toLowerCase(String text) {
		return text.toLowerCase(Locale.ENGLISH);
	}

	public static String toUpperCase(String text) {
		return text.toUpperCase(Locale.ENGLISH);
	}
}
