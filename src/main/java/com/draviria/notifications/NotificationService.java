/*
 * Decides whether an alarm-delivered notification is shown now or sent back to be scheduled for
 * later. The notification type comes from the last dot-separated segment of the intent action.
 * Per-type daily counters and last-shown timestamps are kept as strings in UserPreference, in
 * seconds since the epoch. The decision weighs them against a daily volume, a throttle interval,
 * the time since the app closed, a daily cap and an allowed hour window. When a notification must
 * wait, the shared Utilities.notificationManager is asked to reschedule it with a delay in
 * seconds. Shown notifications open the game activity class and are logged through EventManager.
 */
package com.draviria.notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.draviria.Log.Log;
import com.draviria.events.EventManager;
import com.draviria.util.Constants;
import com.draviria.util.UserPreference;
import com.draviria.util.Utilities;

import java.util.Calendar;

/**
 * Abstract so that a subclass supplies scheduleNextGameReminderAlarm. The decision logic runs
 * through the four-argument onStartCommand, which needs a UserPreference; the platform override
 * does no work.
 */
public abstract class NotificationService extends Service {
	public static PowerManager.WakeLock wakeLock;
	private static final String TAG = NotificationService.class.getSimpleName();
	/**
	 * Fallback small icon, used when the intent carries no icon extra or an icon of 0.
	 */
	public static final int BTN_PLUS = android.R.drawable.btn_plus;
	
	public void onCreate()
	{
		super.onCreate();
		
	}
	
	/**
	 * Platform entry point: it ignores the intent and returns START_NOT_STICKY, so the system does
	 * not recreate the service after killing it.
	 */
	public int onStartCommand(Intent intent,int flags,int startId)
	{
		return START_NOT_STICKY;
	}
	
