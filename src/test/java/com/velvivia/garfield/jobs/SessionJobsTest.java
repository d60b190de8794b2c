package com.velvivia.garfield.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.common.AndroidUserPreference;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.backend.ConnectionErrorType;
import com.velvivia.garfield.Start;
import stubs.server.GameServerStandIn;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

/** Jobs 1-7: start and see the town, user id, update gate, first-time experience, pause/resume, connection errors, exit. */
public class SessionJobsTest extends Start {

  @Test
  public void job01_startAndSeeTheTown() {
    assertEquals(KiwiGame.GState.ALL_LOADED, KiwiGame.gState);
    // the HUD is up, with its shop button
    assertNotNull(KiwiGame.uiStage.activeModeHud);
    assertTrue(KiwiGame.uiStage.activeModeHud.visible);
    Actor shop = null;
    for (Actor a : actorsUnder(KiwiGame.uiStage.activeModeHud)) {
      shop = "hud_market_button".equals(a.name) ? a : shop;
    }
    assertNotNull(shop);
    // the town's buildings from the server's diff stand on the town stage
    List<Long> placed = new ArrayList<Long>();
    for (Actor a : actorsUnder(KiwiGame.gameStage.getRoot())) {
      if (a instanceof PlaceableActor && ((PlaceableActor) a).userAsset != null) {
        placed.add(((PlaceableActor) a).userAsset.id);
      }
    }
    assertTrue("placed " + placed, placed.contains(1L) && placed.contains(3L) && placed.contains(7L));
    assertEquals(User.getUserId(false), lastServerCall("/diff/batch_diff_", true).get("user_id"));
  }

  @Test
  public void job02_userIdOnFirstLaunch() {
    Map<String, String> newUser = lastServerCall("/users/new", true);
    assertNotNull(newUser);
    String id = gamePrefs().getString("kiwi_user_id_007", "");
    assertTrue(id, id.matches("[1-9][0-9]*"));
    assertEquals(id, User.getUserId(false));
    assertEquals("US", gamePrefs().getString("country", ""));
    assertTrue(gamePrefs().getBoolean("kiwi_first_time_007", false));
    // the town is then asked for under that id
    assertEquals(id, lastServerCall("/diff/batch_diff_", true).get("user_id"));
  }

  @Test
  public void job03_forcedUpdateGate() throws Exception {
    // the town is in, with the server's answers of its first renders
    assertNotNull(serverCall("/diff/rewards"));
    for (int i = 0; i < 20; i++) {
      idleABit();
    }
    // the game data on the device now asks this store build (google) for an app version above this one (1.0.0)
    GameParameter force = AssetHelper.getGameParameter("google_game_update_force_min_version");
    force.value = "1.0.1";
    GenericDbHelper.getDao(GameParameter.class).update(force);
    // the player leaves the game and starts it again: once the town's diff is in, the gate stops the boot
    doStep("restart");
    doStep("frames 10");
    assertEquals(KiwiGame.GState.UPDATE_AVAILABLE, KiwiGame.gState);
    assertEquals(WidgetId.GAME_UPDATE_POPUP_FORCED, popupOnTop().getWidgetId());
    // the player taps Update: the store opens on this game's page; the popup stays and the boot goes no further
    tap(find(KiwiGame.uiStage.getRoot(), a -> a instanceof Button && "game_update_popup_forced".equals(a.name)));
    Intent store = shadowOf(game).getNextStartedActivity();
    assertNotNull(store);
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertTrue(store.getDataString(), store.getDataString().endsWith("id=" + game.getPackageName()));
    doStep("frames 10");
    assertEquals(KiwiGame.GState.UPDATE_AVAILABLE, KiwiGame.gState);
    assertEquals(WidgetId.GAME_UPDATE_POPUP_FORCED, popupOnTop().getWidgetId());
    // a minimum one part longer than the app's version and above it (1.0.0.1) stops the boot too
    force.value = "1.0.0.1";
    GenericDbHelper.getDao(GameParameter.class).update(force);
    doStep("restart");
    doStep("frames 10");
    assertEquals(KiwiGame.GState.UPDATE_AVAILABLE, KiwiGame.gState);
    assertEquals(WidgetId.GAME_UPDATE_POPUP_FORCED, popupOnTop().getWidgetId());
    // a minimum one part shorter and met by 1.0.0 (1.0) lets the game boot into the town
    force.value = "1.0";
    GenericDbHelper.getDao(GameParameter.class).update(force);
    doStep("restart");
    assertEquals(KiwiGame.GState.ALL_LOADED, KiwiGame.gState);
    assertTrue(popupOnTop() == null || popupOnTop().getWidgetId() != WidgetId.GAME_UPDATE_POPUP_FORCED);
    // a minimum that is no version number (1.0.x) can't be checked: the game boots all the same
    force.value = "1.0.x";
    GenericDbHelper.getDao(GameParameter.class).update(force);
    doStep("restart");
    assertEquals(KiwiGame.GState.ALL_LOADED, KiwiGame.gState);
  }

