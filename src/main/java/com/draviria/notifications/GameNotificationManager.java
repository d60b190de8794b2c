package com.draviria.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.draviria.Log.Log;
import com.draviria.util.Constants;
import com.draviria.util.UserPreference;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Schedules the game's local notifications as alarms. When an alarm goes off, its intent (whose
 * extras carry the notification) reaches the game's alarm receiver, whose class name the host
 * stores in the preference "game_receiver_class_name"; the receiver hands it to the notification
 * service, which shows, throttles or reschedules it.
 */
public class GameNotificationManager {
	private static final String TAG = GameNotificationManager.class.getSimpleName();

	public static final String RECEIVER_CLASS_PREF = "game_receiver_class_name";
	private static final String SCHEDULED_IDS_PREF = "scheduled_notification_ids";
	private static final String MAX_COUNT_PREF = "max_game_reminder_notifications";
	private static final int DEFAULT_MAX_COUNT = 100;

	/**
	 * Alarm id of the session-length event.
	 */
	public static final int SESSION_EVENT_ID = 5;

	private final Context context;
	private final UserPreference preferences;

	public GameNotificationManager(Context context, UserPreference preferences) {
		this.context = context;
		this.preferences = preferences;
	}

	/**
	 * Schedules notification id to show after delaySec seconds, with its throttling settings.
	 */
	public void scheduleEvent(int id, NotificationType type, String title, String text, String subType, String payload,
			int delaySec, int minTime, int throttleTime, int volume, int icon, int maxCount) {
		preferences.put(MAX_COUNT_PREF, "" + maxCount);
		Intent intent = notificationIntent(id, type, title, text, subType, payload, minTime, throttleTime, volume, icon, maxCount);
		if (intent != null) {
			setAlarm(id, intent, delaySec);
		}
	}

	/**
	 * Schedules the notification again after delaySec seconds (it was held back by throttling),
	 * keeping the last maximum count given.
	 */
	public void reschedule(int id, NotificationType type, String title, String text, String subType, String payload,
			int delaySec, int minTime, int throttleTime, int volume, int icon) {
		int maxCount = DEFAULT_MAX_COUNT;
		try {
			maxCount = Integer.parseInt(preferences.getString(MAX_COUNT_PREF, "" + DEFAULT_MAX_COUNT));
		} catch (NumberFormatException e) {
			// keeps the default
		}
		Intent intent = notificationIntent(id, type, title, text, subType, payload, minTime, throttleTime, volume, icon, maxCount);
		if (intent != null) {
			setAlarm(id, intent, delaySec);
		}
	}

	/**
	 * Schedules an alarm to the given receiver after delaySec seconds; keyValueExtras are extra
	 * name/value pairs (name, value, name, value...).
	 */
	public void scheduleEvent(Class<?> receiverClass, int uniqueKey, int delaySec, int icon, String[] keyValueExtras) {
		Intent intent = new Intent(context, receiverClass);
		intent.putExtra("ID", uniqueKey);
		intent.putExtra("notificationIcon", icon);
		if (keyValueExtras != null) {
			for (int i = 0; i + 1 < keyValueExtras.length; i += 2) {
				intent.putExtra(keyValueExtras[i], keyValueExtras[i + 1]);
			}
		}
		setAlarm(uniqueKey, intent, delaySec);
	}

	/**
	 * Schedules the session-length event: after delaySec seconds, if the session has not resumed,
	 * the receiver reports the session of sessionLength seconds ended by closeMode.
	 */
	public void scheduleSessionLengthEvent(int sessionLength, Constants.GAME_CLOSE_MODE closeMode, int startTime, int delaySec,
			int icon, int maxCount, Map<String, String> extras) {
		Intent intent = notificationIntent(SESSION_EVENT_ID, NotificationType.SESSION_EVENT, closeMode.toString(), "" + startTime,
				"", "" + sessionLength, 0, 0, 0, icon, maxCount);
		if (intent == null) {
			return;
		}
		if (extras != null) {
			for (Map.Entry<String, String> extra : extras.entrySet()) {
				intent.putExtra(extra.getKey(), extra.getValue());
			}
		}
		preferences.put("appStartTime", "" + startTime);
		setAlarm(SESSION_EVENT_ID, intent, delaySec);
	}

