/*
 * Abstract broadcast receiver: subclasses implement onReceive and call processIntent, which
 * decides whether an alarm intent is forwarded to a notification service. The service intent
 * copies the alarm's extras. With no user preference it is forwarded unconditionally; otherwise
 * the notificationType extra selects the handling. Reminder-like types are dropped while the app
 * is in the foreground and otherwise get a package-qualified action. Session events are logged
 * directly and never start the service. Forwarding first acquires the static wake lock held in
 * NotificationService.
 */
package com.draviria.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.draviria.Log.Log;
import com.draviria.events.EventManager;
import com.draviria.util.Constants;
import com.draviria.util.UserPreference;
import com.draviria.util.Utilities;

import java.util.HashMap;
import java.util.Map;

/**
 * Class used for handling Notification alarm broadcasts
 * @see android.content.BroadcastReceiver
 * @see com.draviria.notifications.NotificationType
 */
public abstract class AlarmReceiver extends BroadcastReceiver {
	private static final String TAG = AlarmReceiver.class.getSimpleName();
	
	@Override
	public abstract void onReceive(Context context, Intent intent);
	
	public void processIntent(Context context, Intent intent, Class notificationServiceClass, UserPreference userPreference, boolean isAppInForeground) {
		Intent service = new Intent(context, notificationServiceClass);
		// The service receives the same extras the alarm carried.
		service.putExtras(intent);
		
		// A null preference bypasses every type check, including the foreground filter.
		if(userPreference == null){
			sendNotificationIntent(context, service);
			return;
		}
		
		String notificationType = intent.getStringExtra("notificationType");
		if(notificationType == null){
			Log.d(TAG, "Notification Type for the intent " + intent + " is null, doing nothing");
			return;
		}
		
		Log.d(TAG, "Processing notification type : " + notificationType);
		
		// Lookup ignores case; an unknown name makes valueOf throw.
		NotificationType nType = NotificationType.getValue(notificationType);
		
		switch (nType) {
		case GAME_REMINDER:
		case LIMITED_TIME_GAME_REMINDER:
		case GAME_PLAY:
		case FEATURE_REMINDER:
		case PUSH_NOTIFICATION:
			if (isAppInForeground) return;
			// For example, package "a.b" with type "GAME_REMINDER" gives the action
			// "a.b.game_reminder".
			String action = getActionForIntent(context, Utilities.toLowerCase(notificationType));
			service.setAction(action);
			break;
		case SESSION_EVENT:
			// Session data travels in the generic notification extras: the payload holds the
			// played length, the title holds the close mode and the string holds the start time.
			String playedLength = intent.getStringExtra("notificationPayload");
			String closeMode = intent.getStringExtra("notificationTitle");
			String startTime = intent.getStringExtra("notificationString");
			Map<String, String> config = new HashMap<String, String>();
			if(intent.hasExtra("level_xp")){
				config.put("level_xp", intent.getStringExtra("level_xp"));
			}
			if(intent.hasExtra("level_aura")){
				config.put("level_aura", intent.getStringExtra("level_aura"));
			}
			if (isAppInForeground) {
				if (closeMode.equalsIgnoreCase(Constants.GAME_CLOSE_MODE.PAUSE.toString())) {
					return;
				}
			}

			String lastStartTimeRecordedString = userPreference.getString("appStartTime", "0");
			// Parsed outside the try, unlike the alarm's own values.
			int lastStartTimeRecorded = Integer.parseInt(lastStartTimeRecordedString);

			try {
				int startTimeInt = Integer.parseInt(startTime);
				Log.d(TAG, "Comparing " + startTimeInt + " with " + lastStartTimeRecorded);
				// Logs only when the alarm's start time matches the recorded one, then resets it
				// to "0" so the same session is not logged twice; parse failures are printed and
				// ignored.
				if (startTimeInt == lastStartTimeRecorded) {
					EventManager.logSessionLengthEvent(context, Integer.parseInt(playedLength), closeMode, userPreference, config);
					userPreference.put("appStartTime", "0");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Session events never start the service.
			return;
		// Daily bonus and unlisted types are forwarded whether or not the app is in the
		// foreground.
		case DAILY_BONUS:
			break;
		default:
			// allow default intent processing
		}
		sendNotificationIntent(context, service);
	}
	
	private void sendNotificationIntent(Context context, Intent service){
		// The partial wake lock is created lazily, shared statically and acquired only if not
		// already held; it is not released here.
		if(NotificationService.wakeLock == null){
			PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
			NotificationService.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
		}
		if(!NotificationService.wakeLock.isHeld()){
			NotificationService.wakeLock.acquire();
		}
		if(NotificationService.wakeLock.isHeld()){
			Log.d(TAG, "launching service");
			context.startService(service);
		}else{
			Log.d(TAG, "not starting the service");
		}
	}
	
	private static final String getActionForIntent(Context context, String action){
		return context.getPackageName()+"."+action;
	}
}