  @Test
  public void job04_firstTimeIntroComicAndFue() {
    // a new player gets the intro comic over the town
    assertTrue(gamePrefs().getBoolean("kiwi_first_time_007", false));
    assertEquals(WidgetId.INTRO_COMIC, popupOnTop().getWidgetId());
    doStep("tap intro_comic_skip_button");
    doStep("frames 30");
    assertEquals(WidgetId.WELCOME_SCREEN_POP_UP, popupOnTop().getWidgetId());
    doStep("tap fue_intro_popup_ok");
    doStep("frames 60");
    PopUp top = popupOnTop();
    assertTrue(top == null || top.getWidgetId() != WidgetId.WELCOME_SCREEN_POP_UP);
    // the guided tasks take over
    assertTrue(KiwiGame.uiStage.getGuidedTaskGroup().hasForcedTask());
    // the player starts the game again: no intro, and the town is asked for as a returning start
    doStep("restart");
    assertTrue(popupOnTop() == null || popupOnTop().getWidgetId() != WidgetId.INTRO_COMIC);
    assertEquals("false", lastServerCall("/diff/batch_diff_", true).get("is_first_time"));
  }

  @Test
  public void job05_pauseAndResume() {
    GameServerStandIn.clearLog();
    doStep("pause");
    // the absolute resources are sent and the session is booked
    Map<String, String> sent = waitForServerCall("/resources/set_resources");
    assertEquals("" + User.getResourceCount(DbResource.Resource.SILVER), sent.get("silver"));
    assertEquals("" + User.getResourceCount(DbResource.Resource.GOLD), sent.get("gold"));
    assertEquals(User.getUserId(false), sent.get("user_id"));
    assertTrue(gamePrefs().getString("session_end_time", "").length() > 0);
    assertEquals("true", gamePrefs().getString("refresh_user_social_data", ""));
    gamePrefs().put("maxpushnotificationdaily", "3");
    doStep("resume");
    doStep("frames 20");
    assertEquals(KiwiGame.GState.ALL_LOADED, KiwiGame.gState);
    assertEquals("0", gamePrefs().getString("maxpushnotificationdaily", ""));
    // back within the session threshold: the app starts again in the same session
    for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && !GameServerStandIn.getLog().toString().contains(" event=app_start ");) {
      idleABit();
    }
    String log = GameServerStandIn.getLog().toString();
    assertTrue(log, log.contains(" event=app_start "));
    assertFalse(log, log.contains(" event=session_start "));
  }

  @Test
  public void job06_connectionErrorAndRetry() {
    doStep("server stop");
    GameServerStandIn.clearLog();
    // the app goes to the background: its resources cannot reach the server
    doStep("pause");
    waitForConnectionError();
    doStep("resume");
    waitForConnectionError();
    doStep("frames 10");
    assertEquals(WidgetId.GAME_CONNECTION_ERROR_POPUP, popupOnTop().getWidgetId());
    // the server is back; the player taps Retry: the queued call goes out and the popup goes
    doStep("server start");
    doStep("tap connection_error_main_button");
    // (the pause's resources, or the resume's refresh when that call failed last)
    for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && GameServerStandIn.getLog().isEmpty();) {
      idleABit();
    }
    assertFalse(GameServerStandIn.getLog().isEmpty());
    for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && KiwiGame.connectionErrorType != ConnectionErrorType.NO_ERROR;) {
      idleABit();
    }
    doStep("frames 10");
    assertEquals(ConnectionErrorType.NO_ERROR, KiwiGame.connectionErrorType);
    assertTrue(PopupGroup.findPopUp(WidgetId.GAME_CONNECTION_ERROR_POPUP) == null
        || !PopupGroup.findPopUp(WidgetId.GAME_CONNECTION_ERROR_POPUP).visible);
  }

  @Test
  public void job07_exitTheGame() throws Exception {
    // past the intro comic and its welcome, BACK asks whether to leave
    doStep("tap intro_comic_skip_button");
    doStep("frames 30");
    doStep("tap fue_intro_popup_ok");
    doStep("frames 30");
    doStep("key BACK");
    doStep("frames 5");
    assertEquals(WidgetId.GAME_EXIT_POPUP, popupOnTop().getWidgetId());
    doStep("tap yes_button");
    for (Thread t : Thread.getAllStackTraces().keySet()) {
      if (t.getClass().getName().endsWith("KiwiGame$ExitThread")) {
        t.join(5000);
      }
    }
    doStep("frames 2");
    assertTrue(game.isFinishing());
    // Android then stops the Activity: the game is disposed and its close booked for the session event
    controller.pause().stop().destroy();
    ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
    boolean sessionEvent = false;
    for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
      Intent i = shadowOf(alarm.operation).getSavedIntent();
      sessionEvent |= "session_event".equals(i.getStringExtra("notificationType"))
          && "EXIT".equals(i.getStringExtra("notificationTitle"));
    }
    assertTrue(sessionEvent);
  }

  // ---------------------------------------------------------------- helpers

  void doStep(String line) {
    step(line.split("\\s+", 2));
  }

  static AndroidUserPreference gamePrefs() {
    return (AndroidUserPreference) User.getUserPreferences();
  }

  /** The popup drawn last among the shown ones (the popup group keeps them in a group of its own). */
  static PopUp popupOnTop() {
    PopUp top = null;
    if (PopupGroup.getInstance().visible) {
      for (Actor a : actorsUnder(PopupGroup.getInstance())) {
        if (a instanceof PopUp && isShown(a)) {
          top = (PopUp) a;
        }
      }
    }
    return top;
  }

  static boolean isShown(Actor a) {
    for (; a != null; a = a.parent) {
      if (!a.visible) {
        return false;
      }
    }
    return true;
  }

  static List<Actor> actorsUnder(Actor actor) {
    List<Actor> out = new ArrayList<Actor>();
    out.add(actor);
    if (actor instanceof Group) {
      for (Actor child : new ArrayList<Actor>(((Group) actor).getActors())) {
        out.addAll(actorsUnder(child));
      }
    }
    return out;
  }

  /** The last call the server received whose path is (or starts with, if prefix) that path, with its parameters. */
  static Map<String, String> lastServerCall(String path, boolean prefix) {
    Map<String, String> found = null;
    for (String line : GameServerStandIn.getLog()) {
      String[] parts = line.split(" ");
      if (prefix ? parts[0].startsWith(path) : parts[0].equals(path)) {
        found = new LinkedHashMap<String, String>();
        for (int i = 1; i < parts.length; i++) {
          int eq = parts[i].indexOf('=');
          if (eq > 0) {
            found.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
          }
        }
      }
    }
    return found;
  }

  /** The server's calls run on the game's own threads: frames run until the call arrives (at most ~10 s). */
  Map<String, String> waitForServerCall(String path) {
    for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end;) {
      Map<String, String> call = lastServerCall(path, false);
      if (call != null) {
        return call;
      }
      idleABit();
    }
    throw new AssertionError("the server got no " + path + "; log " + GameServerStandIn.getLog());
  }

  void waitForConnectionError() {
    for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && KiwiGame.connectionErrorType == ConnectionErrorType.NO_ERROR;) {
      idleABit();
    }
    assertFalse(ConnectionErrorType.NO_ERROR == KiwiGame.connectionErrorType);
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
