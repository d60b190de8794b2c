package com.velvivia.garfield.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.db.StaticDataUpdater;
import com.draviria.animaltown.downloads.ATStorageManager;
import com.draviria.animaltown.notifications.ATAlarmReceiver;
import com.draviria.animaltown.notifications.ATNotificationService;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.velvivia.garfield.Start;
import stubs.server.GameServerStandIn;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** Jobs 52-59: notifications, push, server sync, static data, downloads, QA console, telemetry and crashes. */
public class PlatformJobsTest extends Start {

  @Test
  public void job52_localNotificationOpensTheGame() throws Exception {
    // the player leaves the game: a reminder is set
    doStep("pause");
    ScheduledAlarm reminder = alarmFor("game_reminder");
    assertNotNull(reminder);
    // the game's settings allow notifications all day
    SessionJobsTest.gamePrefs().put("notificationWindowStart", "0");
    SessionJobsTest.gamePrefs().put("notificationWindowClose", "23");
    // the alarms go off: the receiver hands the reminder to the notification service, which posts it
    doStep("alarms");
    assertTrue(runningServices.containsKey(ATNotificationService.class.getName()));
    Intent set = shadowOf(reminder.operation).getSavedIntent();
    String text = set.getStringExtra("notificationString");
    List<String> posted = new ArrayList<String>();
    for (Notification n : shadowOf((NotificationManager) application().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
      posted.add(n.tickerText.toString());
    }
    assertTrue(posted.toString(), posted.contains(text));
    // its event carries the reminder's sub type and payload (its row) in the fields so named
    String shown = " notification_sub_type=" + set.getStringExtra("notificationSubType")
        + " notification_payload=" + set.getStringExtra("notificationPayload") + " action=displayed ";
    assertTrue(GameServerStandIn.getLog().toString(), until(() -> GameServerStandIn.getLog().toString().contains(shown)));
    // the player taps the reminder with the game in the background: the running game (singleTask)
    // gets it as a new intent, comes to the front and reports the click
    GameServerStandIn.clearLog();
    doStep("notification " + text);
    assertEquals("clicked", waitForServerCall("/clientevents", "notification").get("action"));
    // Android has ended the game in the background; the player taps the reminder: the game opens,
    // told where it was opened from, and reports the click
    controller.stop().destroy();
    GameServerStandIn.clearLog();
    doStep("notification " + text);
    Map<String, String> clicked = waitForServerCall("/clientevents", "notification");
    assertEquals("clicked", clicked.get("action"));
    assertEquals("game_reminder", clicked.get("notification_type"));
    assertEquals(set.getStringExtra("notificationSubType"), clicked.get("notification_sub_type"));
  }

  @Test
  public void job53_remindersAndHarvestNotificationsScheduled() {
    // an activity running in the town (the farmhouse being built) has its notification set for when it ends
    ScheduledAlarm harvest = alarmFor("game_play");
    assertNotNull(harvest);
    Intent h = shadowOf(harvest.operation).getSavedIntent();
    assertEquals(ATAlarmReceiver.class.getName(), h.getComponent().getClassName());
    assertEquals("A house is finished!", h.getStringExtra("notificationString"));
    assertEquals("farmhouse", h.getStringExtra("notificationPayload"));
    long now = System.currentTimeMillis();
    assertTrue(harvest.triggerAtTime > now && harvest.triggerAtTime <= now + 60_000);
    // leaving the game sets a reminder to come back
    doStep("pause");
    ScheduledAlarm reminder = alarmFor("game_reminder");
    assertNotNull(reminder);
    Intent i = shadowOf(reminder.operation).getSavedIntent();
    assertEquals(ATAlarmReceiver.class.getName(), i.getComponent().getClassName());
    assertTrue(i.getStringExtra("notificationString"), i.getStringExtra("notificationString").length() > 0);
    // the reminder rows say a day or three days after closing
    long delay = (reminder.triggerAtTime - now) / 1000;
    assertTrue("delay " + delay, delay >= 1440 * 60 - 60 && delay <= 4320 * 60 + 60);
  }

  @Test
  public void job54_gcmRegistrationAndPush() {
    // registration was asked for at the fifth render
    Intent register = startedServiceWithAction("com.google.android.c2dm.intent.REGISTER");
    assertNotNull(register);
    // the push service answers with the registration id: the game sends it to its server
    Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION").addCategory(game.getPackageName())
        .putExtra("registration_id", "reg-4711");
    game.sendBroadcast(registration);
    Map<String, String> saved = waitForServerCall("/gcm/save_registration_id");
    assertEquals("reg-4711", saved.get("registration_id"));
    assertEquals("1", saved.get("is_gcm"));
    assertEquals(User.getUserId(false), saved.get("user_id"));
    assertEquals("reg-4711", SessionJobsTest.gamePrefs().getString(Config.GCM_ID, ""));
    // a push message arrives: it becomes a notification alarm for the alarm receiver
    Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(game.getPackageName())
        .putExtra("notificationTitle", "Town news").putExtra("notificationString", "A sale starts now!")
        .putExtra("notificationSubType", "sale").putExtra("ID", "77");
    game.sendBroadcast(push);
    doStep("frames 2");
    ScheduledAlarm alarm = alarmFor("push_notification");
    assertNotNull(alarm);
    Intent i = shadowOf(alarm.operation).getSavedIntent();
    assertEquals(ATAlarmReceiver.class.getName(), i.getComponent().getClassName());
    assertEquals("A sale starts now!", i.getStringExtra("notificationString"));
    assertEquals(77, i.getIntExtra("ID", 0));
  }

  @Test
  public void job55_batchedServerSync() {
    // the actions the game queued while the town came up (quest progress) went out together: one
    // batch request whose calls each carry the player's id, all answered
    List<String> log = GameServerStandIn.getLog();
    int batch = -1;
    for (int n = 0; n < log.size() && batch < 0; n++) {
      if (log.get(n).startsWith("/batch/process calls=") && Integer.parseInt(log.get(n).split("=")[1]) >= 2) {
        batch = n;
      }
    }
    assertTrue(log.toString(), batch >= 0);
    int calls = Integer.parseInt(log.get(batch).split("=")[1]);
    int seen = 0;
    for (int n = batch + 1; n < log.size() && seen < calls; n++) {
      if (!log.get(n).startsWith("/clientevents")) {
        assertTrue(log.get(n), log.get(n).contains(" user_id=" + User.getUserId(false) + " "));
        seen++;
      }
    }
    assertEquals(calls, seen);
    assertFalse(KiwiGame.networkMonitor.isConnectionError());
    // on pause the queue is flushed at once, though the game holds calls back to batch them
    GameServerStandIn.clearLog();
    doStep("pause");
    assertNotNull(waitForServerCall("/resources/set_resources"));
  }

  @Test
  public void job56_staticDataUpdateService() throws Exception {
    // the session's grants (resources diff) have landed before the service swaps data in
    for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end
        && User.getResourceCount(com.draviria.animaltown.db.DbResource.Resource.SILVER) < 2600;) {
      idleABit();
    }
    // started at the second render for a first-time player
    doStep("services");
    assertTrue(runningServices.containsKey(StaticDataUpdater.class.getName()));
    assertEquals("STATIC_ONLY", runningServices.get(StaticDataUpdater.class.getName()).getIntent().getStringExtra(StaticDataUpdater.DIFF_OP_KEY));
    // the service works on its own thread while the game waits in the background (no frames)
    for (long end = System.currentTimeMillis() + 60_000;
        System.currentTimeMillis() < end && !"true".equals(KiwiGame.deviceApp.getPreferences("is_static_db_copy_set", ""));) {
      Thread.sleep(10);
    }
    assertTrue(GameServerStandIn.getLog().toString().contains("/diff/diff_staticdata"));
    // the server's static data is newer: it waits in the service database for the next session
    assertTrue(KiwiGame.copyGameDbWithServiceDbOnNextSession);
    assertEquals("true", KiwiGame.deviceApp.getPreferences("is_static_db_copy_set", ""));
    assertTrue(new File(game.getActualDatabasePath("brightwoodCopy2.sqlite")).exists());
    // the game leaves on its next pause so that the next start copies it in
    doStep("pause");
    doStep("frames 2");
    assertTrue(game.isFinishing());
    doStep("restart");
    // the next start has swapped the service database in and cleared the request: the server's
    // newer price of the flower bed shows
    assertFalse(KiwiGame.copyGameDbWithServiceDbOnNextSession);
    assertEquals("false", KiwiGame.deviceApp.getPreferences("is_static_db_copy_set", ""));
    assertEquals(15, com.draviria.animaltown.db.support.AssetHelper.getAsset("flower_bed")
        .getCost(com.draviria.animaltown.db.DbResource.Resource.SILVER).quantity);
    // the start after keeps that data: it asks the server at its version again
    GameServerStandIn.clearLog();
    doStep("restart");
    assertEquals("2", waitForServerCall("/diff/batch_diff_totaldata").get("version"));
  }