	/**
	 * Not an override, so the system never calls this; a caller must invoke it with the preference
	 * store, and all work goes to handleCommandNew.
	 */
	public int onStartCommand(Intent intent,int flags,int startId, UserPreference preference)
	{
		handleCommandNew(intent, startId, preference);
		
		return START_NOT_STICKY;
	}
	
	
	/**
	 * Handles the command passed to the service.
	 * */
	private void handleCommand(Intent intent,int startId, UserPreference preference)
	{
		// Without preferences no counters can be checked, so the same intent is re-broadcast 300
		// seconds later through scheduleIntentForNotification.
		if(preference == null)
		{
			long delay = 300;	// 5 mins
			scheduleIntentForNotification(intent, delay);			
			return;
		}
		
		// Counters are stored as strings and parsed here, so a non-numeric stored value throws
		// NumberFormatException; the start time is parsed as int and then widened to long.
		int gameReminderCurrentNotificationCount =  Integer.parseInt(preference.getString("current_game_reminder_notifications", "0"));
		long counterStartTime = Integer.parseInt(preference.getString("notificationStartTime", "0"));
		int lastNotificationShownTime = Integer.parseInt(preference.getString("lastNotificationShownTime", "0"));
		int notificationsShownToday = Integer.parseInt(preference.getString("notificationsShownToday", "0"));
		long appCloseTime = Long.parseLong(preference.getString("appCloseTime", "0"));
	
		// Limits come from intent extras in seconds; a missing volume defaults to 0, which makes
		// every game reminder or game play alarm take the volume-reached branch.
		int notificationMinTime = intent.getIntExtra("notificationMinTime", 0);
		int notificationThrottleTime = intent.getIntExtra("throttleTime", 0);
		int notificationVolume = intent.getIntExtra("volume", 0);
		int maxGameReminderNotifications = intent.getIntExtra("max_game_reminder_notifications", 100);
	
		
		long currentSystemTime = System.currentTimeMillis()/1000;
		// If no close time was recorded (0), the time since close is set equal to the minimum
		// time, so the minimum-time check passes.
		long timeSinceAppClose = (appCloseTime == 0) ? notificationMinTime : (currentSystemTime - appCloseTime);
		// With no previous notification (0), the gap is set equal to the throttle time, so the
		// first notification is never throttled.
		long timeDiff = (lastNotificationShownTime == 0) ? notificationThrottleTime : (currentSystemTime - lastNotificationShownTime);

			//get the notification type from intent.
			NotificationType action = getActionFromIntent(intent);
			if(action != null)
			{
				// The day is a rolling 86400-second window from the stored start time, not a
				// calendar day; e.g. start 1000 and now 87400 gives a difference of 86400, so the
				// counters reset.
				if(currentSystemTime - counterStartTime >= 86400)	// It's a new day
				{
					//Reset start time and notifications shown
					preference.put("notificationStartTime", "" + currentSystemTime);
					preference.put("notificationsShownToday", "0");
					counterStartTime = currentSystemTime;
					notificationsShownToday = 0;
				}
				String notificationString = intent.getStringExtra("notificationString");
				String notificationTitle = intent.getStringExtra("notificationTitle");
				String notificationType = intent.getStringExtra("notificationType");
				String notificationSubType = intent.getStringExtra("notificationSubType");
				String notificationPayLoad = intent.getStringExtra("notificationPayload");
				int id = intent.getIntExtra("ID", 0);
				int notificationIcon = intent.getIntExtra("notificationIcon", BTN_PLUS);
				// An explicit icon of 0 is treated the same as a missing one.
				notificationIcon = (notificationIcon == 0) ? BTN_PLUS : notificationIcon;
				Log.d(TAG, "Alarm id=" + id);
				Log.d(TAG, "notificationMinTime=" + notificationMinTime);
				Log.d(TAG, "notificationsShownToday=" + notificationsShownToday);
				Log.d(TAG, "notificationVolume=" + notificationVolume);
				Log.d(TAG, "notificationThrottleTime=" + notificationThrottleTime);
				Log.d(TAG, "timeSinceAppClose=" + timeSinceAppClose);
				Log.d(TAG, "timeDiff=" + timeDiff);
				//*************Push Notification
				switch(action) {
					// Push notifications skip the volume and throttle checks and leave the
					// counters untouched.
					case PUSH_NOTIFICATION:{
						showNotification(notificationTitle, notificationString, notificationType, 
								notificationSubType, notificationPayLoad, id, notificationIcon, preference, action);
					}
					break;
					//**************Game Reminder
					case GAME_REMINDER:
					// Both reminder kinds share one set of counters, and the throttle reschedule
					// below always passes GAME_REMINDER as the type.
					case LIMITED_TIME_GAME_REMINDER:{
						//Check volume is not reached
						if(notificationsShownToday < notificationVolume)
						{
							//Check throttletime is not reached
							if(timeDiff >= notificationThrottleTime)
							{
								//both volume and throttling conditions met. Now display notification
								showNotification(notificationTitle, notificationString, notificationType,
										notificationSubType, notificationPayLoad, id, notificationIcon, preference, action);
								// The time is stored in seconds, cast to int, so the gap can be
								// compared with later readings.
								preference.put("lastNotificationShownTime" , "" + (int)(System.currentTimeMillis()/1000));
								++notificationsShownToday;
								preference.put("notificationsShownToday" , "" + notificationsShownToday);
								++gameReminderCurrentNotificationCount;
								preference.put("current_game_reminder_notifications", "" + gameReminderCurrentNotificationCount);
								// The next reminder is chained through the subclass only while the
								// lifetime reminder count stays below the maximum (default 100).
								if(gameReminderCurrentNotificationCount < maxGameReminderNotifications)
								{
									Log.d(TAG, "Scheduling next Game reminder");
									scheduleNextGameReminderAlarm(id, notificationIcon);
								}
							}
							else
							{
								//throttling time condition not met. so reschedule with remaining time
								//Check if manager has been initialised
								if(Utilities.notificationManager == null)
									Utilities.notificationManager = new GameNotificationManager(getApplicationContext(), preference);
								// The delay is the remaining throttle time plus one second; e.g.
								// throttle 3600 and gap 3000 gives 601 seconds.
								if(Utilities.notificationManager != null)
									Utilities.notificationManager.reschedule(id, NotificationType.GAME_REMINDER, notificationTitle, notificationString, 
											notificationSubType, notificationPayLoad, (int)(notificationThrottleTime-timeDiff+1), notificationMinTime, 
											notificationThrottleTime, notificationVolume, notificationIcon);
							}
						}
						else
						{
							// Volume is reached. So re-schedule it for next day
							if(gameReminderCurrentNotificationCount < maxGameReminderNotifications)
							{
								//Check if manager has been initialised
								if(Utilities.notificationManager == null)
									Utilities.notificationManager = new GameNotificationManager(getApplicationContext(), preference);
								// The delay runs to the end of the current 24-hour window; e.g.
								// start 1000 and now 50000 gives 1000+86400-50000 = 37400 seconds.
								if(Utilities.notificationManager != null)
									Utilities.notificationManager.scheduleEvent(id, action, notificationTitle, notificationString, notificationSubType, 
											notificationPayLoad, (int)(counterStartTime+ 86400-currentSystemTime), notificationMinTime, notificationThrottleTime, 
											notificationVolume, notificationIcon, maxGameReminderNotifications);
							}
						}
					}
					break;
					//**************Game play notification
					case GAME_PLAY:{
						//Check volume is not reached
						if(notificationsShownToday < notificationVolume)
						{
							//Check for minimum time since app exit and throttling
							if(timeSinceAppClose >= notificationMinTime && timeDiff >= notificationThrottleTime)
							{
								//Both conditions met, so show notification.
								showNotification(notificationTitle, notificationString, notificationType,
										notificationSubType, notificationPayLoad, id, notificationIcon, preference, action);
								preference.put("lastNotificationShownTime" , "" + (int)(System.currentTimeMillis()/1000));
								++notificationsShownToday;
								preference.put("notificationsShownToday" , "" + notificationsShownToday);
							}
							else
							{
								Log.d(TAG, "time diff and timeSinceAppClose conditions hit");
								//Check if timethrottle condition hits and reschedule
								if(timeDiff >= notificationThrottleTime && timeSinceAppClose < notificationMinTime)
								{
									//Check if manager has been initialised
									if(Utilities.notificationManager == null)
										Utilities.notificationManager = new GameNotificationManager(getApplicationContext(), preference);
									if(Utilities.notificationManager != null)
										Utilities.notificationManager.reschedule(id, NotificationType.GAME_PLAY, notificationTitle, notificationString, 
											notificationSubType, notificationPayLoad, (int)(notificationMinTime-timeSinceAppClose), notificationMinTime, 
											notificationThrottleTime, notificationVolume, notificationIcon);
								}
								else
								{
									// Check if min time condition did not hit then reschedule
									if(timeDiff < notificationThrottleTime && timeSinceAppClose >= notificationMinTime)
									{
										//Check if manager has been initialised
										if(Utilities.notificationManager == null)
											Utilities.notificationManager = new GameNotificationManager(getApplicationContext(), preference);
										if(Utilities.notificationManager != null)
											Utilities.notificationManager.reschedule(id, NotificationType.GAME_PLAY, notificationTitle, notificationString, 
												notificationSubType, notificationPayLoad, (int)(notificationThrottleTime-timeDiff+10), notificationMinTime, 
												notificationThrottleTime, notificationVolume, notificationIcon);
									}
								}
							}
						}
						else
						{
							//Notification volume hit so reschedule
							Log.d(TAG, "Notification volume hit");
							//Check if manager has been initialised
							if(Utilities.notificationManager == null)
								Utilities.notificationManager = new GameNotificationManager(getApplicationContext(), preference);
							// Daily volume reached, so the alarm is pushed to the end of the
							// 24-hour window, computed as counterStartTime+86400-now.
							if(Utilities.notificationManager != null)
								Utilities.notificationManager.reschedule(id, NotificationType.GAME_PLAY, notificationTitle, notificationString, 
										notificationSubType, notificationPayLoad, (int)(counterStartTime+ 86400-currentSystemTime), notificationMinTime, notificationThrottleTime, 
										notificationVolume, notificationIcon);
						}
					}
					break;
				}
			}
		
	}
	
