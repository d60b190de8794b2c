/*
 * Wraps a GameNotificationManager to schedule and cancel the game's local notifications with a
 * fixed title and icon. For each kind (game reminders, feature reminders and gameplay
 * notifications) it fills in throttling and timing limits from GameParameter. Each method skips
 * the notification work when no GameNotificationManager was supplied. It also tracks play sessions
 * through static KiwiGame fields, adding each session's length to a running total when the game
 * closes and scheduling a session-length event from it.
 */
package com.draviria.animaltown.notifications;

import com.badlogic.gdx.Gdx;
import com.draviria.Log.Log;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserGameSettings;
import com.draviria.animaltown.util.Utility;
import com.draviria.events.EventManager;
import com.draviria.notifications.GameNotificationManager;
import com.draviria.notifications.NotificationType;
import com.draviria.util.Constants;
import com.draviria.util.UserPreference;
import com.draviria.util.Utilities;

import java.util.HashMap;
import java.util.Map;

public class AnimalTownNotificationManager {
    public static int GAME_PLAY_MULTIPLIER = 1000000;
    private String notificationTitle = Config.GAME_NAME;
    private String TAG = AnimalTownNotificationManager.class.getName();
    private GameNotificationManager gameNotificationManager = null;
    private int notificationIcon;

    public AnimalTownNotificationManager(GameNotificationManager gNM, int notificationIcon) {
        this.gameNotificationManager = gNM;
        this.notificationIcon = notificationIcon;
    }

    /**
     * Reads the isReminderNotificationsOn flag that gates game reminders.
     */
    public boolean getReminderNotifications(UserPreference userPreference) {
        return userPreference.getBoolean("isReminderNotificationsOn");
    }

    public void scheduleGameReminderAlarm(int prevNotificationId, UserPreference userPreference) {
        if(gameNotificationManager != null && getReminderNotifications(userPreference)){
            // The reminder is picked by AssetHelper given the previous reminder's id; a null
            // result schedules nothing.
            GameReminderNotification gameReminderNotification  = AssetHelper.getRandomGameReminderNotification(prevNotificationId);
            if(gameReminderNotification != null){
                Log.d(TAG,"Next reminder is : " + gameReminderNotification.notificationString );
                // This value is the reminder's delay times 60, e.g. a delay of 30 gives 1800. It
                // goes into the slots the other methods fill with time and event-type name. The
                // reminder's id, parsed as an int, is the event key and also the payload, so a
                // non-numeric id throws NumberFormatException.
                int uniqueKey = gameReminderNotification.notificationDelay*60;
                Log.d(TAG,"Scheduling KiwiGame reminder alarm "+ uniqueKey);
                gameNotificationManager.scheduleEvent(Integer.parseInt(gameReminderNotification.id), NotificationType.GAME_REMINDER, notificationTitle,  gameReminderNotification.notificationString, ""+uniqueKey, gameReminderNotification.id, uniqueKey, GameParameter.gameReminderNotificationMinTime, GameParameter.gameReminderNotificationThrottlingVelocity, GameParameter.gameReminderNotificationThrottlingVolume, notificationIcon, GameParameter.gameReminderNotificationMaxCount);
            }
        }
    }

    public void scheduleFeatureReminderNotification(String notificationString, NotificationEventType notificationEventType, String payLoad, int time, int uniqueKey, int throttlingVelocity){
        if(gameNotificationManager != null){
            Log.d(TAG,"Scheduling Feature Reminder Notification "+ time);
            // Unlike the other kinds, the throttling velocity comes from the caller, and no user
            // setting gates it.
            gameNotificationManager.scheduleEvent(uniqueKey, NotificationType.FEATURE_REMINDER, notificationTitle,  notificationString, notificationEventType.getName(), payLoad, time, GameParameter.gameplayNotificationMinTime, throttlingVelocity, GameParameter.featureReminderNotificationThrottlingVolume, notificationIcon, GameParameter.gameReminderNotificationMaxCount);
        }
    }

