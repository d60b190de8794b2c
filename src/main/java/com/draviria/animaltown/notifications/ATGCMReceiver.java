/*
 * Receives Google Cloud Messaging broadcasts and splits them by action. Registration broadcasts
 * may forward a new registration id to the game server and cache it in preferences. Message
 * broadcasts become locally scheduled push notifications. A message is dropped when its subtype is
 * uninstall, when it is social and social notifications are off or the daily social cap is
 * reached, or when it lacks a title or text. Surviving messages are handed to
 * GameNotificationManager with a delay, key and extras computed from the intent.
 */
package com.draviria.animaltown.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.velvivia.garfield.AndroidGame;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.common.AndroidUserPreference;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserGameSettings;
import com.draviria.backend.ServerAction;
import com.draviria.notifications.GameNotificationManager;
import com.draviria.notifications.NotificationType;

import java.util.Calendar;

public class ATGCMReceiver extends BroadcastReceiver {
    private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts with any other action are ignored.
        if (REGISTRATION.equals(action)) {
            handleRegistration(context, intent);
        } else if (RECEIVE.equals(action)) {
            Log.d("GCMreceived","GCM message received");
            handleMessage(context, intent);
        }
    }

    public void handleRegistration(Context context, Intent intent) {
        if (Config.GCM_ENABLED) {
            String registrationId = intent.getStringExtra("registration_id");
            String error = intent.getStringExtra("error");

            AndroidUserPreference preferences = AndroidUserPreference.getInstance(false, context);
            // An error or unregistered extra takes precedence, so no id is stored even if one is
            // present.
            if ((error != null) || (intent.getStringExtra("unregistered") != null)) {
                // registration failed or was removed; nothing to store
            } else if (registrationId != null) {
                String currentRegId = preferences.getString(Config.GCM_ID);
                // registration_id already stored; avoid sending it again
                if (currentRegId != null && currentRegId.equals(registrationId)) {
                } else {
                    // Without a signed-in user id nothing is sent or stored, so the same id is
                    // offered again on a later registration broadcast.
                    if (User.getUserId() != null) {
                        try {
                            // The id is cached only after takeAction returns; if it throws, the
                            // cache keeps the old value and a later broadcast retries.
                            ServerApi.takeAction(ServerAction.GCM_REGISTERATION, registrationId);
                            //sending registrationID to the servers
                            preferences.put(Config.GCM_ID, registrationId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public void handleMessage(Context context, Intent intent) {
        String message = intent.getStringExtra("notificationString");
        String title = intent.getStringExtra("notificationTitle");
        intent.getStringExtra("notificationDelay");
        int notificationDelay = 15;
        String subTyp = intent.getStringExtra("notificationSubType");
        String exactTime = intent.getStringExtra("notificationHourOfDay");
        String id = intent.getStringExtra("ID");
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The current hour is the fallback notification key: a missing or non-numeric ID makes
        // parseInt throw, so at 14:00 the key stays 14.
        int uniqueKey = hour;
        try {
            uniqueKey = Integer.parseInt(id, 10);
        } catch (Exception e) {
        }


        if (subTyp != null && subTyp.equalsIgnoreCase("uninstall")) {
            return;
        }
        if (subTyp != null && (subTyp.equalsIgnoreCase("social") && !UserGameSettings.getSocialNotifications())) {
            return;
        }


        // An optional target hour shifts the delay: at hour 14 with notificationHourOfDay 18 the
        // delay becomes 3600*4 = 14400; an unparseable value, 0, or an hour already reached keeps
        // the default 15.
        if (exactTime != null && !exactTime.isEmpty()) {
            int time = 0;
            try {
                time = Integer.parseInt(exactTime, 10);
            } catch (Exception e) {
            }
            if (time == 0)
                notificationDelay = 15;
            else {
                if (hour < time) {
                    int diff = time - hour;
                    notificationDelay = 60 * 60 * diff;
                } else {
                    notificationDelay = 15;
                }

            }
        }


        if (message != null && title != null) {
            if (subTyp == null)
                subTyp = "";
            if(subTyp!=null && subTyp.equalsIgnoreCase("social") && User.getUserPreferences() != null) {
                // The count of social pushes shown is kept as a string under
                // maxpushnotificationdaily; once it reaches GameParameter.maxNotificationDaily
                // further social messages are dropped, otherwise it is incremented before
                // scheduling.
                int showedNotification = Integer.parseInt(User.getUserPreferences().getString("maxpushnotificationdaily", "0"));
                if (showedNotification >= GameParameter.maxNotificationDaily && subTyp != null && subTyp.equalsIgnoreCase("social")) {
                    return;
                }
                if (subTyp != null && subTyp.equalsIgnoreCase("social")) {
                    showedNotification++;
                    User.getUserPreferences().put("maxpushnotificationdaily", "" + showedNotification);
                }
            }

            AndroidUserPreference preferences = AndroidUserPreference.getInstance(false, context);

            GameNotificationManager androidNotificationManager = new GameNotificationManager(context, preferences);
            try {
                // The receiver class comes from preferences, defaulting to ATAlarmReceiver; if it
                // cannot be loaded or scheduling throws, the exception is swallowed and nothing is
                // scheduled. Extras are passed as alternating key and value strings, and the title
                // doubles as the payload.
                androidNotificationManager.scheduleEvent(
                        Class.forName(preferences.getString("game_receiver_class_name", "com.draviria.animaltown.notifications.ATAlarmReceiver")),
                        uniqueKey,
                        notificationDelay,
                        AndroidGame.notificationIcon,
                        new String[]{
                                "notificationType", NotificationType.PUSH_NOTIFICATION.getName(),
                                "notificationTitle", title,
                                "notificationString", message,
                                "notificationPayload", title,
                                "notificationSubType", subTyp
                                });
            } catch (Exception e) {

            }

        }
    }
}
