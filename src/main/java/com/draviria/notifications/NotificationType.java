/*
 * Lists the notification kinds carried as strings in intents, with a lowercase string form, lookup
 * that ignores case, and fixed ids for the alarms of three reminder types.
 */
package com.draviria.notifications;

import com.draviria.util.Utilities;

public enum NotificationType {
	PUSH_NOTIFICATION,
	GAME_REMINDER,
	LIMITED_TIME_GAME_REMINDER,
	GAME_PLAY,
	GAME_PRE_PROGRAM,
	DAILY_BONUS,
	SESSION_EVENT,
	FEATURE_REMINDER;
	
	public static final int GAME_REMINDER_NOTIFICATION_ID = 1;
	public static final int LIMITED_REMINDER_NOTIFICATION_ID = 2;
	public static final int PUSH_NOTIFICATION_ID = 3;
	public static final int FEATURE_REMINDER_NOTIFICATION_ID = 4;
	
	/**
	 * GAME_REMINDER, LIMITED_TIME_GAME_REMINDER and FEATURE_REMINDER map to 1, 2 and 4; every
	 * other type, including PUSH_NOTIFICATION, returns defaultValue.
	 */
	public static int getAlarmIndex(NotificationType nType, int defaultValue){
		int alarmIndex = defaultValue;
		if(nType.equals(NotificationType.GAME_REMINDER)){
			alarmIndex = GAME_REMINDER_NOTIFICATION_ID;
		}else if(nType.equals(NotificationType.LIMITED_TIME_GAME_REMINDER)){
			alarmIndex = LIMITED_REMINDER_NOTIFICATION_ID;
		}else if(nType.equals(NotificationType.FEATURE_REMINDER)){
			alarmIndex = FEATURE_REMINDER_NOTIFICATION_ID;
		}
		return alarmIndex;
	}
	
	public String getName(){
		return Utilities.toLowerCase(name());
	}
	
	/**
	 * For example, "game_play" gives GAME_PLAY; an unknown name throws IllegalArgumentException.
	 */
	public static NotificationType getValue(String name){
		return NotificationType.valueOf(Utilities.toUpperCase(name));
	}
}
