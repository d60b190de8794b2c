/*
 * Builds each analytics event as an ordered string map and hands it to one background thread that
 * sends it, form-encoded, to the events server. The server URL, the send switch, the user details
 * and the waiting list are static state shared by all callers. logEvent and the setters touch that
 * state under the class lock, so a caller sees them in order. User details are copied into an
 * event when it is logged, not when it is sent, so setUserDetails must run before the events that
 * should carry them.
 */
package com.draviria.events;

import android.content.Context;

import com.draviria.Log.Log;
import com.draviria.backend.Utility;
import com.draviria.util.ServerResponseData;
import com.draviria.util.UserPreference;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Client (business-intelligence) events. Each log method builds one event: its name, its own
 * fields, the user's and device's details, and any extra fields; the event is POSTed, form
 * encoded, to the events server URL on a background thread. Events logged before the URL is
 * known wait (up to MAX_PENDING_EVENTS) and go out once it is set. A failed send is only logged.
 */
public class EventManager {
	/**
	 * Used only to log a failed send.
	 */
	private static final String TAG = "KIWI_EVENTS";
	/**
	 * Buffer cap: once 100 events are waiting, later ones are dropped and the older ones are kept.
	 */
	private static final int MAX_PENDING_EVENTS = 100;

	private static String eventsServerUrl;
	/**
	 * Starts true, so events logged before initialize are buffered rather than dropped.
	 */
	private static boolean sendEvents = true;
	private static String userId;
	private static String appVersion;
	private static String packageName;
	private static String payerFlag;
	private static String hdFlag;

	/**
	 * Guarded by the class lock; holds finished events, each with the user details of its own log
	 * time.
	 */
	private static final List<Map<String, String>> pendingEvents = new ArrayList<Map<String, String>>();

