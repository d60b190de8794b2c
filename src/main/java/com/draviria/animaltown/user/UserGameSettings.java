/*
 * Caches the player's sound, music, HD and notification switches in static fields backed by user
 * preferences. initialize must run before the getters are used: until then every field reads
 * false. On the first run, detected by a missing app creation time, it writes defaults with music,
 * sound and all three notification kinds enabled, then loads the values into the cache. Each
 * setter updates the cache and the stored preference. Music and sound also pause or resume audio,
 * and notification changes are logged as events with the player's XP level.
 */
package com.draviria.animaltown.user;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.sound.SoundManager;
import com.draviria.animaltown.util.IUserPrefs;
import com.draviria.animaltown.util.Utility;
import com.draviria.events.EventManager;

public class UserGameSettings {
	private static boolean isMusicOn;
	private static boolean isHDSupportOn;
	private static boolean isSoundOn;
	private static boolean isSocialNotificationsOn;
	private static boolean isHarvestNotificationsOn;
	private static boolean isReminderNotificationsOn;

	public static void initialize(){
		// The creation time doubles as the first-run marker, so defaults are written exactly once;
		// clearing it would reset them on the next start.
		if (User.getPreference(Config.APP_CREATION_TIME) == null) {
			User.setPreference(Config.APP_CREATION_TIME,
					String.valueOf(Utility.getCurrentEpochTimeOnServer()));
			User.setPreference(Config.MUSIC_SETTING, true);
			User.setPreference(Config.SOUND_SETTING, true);
			User.setPreference("isSocialNotificationsOn", true);
			User.setPreference("isHarvestNotificationsOn", true);
			User.setPreference("isReminderNotificationsOn", true);
		}

		loadUserGameSettings();
	}

	private static void loadUserGameSettings() {
		isMusicOn = User.getBooleanPreference(Config.MUSIC_SETTING);
		// HD support lives in a separate string preference read as "true" or "false", defaulting
		// to off when absent.
		isHDSupportOn = IUserPrefs.IS_HD_SUPPORT_ON.getPrefsValue("" , "false").equals("true");
		isSoundOn = User.getBooleanPreference(Config.SOUND_SETTING);
		isSocialNotificationsOn = User
				.getBooleanPreference("isSocialNotificationsOn");
		isHarvestNotificationsOn = User
				.getBooleanPreference("isHarvestNotificationsOn");
		isReminderNotificationsOn = User
				.getBooleanPreference("isReminderNotificationsOn");
	}

	public static void setMusic(boolean value) {
		// Acting only on a real change avoids rewriting the preference and pausing or resuming
		// audio that is already in that state.
		if (isMusicOn != value) {
			isMusicOn = value;
			User.setPreference(Config.MUSIC_SETTING, value);
			if(value){
				SoundManager.resumeBackgroundSound();
			}else{
				SoundManager.pauseBackgroundSound();
			}
		}
	}
		
	/**
	 * Unlike the other setters, this one writes through every time without checking for a change
	 * and touches no other subsystem.
	 */
	public static void setHDSupport(boolean value) {
		isHDSupportOn = value;
		String isOn = value ? "true" : "false";
		IUserPrefs.IS_HD_SUPPORT_ON.setPrefsValueOnInit("", isOn);
	}
	
	public static void setSound(boolean value) {
		if (isSoundOn != value) {
			isSoundOn = value;
			User.setPreference(Config.SOUND_SETTING, value);
			if(value){
				SoundManager.resumeAmbientSounds();
			}else{
				SoundManager.pauseAmbientSounds();
			}
		}
	}
	
	public static void setSocialNotifications(boolean value) {
		if (isSocialNotificationsOn != value) {
			isSocialNotificationsOn = value;
			User.setPreference("isSocialNotificationsOn", value);
			// Each notification kind is logged with its own category label: "Social", "game_play"
			// or "game_reminder".
			EventManager.logNotificationSettingEvent(
					User.getLevel(DbResource.Resource.XP), "Social",
					isSocialNotificationsOn);
		}
	}
	
	public static void setHarvestNotifications(boolean value) {
		if (isHarvestNotificationsOn != value) {
			isHarvestNotificationsOn = value;
			User.setPreference("isHarvestNotificationsOn", value);
			EventManager.logNotificationSettingEvent(
					User.getLevel(DbResource.Resource.XP), "game_play",
					isHarvestNotificationsOn);
		}
	}
	
	public static void setReminderNotifications(boolean value) {
		if (isReminderNotificationsOn != value) {
			isReminderNotificationsOn = value;
			User.setPreference("isReminderNotificationsOn", value);
			EventManager.logNotificationSettingEvent(
					User.getLevel(DbResource.Resource.XP), "game_reminder",
					isReminderNotificationsOn);
		}
	}
	
	public static boolean getMusic() {
		return isMusicOn;
	}
	
	public static boolean getHDSupport() {
		return isHDSupportOn;
	}
	
	public static String getHDSupportText() {
		return isHDSupportOn ? "ON" : "OFF";
	}
	
	public static boolean getSound() {
		return isSoundOn;
	}
	
	public static boolean getSocialNotifications() {
		return isSocialNotificationsOn;
	}
	
	public static boolean getHarvestNotifications() {
		return isHarvestNotificationsOn;
	}

	public static boolean getReminderNotifications() {
		return isReminderNotificationsOn;
	}
}