  @Test
  public void job57_missingArtIsDownloaded() {
    String name = "ui/misc/downloaded_banner.png";
    GameAssetManager.GameFileHandleResolver resolver = new GameAssetManager.GameFileHandleResolver();
    assertEquals(null, resolver.resolve(name));
    doStep("services");
    assertTrue(runningServices.containsKey(ATStorageManager.class.getName()));
    assertNotNull(waitForServerCall("/assets/" + name));
    File file = new File(Config.ASSET_STORAGE.assetsRootPath, name);
    assertTrue(until(file::exists));
    doStep("frames 2");
    assertNotNull(resolver.resolve(name));
  }

  @Test
  public void job58_qaConsole() {
    // past the intro comic and its welcome, the menu key opens the settings; the console is
    // offered there because this build's environment (build.env) is not production
    doStep("tap intro_comic_skip_button");
    doStep("frames 30");
    doStep("tap fue_intro_popup_ok");
    doStep("frames 30");
    doStep("key MENU");
    doStep("frames 10");
    assertEquals(WidgetId.SETTINGS_POPUP, SessionJobsTest.popupOnTop().getWidgetId());
    // the button is at the bottom of the settings list: the player scrolls down to it
    doStep("drag 400 380 400 160");
    doStep("frames 30");
    doStep("tap qa_console_button");
    doStep("frames 10");
    assertEquals(WidgetId.QA_CONSOLE_POPUP, SessionJobsTest.popupOnTop().getWidgetId());
    doStep("tap command_input_button");
    doStep("text simonsays quests off");
    doStep("tap execute_command_button");
    assertEquals("off", SessionJobsTest.gamePrefs().getString("quests_enabled", ""));
    // closing after a change restarts the game
    doStep("tap close_button");
    joinGameThreads("KiwiGame$ExitThread");
    doStep("frames 2");
    assertTrue(game.isFinishing());
  }

