/*
 * Handles the game's alarm broadcasts by logging them and passing them to the shared
 * alarm-receiving logic, naming ATNotificationService as the service to use.
 */
package com.draviria.animaltown.notifications;

import android.content.Context;
import android.content.Intent;

import com.velvivia.garfield.AndroidGame;
import com.draviria.Log.Log;
import com.draviria.animaltown.common.AndroidUserPreference;
import com.draviria.notifications.AlarmReceiver;

public class ATAlarmReceiver extends AlarmReceiver {
    private static final String TAG = ATAlarmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Received notification intent. " + context + "," + intent);
        // Also passes the game's preferences and whether the game window currently has focus.
        processIntent(context, intent, ATNotificationService.class, AndroidUserPreference.getInstance(false, context), AndroidGame.isWindowFocused);
    }
}