	/**
	 * A single worker sends events one at a time in the order they were submitted; as a daemon
	 * thread it does not keep the process alive.
	 */
	private static final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "ClientEvents");
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * Where events go, and whether they are sent at all. Waiting events go out now.
	 */
	public static synchronized void initialize(String serverUrl, boolean send) {
		eventsServerUrl = serverUrl;
		sendEvents = send;
		// With a null URL, or with sending off, the buffer is kept as it is, so a later initialize
		// with a URL and sending on still flushes it.
		if (eventsServerUrl != null && sendEvents) {
			for (Map<String, String> event : pendingEvents) {
				post(event);
			}
			// Cleared while still holding the lock, so no event logged in between can be lost by
			// this clear.
			pendingEvents.clear();
		}
	}

	public static synchronized void setUserDetails(String user, String version, String pkg, String payer, String hd) {
		userId = user;
		appVersion = version;
		packageName = pkg;
		payerFlag = payer;
		hdFlag = hd;
	}

	public static synchronized void setPayerFlag(String payer) {
		payerFlag = payer;
	}

	/**
	 * Forgets the waiting events (a new session starts); the user's details stay.
	 */
	public static synchronized void reset() {
		pendingEvents.clear();
	}

	public static void logAppStartEvent(UserPreference preferences, int loadTime, int level, int sessionStartTime) {
		// Numbers become strings through fields; for example, a loadTime of 1200 is sent as
		// "1200".
		Map<String, String> fields = fields("load_time", loadTime, "level", level, "session_start_time", sessionStartTime);
		logEvent("app_start", preferences, fields, null);
	}

	public static void logAppLoadCompleteEvent(UserPreference preferences, int loadTime, int level, int startTime, Map<String, String> extraParams) {
		Map<String, String> fields = fields("load_time", loadTime, "level", level, "start_time", startTime);
		logEvent("app_load_complete", preferences, fields, extraParams);
	}

	public static void logSessionStartEvent(UserPreference preferences, Map<String, String> extraParams) {
		// session_start has no fields of its own; the empty map keeps putAll in logEvent simple.
		logEvent("session_start", preferences, new LinkedHashMap<String, String>(), extraParams);
	}

	public static void logLocationStartEvent(UserPreference preferences, int loadTime, int level, int sessionStartTime,
			String location, String previousLocation) {
		Map<String, String> fields = fields("load_time", loadTime, "level", level, "session_start_time", sessionStartTime,
				"location", location, "prev_location", previousLocation);
		logEvent("location_start", preferences, fields, null);
	}

	public static void logBalanceSheetEvent(int level, int gold, int silver, int axe, int cheer, int xp, int happiness, String extra) {
		Map<String, String> fields = fields("level", level, "gold", gold, "silver", silver, "axe", axe, "cheer", cheer,
				"xp", xp, "happiness", happiness, "extra", extra);
		logEvent("balance_sheet", null, fields, null);
	}

	public static void logMetricsEvent(int requestCount, ServerResponseData responseData, int diffTime, int loadTime,
			int assetLoadTime, int gameLoadTime, int downloadTime) {
		logMetricsEvent(requestCount, responseData, diffTime, loadTime, assetLoadTime, gameLoadTime, downloadTime, null);
	}

	public static void logMetricsEvent(int requestCount, ServerResponseData responseData, int diffTime, int loadTime,
			int assetLoadTime, int gameLoadTime, int downloadTime, Map<String, String> extraParams) {
		Map<String, String> fields = fields("request_count", requestCount, "diff_time", diffTime, "load_time", loadTime,
				"asset_load_time", assetLoadTime, "game_load_time", gameLoadTime, "download_time", downloadTime);
		// Response fields are added only when there is a response; none of their keys clash with
		// the timing keys above.
		if (responseData != null) {
			fields.putAll(fields("response_time", responseData.responseTime, "response_size", responseData.responseSize,
					"status_code", responseData.statusCode, "url", responseData.url));
		}
		logEvent("metrics", null, fields, extraParams);
	}

	public static void logExceptionEvent(Throwable e, boolean isUnhandled, int level) {
		// A null exception is sent as "", whereas other null values passed to fields become the
		// text "null".
		Map<String, String> fields = fields("exception", e == null ? "" : e.toString(), "unhandled", isUnhandled, "level", level);
		logEvent("exception", null, fields, null);
	}

	public static void logFacebookShareEvent(int level, String network, UserDetail userDetail, String manufacturer,
			String deviceModel, String achievement, String achievementDetail, String creationTime) {
		Map<String, String> fields = fields("level", level, "network", network, "manufacturer", manufacturer,
				"device_model", deviceModel, "achievement", achievement, "achievement_detail", achievementDetail,
				"creation_time", creationTime);
		if (userDetail != null) {
			fields.putAll(fields("utm_source", userDetail.utmSource, "utm_campaign", userDetail.utmCampaign,
					"utm_medium", userDetail.utmMedium, "utm_content", userDetail.utmContent, "country", userDetail.country));
		}
		logEvent("social_share", null, fields, null);
	}

	public static void logForceUpdateEvent(int level, String minVersion, String appVersionName, int payer) {
		Map<String, String> fields = fields("level", level, "min_version", minVersion, "app_version_name", appVersionName,
				"payer_flag", payer);
		logEvent("force_update", null, fields, null);
	}

	public static void logGenericPopupEvent(Object eventType, int level, String popupName, String action, Map<String, String> extraParams) {
		Map<String, String> fields = fields("level", level, "popup", popupName, "action", action);
		// The event name is the String form of eventType; a null eventType gives "null".
		logEvent(String.valueOf(eventType), null, fields, extraParams);
	}

	public static void logGooglePlus1Event(int level, String eventName) {
		logEvent("plus_one", null, fields("level", level, "action", eventName), null);
	}

	public static void logJamPopupEvent(int level, String source, String actionTaken, String assetId, String questId, String activityId) {
		Map<String, String> fields = fields("level", level, "source", source, "action", actionTaken, "asset_id", assetId,
				"quest_id", questId, "activity_id", activityId);
		logEvent("jam_popup", null, fields, null);
	}

	public static void logNotificationEvent(String type, String subType, String payload, String action, int notificationId,
			UserPreference preferences) {
		Map<String, String> fields = fields("notification_type", type, "notification_sub_type", subType,
				"notification_payload", payload, "action", action, "notification_id", notificationId);
		logEvent("notification", preferences, fields, null);
	}

	public static void logNotificationSettingEvent(int level, String setting, boolean isOn) {
		logEvent("notification_setting", null, fields("level", level, "setting", setting, "enabled", isOn), null);
	}

	public static void logSessionLengthEvent(Context context, int sessionLength, String closeMode, UserPreference preferences,
			Map<String, String> extraParams) {
		Map<String, String> fields = fields("session_length", sessionLength, "close_mode", closeMode);
		logEvent("session_length", preferences, fields, extraParams);
	}

	public static void logSessionPrimitiveLengthEvent(UserPreference preferences, int sessionLength, int level, String closeMode,
			Map<String, String> extraParams) {
		Map<String, String> fields = fields("session_length", sessionLength, "level", level, "close_mode", closeMode);
		logEvent("session_primitive_length", preferences, fields, extraParams);
	}

	public static void logTapjoyEventNotification(String eventName, String actionId, int level) {
		logEvent("tapjoy", null, fields("tapjoy_event", eventName, "action_id", actionId, "level", level), null);
	}

	public static void logVideoAdEvent(Object eventType, int level, String action, Map<String, String> extraParams) {
		logEvent(String.valueOf(eventType), null, fields("level", level, "action", action), extraParams);
	}

	/**
	 * A map of the given name/value pairs, in order; each value as its String form.
	 */
	private static Map<String, String> fields(Object... namesAndValues) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		// Reads pairs while a full pair remains, so a trailing unpaired name is ignored: ("a", 1,
		// "b") gives {a=1}. A repeated name keeps its first position but takes the last value.
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			map.put(String.valueOf(namesAndValues[i]), String.valueOf(namesAndValues[i + 1]));
		}
		return map;
	}

	private static synchronized void logEvent(String eventName, UserPreference preferences, Map<String, String> fields,
			Map<String, String> extraParams) {
		Map<String, String> event = new LinkedHashMap<String, String>();
		event.put("event", eventName);
		// Seconds since the epoch by integer division; for example, 12345678 ms gives "12345".
		event.put("event_time", String.valueOf(System.currentTimeMillis() / 1000));
		// Each header value is included only once it has been set.
		if (userId != null) {
			event.put("user_id", userId);
		}
		if (appVersion != null) {
			event.put("app_version", appVersion);
		}
		if (packageName != null) {
			event.put("package_name", packageName);
		}
		if (payerFlag != null) {
			event.put("payer_flag", payerFlag);
		}
		if (hdFlag != null) {
			event.put("hd", hdFlag);
		}
		if (preferences != null) {
			// String.valueOf turns a null id into the text "null" rather than failing.
			event.put("device_id", String.valueOf(preferences.getDeviceId()));
			event.put("android_id", String.valueOf(preferences.getAndroidId()));
			event.put("os_id", String.valueOf(preferences.getSdkVersion()));
		}
		// Order matters: header values, then fields, then extraParams, each putAll replacing
		// earlier keys. For example, extraParams {level=7} replaces the level from fields, and an
		// "event" key would even rename the event.
		event.putAll(fields);
		if (extraParams != null) {
			event.putAll(extraParams);
		}
		// With sending off the event is built and then dropped, not buffered.
		if (!sendEvents) {
			return;
		}
		// With no URL yet the event waits; the 101st waiting event is discarded.
		if (eventsServerUrl == null) {
			if (pendingEvents.size() < MAX_PENDING_EVENTS) {
				pendingEvents.add(event);
			}
			return;
		}
		post(event);
	}

	private static void post(final Map<String, String> event) {
		// Captures the URL at submission time, so queued sends keep their target even if
		// initialize later changes it; both callers hold the class lock here.
		final String url = eventsServerUrl;
		sender.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// The encoded body goes to Utility.readFromUrl with the captured URL; any
					// response is ignored.
					Utility.readFromUrl(url, encode(event));
				} catch (IOException e) {
					// An IOException is logged with the event name and is not retried.
					Log.e(TAG, "Unable to send event " + event.get("event") + ": " + e.getMessage());
				}
			}
		});
	}

	private static String encode(Map<String, String> event) throws UnsupportedEncodingException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> field : event.entrySet()) {
			// Puts '&' between pairs, never before the first one.
			if (body.length() > 0) {
				body.append('&');
			}
			// Keys and values are encoded as UTF-8 URL form values, with a null value sent as
			// empty; for example, {event=app start, level=3} becomes event=app+start&level=3.
			body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
		}
		return body.toString();
	}
}