  @Test
  public void job59_telemetryAndCrashReports() throws Exception {
    Map<String, String> start = waitForServerCall("/clientevents", "app_start");
    assertEquals(User.getUserId(false), start.get("user_id"));
    assertNotNull(waitForServerCall("/clientevents", "session_start"));
    // the player comes back at once; the static data service the first start started runs then, without a crash
    doStep("pause");
    doStep("restart");
    doStep("services");
    ScheduledAlarm booked = alarmFor("session_event");
    assertTrue(booked == null || !"CRASH".equals(shadowOf(booked.operation).getSavedIntent().getStringExtra("notificationTitle")));
    // a game thread crashes: the session is booked as ended by a crash
    Thread crash = new Thread(new Runnable() {
      @Override
      public void run() {
        throw new IllegalStateException("test crash");
      }
    });
    crash.start();
    crash.join();
    ScheduledAlarm session = alarmFor("session_event");
    assertNotNull(session);
    assertEquals("CRASH", shadowOf(session.operation).getSavedIntent().getStringExtra("notificationTitle"));
  }

  // ---------------------------------------------------------------- helpers

  void doStep(String line) {
    step(line.split("\\s+", 2));
  }

  static Application application() {
    return RuntimeEnvironment.getApplication();
  }

  ShadowAlarmManager alarmManagerShadow() {
    return shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
  }

  /** The alarm set for a notification of that type (the last one set). */
  ScheduledAlarm alarmFor(String type) {
    ScheduledAlarm found = null;
    for (ScheduledAlarm alarm : alarmManagerShadow().getScheduledAlarms()) {
      if (alarm.operation != null && type.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("notificationType"))) {
        found = alarm;
      }
    }
    return found;
  }

  private final List<Intent> services = new ArrayList<Intent>();

  /** A service the game started (Robolectric records them; services do not run by themselves). */
  Intent startedServiceNamed(String className) {
    for (Intent next = shadowOf(application()).getNextStartedService(); next != null; next = shadowOf(application()).getNextStartedService()) {
      services.add(next);
    }
    for (Intent i : services) {
      if (i.getComponent() != null && className.equals(i.getComponent().getClassName())) {
        services.remove(i);
        return i;
      }
    }
    return null;
  }

  Intent startedServiceWithAction(String action) {
    startedServiceNamed("");
    for (Intent i : services) {
      if (action.equals(i.getAction())) {
        return i;
      }
    }
    return null;
  }

  Map<String, String> waitForServerCall(String path) {
    return waitForServerCall(path, null);
  }

  /** The game's server calls run on its own threads: frames run until the call arrives (or the patience runs out). */
  Map<String, String> waitForServerCall(String path, String event) {
    for (long end = System.currentTimeMillis() + PATIENCE_MS; System.currentTimeMillis() < end;) {
      for (String line : GameServerStandIn.getLog()) {
        if (line.startsWith(path + " ") || line.equals(path)) {
          if (event == null || line.contains(" event=" + event + " ")) {
            Map<String, String> call = new java.util.LinkedHashMap<String, String>();
            for (String part : line.split(" ")) {
              int eq = part.indexOf('=');
              if (eq > 0) {
                call.put(part.substring(0, eq), part.substring(eq + 1));
              }
            }
            return call;
          }
        }
      }
      idleABit();
    }
    throw new AssertionError("the server got no " + path + " " + event + "; log " + GameServerStandIn.getLog());
  }

  void joinGameThreads(String classNameEnd) {
    for (Thread t : Thread.getAllStackTraces().keySet()) {
      if (t.getClass().getName().endsWith(classNameEnd)) {
        try {
          t.join(5000);
        } catch (InterruptedException e) {
          throw new AssertionError(e);
        }
      }
    }
  }

  void idleABit() {
    doStep("frames 1");
    try {
      Thread.sleep(10);
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
  }
}