	/**
	 * Handles the command passed to the service.
	 * */
	private void handleCommandNew(Intent intent,int startId, UserPreference preference)
	{
		// Same fallback as in handleCommand: with no preferences the intent is retried in 300
		// seconds.
		if(preference == null)
		{
			long delay = 300;	// 5 mins
			scheduleIntentForNotification(intent, delay);			
			return;
		}
		
		//Get notification type from intent
		NotificationType action=getActionFromIntent(intent);
		// An action that maps to no NotificationType ends the handling with nothing shown or
		// rescheduled.
		if(action == null)
			return;
		
		// These stay 0 for push notifications, so for those the timing values below fall back to
		// the limits themselves.
		int gameReminderCurrentNotificationCount = 0;
		long counterStartTime = 0;
		int lastNotificationShownTime = 0;
		int notificationsShownToday = 0;
		
		// Allowed hours are stored as strings and default to 10 through 23; both ends are
		// inclusive when compared with the 0-23 hour of day.
		int notificationWindowStart = Integer.parseInt(preference.getString("notificationWindowStart", "10"));
		int notificationWindowEnd = Integer.parseInt(preference.getString("notificationWindowClose", "23"));
		
		if(action==NotificationType.GAME_REMINDER){
			gameReminderCurrentNotificationCount =  Integer.parseInt(preference.getString("current_game_reminder_notifications", "0"));
			counterStartTime = Integer.parseInt(preference.getString("gameReminderNotificationStartTime", "0"));
			lastNotificationShownTime = Integer.parseInt(preference.getString("gameReminderLastNotificationShownTime", "0"));
			notificationsShownToday = Integer.parseInt(preference.getString("gameReminderNotificationsShownToday", "0"));
			
		}
		else if(action==NotificationType.GAME_PLAY){
			counterStartTime = Integer.parseInt(preference.getString("gamePlayNotificationStartTime", "0"));
			lastNotificationShownTime = Integer.parseInt(preference.getString("gamePlayLastNotificationShownTime", "0"));
			notificationsShownToday = Integer.parseInt(preference.getString("gamePlayNotificationsShownToday", "0"));
		}
		else if(action==NotificationType.FEATURE_REMINDER){
			//Feature reminders share the game reminder start time and count
			counterStartTime = Integer.parseInt(preference.getString("gameReminderNotificationStartTime", "0"));
			// Feature reminders read the game reminder start time and lifetime count but keep
			// their own daily count; they have no last-shown time, so the throttle check is never
			// applied to them.
			notificationsShownToday = Integer.parseInt(preference.getString("playReminderNotificationsShownToday", "0"));
			gameReminderCurrentNotificationCount =  Integer.parseInt(preference.getString("current_game_reminder_notifications", "0"));
			
		}
		int totalNotificationShownToday = 0;
		// The sum of the three per-kind daily counts is checked against the shared daily cap; it
		// is read again after a possible reset below.
		totalNotificationShownToday = Integer.parseInt(preference.getString("gameReminderNotificationsShownToday", "0"))
									+Integer.parseInt(preference.getString("gamePlayNotificationsShownToday", "0"))
									+Integer.parseInt(preference.getString("playReminderNotificationsShownToday", "0"));
		
		long appCloseTime = Long.parseLong(preference.getString("appCloseTime", "0"));
	
		int notificationMinTime = intent.getIntExtra("notificationMinTime", 0);
		int notificationThrottleTime = intent.getIntExtra("throttleTime", 0);
		int notificationVolume = intent.getIntExtra("volume", 0);
		int maxGameReminderNotifications = intent.getIntExtra("max_game_reminder_notifications", 100);
		// The daily cap covers all three kinds together and defaults to 5, while the volume extra
		// limits a single kind.
		int maxTotalNotifications = Integer.parseInt(preference.getString("maxNotificationDaily", "5"));
		
		long currentSystemTime = System.currentTimeMillis()/1000;
		long timeSinceAppClose = (appCloseTime == 0) ? notificationMinTime : (currentSystemTime - appCloseTime);
		// For kinds without a stored last-shown time this equals the throttle time.
		long timeDiff = (lastNotificationShownTime == 0) ? notificationThrottleTime : (currentSystemTime - lastNotificationShownTime);

		// Hour of day in the device's default time zone, used for the window checks.
		Calendar cal = Calendar.getInstance();
		int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
			// Expiry of a window resets the start times and all three daily counts together,
			// whichever kind triggered it; push notifications never trigger the reset.
			if(action != NotificationType.PUSH_NOTIFICATION && currentSystemTime - counterStartTime >= 86400)	// It's a new day
			{
				//Reset start time and notifications shown
				preference.put("gameReminderNotificationStartTime", "" + currentSystemTime);
				preference.put("gamePlayNotificationStartTime", "" + currentSystemTime);
				preference.put("gameReminderNotificationsShownToday", "0");
				preference.put("gamePlayNotificationsShownToday", "0");
				preference.put("playReminderNotificationsShownToday", "0");
				counterStartTime = currentSystemTime;
				notificationsShownToday = 0;
			}

			//Get the total notification to check limit of the notification. 
			totalNotificationShownToday = Integer.parseInt(preference.getString("gameReminderNotificationsShownToday", "0"))
			+Integer.parseInt(preference.getString("gamePlayNotificationsShownToday", "0"))
			+Integer.parseInt(preference.getString("playReminderNotificationsShownToday", "0"));
			
			String notificationString = intent.getStringExtra("notificationString");
			String notificationTitle = intent.getStringExtra("notificationTitle");
			String notificationType = intent.getStringExtra("notificationType");
			String notificationSubType = intent.getStringExtra("notificationSubType");
			String notificationPayLoad = intent.getStringExtra("notificationPayload");
			int id = intent.getIntExtra("ID", 0);
			int notificationIcon = intent.getIntExtra("notificationIcon", BTN_PLUS);
			notificationIcon = (notificationIcon == 0) ? BTN_PLUS : notificationIcon;
			Log.d(TAG, "In handle command");
			Log.d(TAG, "Alarm id=" + id);
			Log.d(TAG, "notificationMinTime=" + notificationMinTime);
			Log.d(TAG, "notificationsShownToday=" + notificationsShownToday);
			Log.d(TAG, "notificationVolume=" + notificationVolume);
			Log.d(TAG, "notificationThrottleTime=" + notificationThrottleTime);
			Log.d(TAG, "timeSinceAppClose=" + timeSinceAppClose);
			Log.d(TAG, "timeDiff=" + timeDiff);
			Log.d(TAG, "hourOfDay=" + hourOfDay);

			// Each toggle defaults to true when unset; feature reminders read the same key as game
			// reminders, so one setting controls both.
			boolean canShowGamePlayNotification = preference.getBoolean("isHarvestNotificationsOn", true);
			boolean canShowGameReminderNotification = preference.getBoolean("isReminderNotificationsOn", true);
			boolean canShowSocialNotification = preference.getBoolean("isSocialNotificationsOn", true);
			boolean canShowFeatureReminderNotification = preference.getBoolean("isReminderNotificationsOn", true);
					
			// Initialize the manager instance
			if(Utilities.notificationManager == null)
				Utilities.notificationManager = new GameNotificationManager(getApplicationContext(), preference);
			boolean showNotificationNow;
			
			switch(action) {
				//************Handle Push notification
				case PUSH_NOTIFICATION:{
						// Hours are compared inclusively; with the defaults 10 and 23, a push
						// shown at any time from 10:00 to 23:59 passes.
						if(hourOfDay >= notificationWindowStart && hourOfDay <= notificationWindowEnd){
						Log.d(TAG, "work done");
						showNotification(notificationTitle, notificationString, notificationType, 
							notificationSubType, notificationPayLoad, id, notificationIcon, preference, action);
						}
						else{
							// Whole hours until the window opens, kept within 0-23 by the modulo;
							// e.g. hour 2 with start 10 gives (10-2+24)%24 = 8, so 28800 seconds
							// later at the same minute.
							long delay = ((notificationWindowStart - hourOfDay + 24) % 24) * 3600;
							Log.d(TAG, "HourOfDay not in Allowed Time"+ hourOfDay);
							if(Utilities.notificationManager != null)
								Utilities.notificationManager.reschedule(id, NotificationType.PUSH_NOTIFICATION, notificationTitle, notificationString, 
									notificationSubType, notificationPayLoad, (int)delay, 0, 0, 0, notificationIcon);
							
						}
				}
					break;
					//**************Game Reminder
					case GAME_REMINDER:{
						// When reminders are switched off the alarm is dropped, with no
						// reschedule.
						if(canShowGameReminderNotification){
							//Check volume is not reached and is within notification window
							
							if(hourOfDay >= notificationWindowStart && hourOfDay <= notificationWindowEnd){
								showNotificationNow = true;
							}
							else{
								showNotificationNow = false;
								Log.d(TAG,"hourofDay not in window");
								if(Utilities.notificationManager != null)
									Utilities.notificationManager.reschedule(id, NotificationType.GAME_REMINDER, notificationTitle, notificationString, 
										notificationSubType, notificationPayLoad, (int)((notificationWindowStart - hourOfDay + 24) % 24)*3600, notificationMinTime, 
										notificationThrottleTime, notificationVolume, notificationIcon);
							}
							
							if(showNotificationNow == true)
							{
								// Both the shared daily cap and this kind's own volume must still
								// have room.
								if(totalNotificationShownToday < maxTotalNotifications && notificationsShownToday < notificationVolume)
								{
									//Check throttletime is not reached
									if(timeDiff >= notificationThrottleTime)
									{
										Log.d(TAG, "timeDiff >=notificationThrottleTime");
										Log.d(TAG, "show notification!total=" + totalNotificationShownToday + "max=" + maxTotalNotifications);
										//both volume and throttling conditions met. Now display notification
										showNotification(notificationTitle, notificationString, notificationType,
												notificationSubType, notificationPayLoad, id, notificationIcon, preference, action);
										// The last-shown time is stored per kind, so game play
										// throttling is not affected by reminders.
										preference.put("gameReminderLastNotificationShownTime" , "" + (int)(System.currentTimeMillis()/1000));
										++notificationsShownToday;
										preference.put("gameReminderNotificationsShownToday" , "" + notificationsShownToday);
										++gameReminderCurrentNotificationCount;
										preference.put("current_game_reminder_notifications", "" + gameReminderCurrentNotificationCount);
										if(gameReminderCurrentNotificationCount < maxGameReminderNotifications)
										{
											Log.d(TAG, "Scheduling next Game reminder");
											scheduleNextGameReminderAlarm(id, notificationIcon);
										}
									}
									else
									{
										Log.d(TAG,"Gamereminder otherwise case");
										//throttling time condition not met. so reschedule with remaining time
										if(Utilities.notificationManager != null)
											Utilities.notificationManager.reschedule(id, NotificationType.GAME_REMINDER, notificationTitle, notificationString, 
													notificationSubType, notificationPayLoad, (int)(notificationThrottleTime-timeDiff+10), notificationMinTime, 
													notificationThrottleTime, notificationVolume, notificationIcon);
										
									}
								}
								else
								{
									// Volume is reached. So re-schedule it for next day given the max game reminder count is not reached
									Log.d(TAG, "volume hit!");
									// Reached when either the cap or the volume is full; the
									// reminder is scheduled again for the end of the 24-hour
									// window only while the lifetime count is below the maximum.
									if(gameReminderCurrentNotificationCount < maxGameReminderNotifications)
									{
										if(Utilities.notificationManager != null)
											Utilities.notificationManager.scheduleEvent(id, action, notificationTitle, notificationString, notificationSubType, 
													notificationPayLoad, (int)(counterStartTime+ 86400-currentSystemTime), notificationMinTime, notificationThrottleTime, 
													notificationVolume, notificationIcon, maxGameReminderNotifications);
									}
								}
							}
						}
					}
					break;
					//**************Game play notification
					case GAME_PLAY:{
						
						// Game play uses its own toggle key, separate from the reminder toggle.
						if(canShowGamePlayNotification){
							//Check volume is not reached and is within notification window
							if(hourOfDay >= notificationWindowStart && hourOfDay <= notificationWindowEnd){
								showNotificationNow = true;
							}
							else{
								showNotificationNow = false;
								Log.d(TAG, "HourOfDay not in window");
								// Outside the window the delay is the throttle time, not the hours
								// until the window opens as in the other cases.
								if(Utilities.notificationManager != null)
									Utilities.notificationManager.reschedule(id, NotificationType.GAME_PLAY, notificationTitle, notificationString, 
										notificationSubType, notificationPayLoad, notificationThrottleTime, notificationMinTime, 
										notificationThrottleTime, notificationVolume, notificationIcon);
							}
							if(showNotificationNow == true)
							{
								if(totalNotificationShownToday < maxTotalNotifications && notificationsShownToday < notificationVolume)
								{
									//Check for minimum time since app exit and throttling
									if(timeSinceAppClose >= notificationMinTime && timeDiff >= notificationThrottleTime)
									{
										//Both conditions met, so show notification.
										Log.d(TAG, "show notification!total=" + totalNotificationShownToday + "max=" + maxTotalNotifications);
										showNotification(notificationTitle, notificationString, notificationType,
												notificationSubType, notificationPayLoad, id, notificationIcon, preference, action);
										preference.put("gamePlayLastNotificationShownTime" , "" + (int)(System.currentTimeMillis()/1000));
										++notificationsShownToday;
										preference.put("gamePlayNotificationsShownToday" , "" + notificationsShownToday);
									}
									else
									{
										//Check if timethrottle condition hits and reschedule
										if(timeDiff >= notificationThrottleTime && timeSinceAppClose < notificationMinTime)
										{
											Log.d(TAG, "timeDiff >=notificationThrottleTime && timeSinceAppClose < notificationMinTime");
											if(Utilities.notificationManager != null)
												Utilities.notificationManager.reschedule(id, NotificationType.GAME_PLAY, notificationTitle, notificationString, 
														notificationSubType, notificationPayLoad, (int)(notificationMinTime-timeSinceAppClose), notificationMinTime, 
														notificationThrottleTime, notificationVolume, notificationIcon);
												
										}
										else
										{
											// Check if min time condition did not hit then reschedule
											if(timeDiff < notificationThrottleTime)
											{
												Log.d(TAG, "timeDiff < notificationThrottleTime");
												if(Utilities.notificationManager != null)
													Utilities.notificationManager.reschedule(id, NotificationType.GAME_PLAY, notificationTitle, notificationString, 
															notificationSubType, notificationPayLoad, (int)(notificationThrottleTime-timeDiff+10), notificationMinTime, 
															notificationThrottleTime, notificationVolume, notificationIcon);													
											}
										}
									}
								}
								else
								{
									//Notification volume hit so reschedule
									Log.d(TAG, "Notification volume hit");
									// Cap or volume full, so the wait runs to the end of the
									// 24-hour window.
									if(Utilities.notificationManager != null)
										Utilities.notificationManager.reschedule(id, NotificationType.GAME_PLAY, notificationTitle, notificationString, 
												notificationSubType, notificationPayLoad, (int)(counterStartTime+ 86400-currentSystemTime), notificationMinTime, notificationThrottleTime, 
												notificationVolume, notificationIcon);
								}
							}
						}
					}
					break;
					case FEATURE_REMINDER:{
						Log.d(TAG, "In feature reminder");
						if(canShowFeatureReminderNotification){
							Log.d(TAG,"Showing new feature reminder");
							if(hourOfDay >= notificationWindowStart && hourOfDay <= notificationWindowEnd){
								showNotificationNow = true;
							}
							else{
								showNotificationNow = false;
								Log.d(TAG,"hourofDay not in window");
								if(Utilities.notificationManager != null)
									Utilities.notificationManager.reschedule(id, NotificationType.FEATURE_REMINDER, notificationTitle, notificationString, 
											notificationSubType, notificationPayLoad, (int)((notificationWindowStart - hourOfDay + 24) % 24)*3600, notificationMinTime, 
											notificationThrottleTime, notificationVolume, notificationIcon);
							}
							// The cap is checked here and the volume inside; when either is full,
							// nothing is shown or rescheduled.
							if(showNotificationNow && (totalNotificationShownToday < maxTotalNotifications) )
							{
								if(notificationsShownToday < notificationVolume)
								{
										Log.d(TAG,"Showing Notification");
										// Parts of the message are separated by "//"; show the first part now
										String[] curNotificationString = notificationString.split("//");
										if(curNotificationString.length>1)
										notificationString = notificationString.substring(curNotificationString[0].length() + 2);
										Log.d(TAG, "Current notification string length" + curNotificationString[0].length());
										Log.d(TAG, "New substring" + notificationString);
										// Only the first segment is shown; the remainder stays in
										// notificationString for the follow-up event.
										showNotification(notificationTitle, curNotificationString[0], notificationType, 
												notificationSubType, notificationPayLoad, id, notificationIcon, preference, action);
										++notificationsShownToday;
										preference.put("playReminderNotificationsShownToday", ""+notificationsShownToday);
										// Feature reminders count toward the same lifetime total
										// as game reminders.
										++gameReminderCurrentNotificationCount;
										preference.put("current_game_reminder_notifications", ""+gameReminderCurrentNotificationCount);
										
										// if still string remains
										if(Utilities.notificationManager != null && curNotificationString.length>1 && gameReminderCurrentNotificationCount < maxGameReminderNotifications ){
											// The remainder is queued after the throttle time, so
											// each later alarm shows the next segment; this call
											// passes ID 4 and an empty payload rather than the
											// incoming id and payload.
											Utilities.notificationManager.scheduleEvent(4, NotificationType.FEATURE_REMINDER, notificationTitle, notificationString, 
													notificationSubType, "", notificationThrottleTime, notificationMinTime, 
													notificationThrottleTime, notificationVolume, notificationIcon, maxGameReminderNotifications);
										Log.d(TAG, "Scheduling the next notification");
										}
										
										
								}
							}
						}
					}
				}
	}
	
