/*
 * Runs the notification service for this game, holding a game database helper for the service's
 * lifetime and supplying the game's preferences to the base service. It also schedules the next
 * game reminder through a temporary AnimalTownNotificationManager.
 */
package com.draviria.animaltown.notifications;

import android.content.Intent;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.common.AndroidUserPreference;
import com.draviria.animaltown.db.DbManager;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.notifications.GameNotificationManager;
import com.draviria.notifications.NotificationService;
import com.draviria.util.UserPreference;

public class ATNotificationService extends NotificationService {

    boolean getDbHelper = false;


    @Override
    public void onCreate() {
        // The flag records whether a helper was obtained, so onDestroy releases only what was
        // acquired.
        if(DbManager.get(GenericDbHelper.DbType.GAME_DB).getHelper(this, ATNotificationService.class) != null) getDbHelper = true;
        super.onCreate();

    }


    @Override
    public void onDestroy() {
        // Release the helper only if it was acquired in onCreate.
        if(getDbHelper) DbManager.get(GenericDbHelper.DbType.GAME_DB).releaseHelper(ATNotificationService.class);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId, AndroidUserPreference.getInstance(false, getApplicationContext()));
    }

    @Override
    public void scheduleNextGameReminderAlarm(int prevNotificationId, int notificationIcon) {
        try {
            UserPreference preference = AndroidUserPreference.getInstance(false, getApplicationContext());
            // A fresh manager is built in KiwiGame.atNotificationManager when none exists; the
            // finally block clears the field even if scheduling throws, so each call starts from
            // null.
            if (KiwiGame.atNotificationManager == null) {
                KiwiGame.atNotificationManager = new AnimalTownNotificationManager(new GameNotificationManager(this, preference), notificationIcon);
            }
            KiwiGame.atNotificationManager.scheduleGameReminderAlarm(prevNotificationId, preference);
        } finally {
            KiwiGame.atNotificationManager = null;
        }
    }

}