    public void scheduleGamePlayNotification(String notificationString, NotificationEventType notificationEventType, String payLoad, int time, int uniqueKey){
        // Gameplay notifications are scheduled only while harvest notifications are enabled in the
        // user's game settings.
        if(gameNotificationManager != null && UserGameSettings.getHarvestNotifications()){
            Log.d(TAG,"Scheduling Game Play Notification "+ time);
            gameNotificationManager.scheduleEvent(uniqueKey, NotificationType.GAME_PLAY, notificationTitle,  notificationString, notificationEventType.getName(), payLoad, time, GameParameter.gameplayNotificationMinTime, GameParameter.gameplayNotificationThrottlingVelocity, GameParameter.gameplayNotificationThrottlingVolume, notificationIcon, GameParameter.gameReminderNotificationMaxCount);
        }
    }

    public void cancelNotification(int uniqueKey) {
        if(gameNotificationManager != null)
            gameNotificationManager.cancelEvent(uniqueKey);

    }

    public void cancelAllNotifications() {
        if(gameNotificationManager != null)
            gameNotificationManager.cancelAllNotifications();
    }

    public void registerGameClosed(Constants.GAME_CLOSE_MODE closeMode) {
        KiwiGame.sessionPauseTime = Utility.getCurrentEpochTimeOnServer();
        // The start time is copied before it is reset to 0 below, so the session-length event
        // still receives the original start, and a second call before a new start adds nothing to
        // the total.
        long sessionStartTime = KiwiGame.sessionStartTime;
        if(KiwiGame.sessionStartTime!=0){
            KiwiGame.sessionLengthCumulative += (KiwiGame.sessionPauseTime - KiwiGame.sessionStartTime);
            // Only sessions shorter than 3600 are logged as a primitive session length event; e.g.
            // a start of 1000 and pause of 1900 adds 900 to the total and logs 900.
            if( (KiwiGame.sessionPauseTime - KiwiGame.sessionStartTime) < 60*60){
                EventManager.logSessionPrimitiveLengthEvent(User.getUserPreferences(), (int) (KiwiGame.sessionPauseTime - KiwiGame.sessionStartTime), User.getLevel(DbResource.Resource.XP), Utilities.toLowerCase(closeMode.toString()), null);
            }
            KiwiGame.sessionStartTime = 0;
        }
        if(gameNotificationManager != null) {
            Map<String, String> extras = new HashMap<String, String>();
            extras.put("level_xp", String.valueOf(User.getLevel(DbResource.Resource.XP)));
            int delay = GameParameter.sessionResumeThreshold;
            // Closes other than EXIT wait GameParameter.sessionResumeThreshold before the event
            // fires; EXIT uses a delay of 0.
            if(closeMode != Constants.GAME_CLOSE_MODE.EXIT) {
                //send notification with the session resume threshold
                gameNotificationManager.scheduleSessionLengthEvent((int)KiwiGame.sessionLengthCumulative, closeMode, (int)sessionStartTime, delay, notificationIcon, GameParameter.gameReminderNotificationMaxCount, extras);
            }
            else {
                //on exit, send notification without a resume threshold
                if (Config.DEBUG) Gdx.app.log("SESSION_LENGTH", "Cumulative Session Length: " + KiwiGame.sessionLengthCumulative);
                gameNotificationManager.scheduleSessionLengthEvent((int)KiwiGame.sessionLengthCumulative, closeMode, (int)sessionStartTime, 0, notificationIcon, GameParameter.gameReminderNotificationMaxCount, extras);
            }
            // Closing time is recorded in epoch seconds from the device clock, not the server
            // clock used above.
            gameNotificationManager.setGameClosingTime(System.currentTimeMillis() / 1000);
            // Only EXIT and CRASH clear the running total, so other close modes keep accumulating
            // across resumes; the reset is skipped when no GameNotificationManager is set.
            if (closeMode == Constants.GAME_CLOSE_MODE.EXIT || closeMode == Constants.GAME_CLOSE_MODE.CRASH) {
                KiwiGame.sessionLengthCumulative = 0;
                KiwiGame.sessionPauseTime = 0;
            }
        }

    }

}