	/**
	 * Gets the notification type from the last segment of the intent action.
	 * 
	 * @param intent Intent used to start the alarms
	 * @return the notification type, or null if none matches.
	 * */
	private NotificationType getActionFromIntent(Intent intent)
	{
		NotificationType action = null;
		
		// The action's last dot-separated segment is looked up; e.g. an action ending in
		// ".GAME_PLAY" looks up "GAME_PLAY".
		String str = intent.getAction();
		if(str != null)
		{
			// An action such as "." splits into an empty array because trailing empty strings are
			// dropped, which this length check guards against.
			String[] items = str.split("\\.");
			if(items.length > 0)
				action = NotificationType.getValue(items[items.length - 1]);
		}
		
		return action;
	}
	
	/**
	 * Schedules the intent. If you want to pass the intent again, then this method is used
	 * */
	private void scheduleIntentForNotification(Intent intent, long time)
	{
		// The ID extra is used as the request code, so a pending broadcast with the same code and
		// an equal intent is replaced; FLAG_UPDATE_CURRENT swaps in the new extras.
		int notificationID = intent.getIntExtra("ID", 0);
		PendingIntent alarmIntent = PendingIntent.getBroadcast(this, notificationID, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// The delay is given in seconds and cast to int before being added to the current time.
		calendar.add(Calendar.SECOND, (int)time);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// RTC_WAKEUP fires at a wall-clock time and wakes the device if it is asleep.
		alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
	}
	
	/**
	 * Display notification to user
	 * */
	private void showNotification(String notificationTitle, String notificationString, String notificationType, String notificationSubType, String notificationPayLoad,
									                                                                 	int notificationID, int notificationIcon, UserPreference preference, NotificationType action)
	{
		// A null message means nothing is shown and no event is logged.
		if(notificationString != null)
		{
			Intent notificationIntent;
			try
			{
				// If building the launch intent throws, the stack trace is printed and nothing is
				// shown.
				notificationIntent = new Intent(this, getGameActivityClass(preference));
				notificationIntent.putExtra("FROM_NOTIFICATION", true);
				notificationIntent.putExtra("notificationType", notificationType);
				notificationIntent.putExtra("notificationTitle", notificationTitle);
				notificationIntent.putExtra("notificationSubType", notificationSubType);
				notificationIntent.putExtra("notificationString", notificationString);
				notificationIntent.putExtra("ID", notificationID);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return;
			}
			
			//First lets find whether the particular notification is already pending
			PendingIntent existingIntent = PendingIntent.getActivity(this, notificationID, notificationIntent, PendingIntent.FLAG_NO_CREATE);
			if(existingIntent == null)
			{
				//Notification does not exist. So let's create it
				Log.d(TAG, "Notification does not exist. creating notification");
				// FLAG_ONE_SHOT makes the tap intent usable once; the notification id doubles as
				// the request code.
				PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationID, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
				long when = System.currentTimeMillis();
				// Icon, ticker text and timestamp are passed to the Notification constructor, and
				// setLatestEventInfo sets the title and text of the expanded view.
				Notification notification = new Notification(notificationIcon, notificationString, when);
				CharSequence contentString = notificationTitle;
				CharSequence contentExpandedString = notificationString;
				notification.setLatestEventInfo(this, contentString, contentExpandedString, pendingIntent);
				// Default sound and vibration are added, and FLAG_AUTO_CANCEL removes the
				// notification when it is tapped.
				notification.defaults |= Notification.DEFAULT_SOUND;
				notification.defaults |= Notification.DEFAULT_VIBRATE;
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				displayNotification(notificationID, notification, action);
				
				// The "displayed" event is logged only when a new notification was actually
				// posted.
				EventManager.logNotificationEvent(notificationType, notificationSubType, notificationPayLoad, "displayed", notificationID, preference);
			}
			else
			{
				Log.d(TAG, "Notification already exists, doing nothing");
			}
		}
	}
	
	/**
	 * Returns the Game activity class as a string.
	 * */
	private String getGameActivityClassName(UserPreference prefs)
	{
		// When the key is unset, the fallback is the key text itself, which is then passed to
		// Class.forName.
		return prefs.getString("game_activity_class_name", "game_activity_class_name");
	}
	
	/**
	 * Return the Game activity class as object of any of its instance.
	 * */
	private Class<?> getGameActivityClass(UserPreference prefs)
	{
		try
		{
			// The class is resolved once and cached in a static field; later calls return the
			// cached value.
			if(Constants.GAME_ACTIVITY_CLASS == null)
			{
				//Check the string variables first. If they are already not null, we can just use them
				if(Constants.GAME_ACTIVITY_CLASS_NAME != null && !Constants.GAME_ACTIVITY_CLASS_NAME.equals(""))
					Constants.GAME_ACTIVITY_CLASS = Class.forName(Constants.GAME_ACTIVITY_CLASS_NAME);
				else
				{
					//Get it from the stored preferences
					String gameActivityClassName = getGameActivityClassName(prefs);
					Constants.GAME_ACTIVITY_CLASS = Class.forName(gameActivityClassName);
					android.util.Log.d("ATAlarmReceiver", "Static variables for Game_ACTIVITY are null");
				}
			}
		}
		catch(Exception e)
		{
			// Lookup failures are only printed, so the method returns null when the class was
			// never resolved.
			e.printStackTrace();
		}
		return Constants.GAME_ACTIVITY_CLASS;
	}
	
	/**
	 * Displays notification to user
	 * */
	private void displayNotification(int notificationID, Notification notification, NotificationType action)
	{
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		//Call cancel before calling update in order to push the notification back to the notification screen.
		mNotificationManager.cancel(notificationID);
		// Because the id is reused, a new notification with the same id replaces the earlier one.
		mNotificationManager.notify(notificationID, notification);
	}
	
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
	}

	public void onDestroy()
	{
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Returning null means no client can bind; the service only serves start requests.
		return null;
	}
	
	public boolean onUnbind(Intent intent)
	{
		return super.onUnbind(intent);
	}
	
	public void onRebind(Intent intent)
	{
		super.onRebind(intent);
	}

	/**
	 * Called after a game reminder is shown, while the lifetime count is below its maximum, to set
	 * up the next reminder.
	 */
	public abstract void scheduleNextGameReminderAlarm(int notificationId, int notificationIcon);
	
}