	/**
	 * When the game was closed, in epoch seconds; notifications are timed from it.
	 */
	public void setGameClosingTime(long epochSeconds) {
		preferences.put("appCloseTime", "" + epochSeconds);
	}

	public void cancelEvent(int id) {
		Class<?> receiverClass = getReceiverClass();
		if (receiverClass != null) {
			PendingIntent pending = PendingIntent.getBroadcast(context, id, new Intent(context, receiverClass), PendingIntent.FLAG_UPDATE_CURRENT);
			getAlarmManager().cancel(pending);
			pending.cancel();
		}
		Set<String> ids = getScheduledIds();
		ids.remove("" + id);
		saveScheduledIds(ids);
	}

	/**
	 * Cancels every alarm scheduled through this class.
	 */
	public void cancelAllNotifications() {
		for (String id : getScheduledIds()) {
			try {
				cancelEvent(Integer.parseInt(id));
			} catch (NumberFormatException e) {
				// a malformed entry is dropped below
			}
		}
		saveScheduledIds(new LinkedHashSet<String>());
	}

	private Intent notificationIntent(int id, NotificationType type, String title, String text, String subType, String payload,
			int minTime, int throttleTime, int volume, int icon, int maxCount) {
		Class<?> receiverClass = getReceiverClass();
		if (receiverClass == null) {
			return null;
		}
		Intent intent = new Intent(context, receiverClass);
		intent.putExtra("ID", id);
		intent.putExtra("notificationType", type.getName());
		intent.putExtra("notificationTitle", title);
		intent.putExtra("notificationString", text);
		intent.putExtra("notificationSubType", subType);
		intent.putExtra("notificationPayload", payload);
		intent.putExtra("notificationIcon", icon);
		intent.putExtra("notificationMinTime", minTime);
		intent.putExtra("throttleTime", throttleTime);
		intent.putExtra("volume", volume);
		intent.putExtra(MAX_COUNT_PREF, maxCount);
		return intent;
	}

	private void setAlarm(int id, Intent intent, int delaySec) {
		PendingIntent pending = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		long triggerAt = System.currentTimeMillis() + Math.max(0, delaySec) * 1000L;
		getAlarmManager().set(AlarmManager.RTC_WAKEUP, triggerAt, pending);
		Set<String> ids = getScheduledIds();
		ids.add("" + id);
		saveScheduledIds(ids);
		Log.d(TAG, "Alarm " + id + " set in " + delaySec + " s");
	}

	private AlarmManager getAlarmManager() {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	private Class<?> getReceiverClass() {
		String className = preferences.getString(RECEIVER_CLASS_PREF, "");
		if (className == null || className.length() == 0) {
			Log.e(TAG, "No alarm receiver set in the preference " + RECEIVER_CLASS_PREF);
			return null;
		}
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "Alarm receiver class not found: " + className, e);
			return null;
		}
	}

	private Set<String> getScheduledIds() {
		Set<String> ids = new LinkedHashSet<String>();
		String stored = preferences.getString(SCHEDULED_IDS_PREF, "");
		if (stored != null) {
			for (String id : stored.split(",")) {
				if (id.length() > 0) {
					ids.add(id);
				}
			}
		}
		return ids;
	}

	private void saveScheduledIds(Set<String> ids) {
		StringBuilder text = new StringBuilder();
		for (String id : ids) {
			if (text.length() > 0) {
				text.append(',');
			}
			text.append(id);
		}
		preferences.put(SCHEDULED_IDS_PREF, text.toString());
	}
}
