package com.velvivia.garfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.common.AndroidUserPreference;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.WidgetId;
import stubs.server.GameServerStandIn;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part of the start: starts the game server stand-in, builds AndroidGame as a phone
 * would (create, start, resume) and runs frames on the main looper until the town shows; steps
 * (frames, taps, drags, keys, text, lifecycle, broadcasts, show, server, services, alarms,
 * notifications, popups) drive it from there.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class Start {
  static final int FRAME_MS = 16;
  /** How long (real time) a wait on the game gives up after: its threads, server answers and art loading run in real time. */
  protected static final long PATIENCE_MS = 90_000;
  static final PrintStream out = System.out;

  protected ActivityController<AndroidGame> controller;
  protected AndroidGame game;
  /** The services that ran, by class name: Android keeps one instance per service class. */
  protected final Map<String, ServiceController<? extends Service>> runningServices = new HashMap<String, ServiceController<? extends Service>>();
  private int serviceStarts;

  @Before
  public void boot() throws Exception {
    GameServerStandIn.start();
    launch(null);
  }

  /**
   * The player starts the game (from the launcher, or with the intent of a notification): a new
   * AndroidGame is created, started, resumed and focused, and frames run until the town is drawn.
   */
  protected void launch(Intent intent) {
    controller = Robolectric.buildActivity(AndroidGame.class, intent).create().start().resume().visible();
    controller.windowFocusChanged(true);
    game = controller.get();
    untilTheTownIsDrawn();
  }

  /**
   * Frames until the town is drawn: the game is created, loaded, and its eight first stage renders
   * are done (or the update gate stops the boot). The game's worker threads and its server calls
   * run in real time: they get some between frames.
   */
  protected void untilTheTownIsDrawn() {
    long deadline = System.currentTimeMillis() + 180_000;
    while (!(game.isCreated() && (townShown() || KiwiGame.gState == KiwiGame.GState.UPDATE_AVAILABLE))
        && System.currentTimeMillis() < deadline) {
      frames(1);
      nap(2);
    }
    if (!townShown() && KiwiGame.gState != KiwiGame.GState.UPDATE_AVAILABLE) {
      throw new AssertionError("the town did not show; state " + KiwiGame.gState + ", states "
          + KiwiGame.gameStateHistory);
    }
  }

  /**
   * As a phone ends the game: answers on their way land, the Activity is destroyed and the game
   * disposes its state; then the process ends, taking the user id and preferences it had cached.
   */
  @After
  public void stop() throws Exception {
    try {
      if (controller != null && !game.isDestroyed()) {
        for (int i = 0; i < 20; i++) {
          frames(1);
          Thread.sleep(2);
        }
        controller.pause().stop().destroy();
      }
      if (KiwiGame.getTimerObject() != null) {
        KiwiGame.getTimerObject().cancel(); // the process's timer thread ends with it
      }
      User.resetUserId();
      Field prefs = AndroidUserPreference.class.getDeclaredField("userPreference");
      prefs.setAccessible(true);
      prefs.set(null, null);
    } finally {
      GameServerStandIn.stop();
      GameServerStandIn.clearLog();
    }
  }

  /** The town is loaded and drawn: the loading screen is gone and the first stage renders ran. */
  static boolean townShown() {
    try {
      Field renderStep = KiwiGame.class.getDeclaredField("sState");
      renderStep.setAccessible(true);
      return KiwiGame.gState == KiwiGame.GState.ALL_LOADED && KiwiGame.uiStage != null
          && KiwiGame.gameStage != null && "AFTER_EIGHTH_RENDER".equals(String.valueOf(renderStep.get(null)));
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  protected void step(String[] s) {
    String arg = s.length > 1 ? s[1] : "";
    String[] a = arg.split("\\s+");
    AndroidInput input = game.getInput();
    switch (s[0]) {
      case "frames":
        // 16 ms of real time each, as on a phone: the game's timers (a doober's flight to the HUD) read the clock
        for (int i = Integer.parseInt(arg); i > 0; i--, nap(FRAME_MS)) {
          frames(1);
        }
        break;
      case "tap": if (a.length == 2 && a[0].matches("-?\\d+")) tapAt(Integer.parseInt(a[0]), Integer.parseInt(a[1])); else tap(arg); break;
      case "drag":
        int x1 = Integer.parseInt(a[0]), y1 = Integer.parseInt(a[1]), x2 = Integer.parseInt(a[2]), y2 = Integer.parseInt(a[3]);
        input.injectTouchDown(x1, y1, 0);
        for (int i = 1; i <= 10; i++) {
          input.injectTouchDragged(x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0);
          frames(1);
        }
        input.injectTouchUp(x2, y2, 0);
        frames(2);
        break;
      case "key": int code = arg.equals("BACK") ? 4 : 82; input.injectKeyDown(code); input.injectKeyUp(code); frames(2); break;
      case "text": input.answerTextInput(arg); frames(2); break;
      case "pause": controller.pause(); controller.windowFocusChanged(false); break;
      case "resume": controller.resume(); controller.windowFocusChanged(true); frames(5); break;
      case "restart": controller.close(); launch(null); break;
      case "broadcast": broadcast(a); break;
      case "show": show(); break;
      case "server":
        if (arg.equals("stop")) {
          GameServerStandIn.stop();
        } else if (arg.equals("start")) {
          try {
            GameServerStandIn.start();
          } catch (java.io.IOException e) {
            throw new AssertionError(e);
          }
        } else {
          GameServerStandIn.printLog(out);
        }
        break;
      case "services": runServices(); break;
      case "alarms": alarms(); break;
      case "notification": notification(arg); break;
      case "popups": dismissPopups(); break;
      default: throw new IllegalArgumentException("unknown step: " + s[0]);
    }
  }

  protected void frames(int n) {
    shadowOf(Looper.getMainLooper()).idleFor(FRAME_MS * (long) n, TimeUnit.MILLISECONDS);
  }

  void broadcast(String[] a) {
    Intent intent = new Intent(a[0]).setPackage(game.getPackageName());
    for (int i = 1; i + 1 < a.length; i += 2) {
      intent.putExtra(a[i], a[i + 1]);
    }
    game.sendBroadcast(intent);
    frames(5);
  }

  /**
   * Android runs the services the app started that have not run yet: one instance per service
   * class, which takes each start command in turn. Their work (and what they start) runs in real
   * time: frames run until no service has started and no server call has come for a while.
   */
  protected void runServices() {
    long end = System.currentTimeMillis() + 30_000, quiet = System.currentTimeMillis() + 3_000;
    for (int calls = -1; System.currentTimeMillis() < Math.min(end, quiet); frames(1), nap(5)) {
      if (GameServerStandIn.getLog().size() != calls) {
        calls = GameServerStandIn.getLog().size();
        quiet = System.currentTimeMillis() + 3_000;
      }
      for (Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); intent != null;
          intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
        Class<? extends Service> type;
        try {
          type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        } catch (ClassNotFoundException | NullPointerException e) {
          continue; // not one of the app's services (Google's push registration)
        }
        if (!runningServices.containsKey(type.getName())) {
          runningServices.put(type.getName(), Robolectric.buildService(type, intent).create());
        }
        runningServices.get(type.getName()).withIntent(intent).startCommand(0, ++serviceStarts);
        quiet = System.currentTimeMillis() + 3_000;
      }
    }
  }

  /** The time of every alarm the app set comes: its PendingIntent is sent; the services it starts run. */
  protected void alarms() {
    ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<ShadowAlarmManager.ScheduledAlarm>(alarms.getScheduledAlarms())) {
      alarms.fireAlarm(alarm);
    }
    frames(2);
    runServices();
  }

  /**
   * The player taps the newest notification the app posted whose text holds that text: its content
   * intent opens the game as Android opens a singleTask Activity: a running one gets it as a new
   * intent and comes to the front, else a new one starts with it.
   */
  protected void notification(String text) {
    Notification newest = null;
    NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    for (Notification posted : shadowOf(manager).getAllNotifications()) {
      String shown = posted.tickerText + " " + posted.extras.getCharSequence(Notification.EXTRA_TITLE)
          + " " + posted.extras.getCharSequence(Notification.EXTRA_TEXT);
      if (shown.contains(text) && (newest == null || posted.when >= newest.when)) {
        newest = posted;
      }
    }
    if (newest == null) {
      throw new AssertionError("no notification holds \"" + text + "\"");
    }
    Intent open = shadowOf(newest.contentIntent).getSavedIntent();
    if (game.isDestroyed() || game.isFinishing()) {
      controller.close();
      launch(open);
      return;
    }
    controller.newIntent(open);
    if (!game.isResumed()) {
      controller.resume();
    }
    controller.windowFocusChanged(true);
    frames(5);
  }

  /**
   * A tap on the visible actor with that name once it shows (up to 30 s; a name without its
   * trailing _N counter takes the actors so named): on the UI stage at its centre; in the town, of
   * those that show where they can be tapped, the front-most, else the town is panned to them in
   * turn until one shows so.
   */
  protected void tap(String name) {
    Predicate<Actor> named = a -> a.name != null && (a.name.equals(name) || a.name.matches(java.util.regex.Pattern.quote(name) + "_\\d+"));
    for (long end = System.currentTimeMillis() + 30_000, turn = 0; System.currentTimeMillis() < end; turn++) {
      Actor actor = KiwiGame.uiStage == null ? null : find(KiwiGame.uiStage.getRoot(), named);
      if (actor != null && actor.width > 0) {
        tap(actor);
        return;
      }
      List<Actor> inTown = new ArrayList<Actor>();
      if (KiwiGame.gameStage != null) {
        findAll(KiwiGame.gameStage.getRoot(), named, inTown);
      }
      for (Actor candidate : inTown) {
        int[] at = townSpot(candidate);
        if (at != null) {
          tapAt(at[0], at[1]);
          return;
        }
      }
      if (!inTown.isEmpty()) {
        viewInTown(inTown.get((int) (turn % inTown.size())));
      }
      frames(1);
      nap(5);
    }
    throw new IllegalArgumentException("no visible actor named " + name + " to tap");
  }

  /** The visible actors under root that match, the front-most first. */
  static void findAll(Actor actor, Predicate<Actor> match, List<Actor> found) {
    if (!actor.visible) {
      return;
    }
    if (actor instanceof Group) {
      List<Actor> children = ((Group) actor).getActors();
      for (int i = children.size() - 1; i >= 0; i--) {
        findAll(children.get(i), match, found);
      }
    }
    if (match.test(actor)) {
      found.add(actor);
    }
  }

  /** A touch down/up at the centre of the actor, through the input processor. */
  protected void tap(Actor actor) {
    float x = actor.width / 2, y = actor.height / 2;
    Actor top = actor;
    for (Actor p = actor; p != null; p = p.parent) {
      x = p.x + p.originX + (x - p.originX) * p.scaleX;
      y = p.y + p.originY + (y - p.originY) * p.scaleY;
      top = p;
    }
    Stage stage = KiwiGame.uiStage != null && top == KiwiGame.uiStage.getRoot() ? KiwiGame.uiStage : KiwiGame.gameStage;
    OrthographicCamera cam = (OrthographicCamera) stage.getCamera();
    int w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();
    int sx = Math.round((x - cam.position.x) / (stage.width * cam.zoom) * w + w / 2f);
    int sy = Math.round(h - 1 - ((y - cam.position.y) / (stage.height * cam.zoom) * h + h / 2f));
    tapAt(sx, sy);
  }

  /** The topmost visible actor under root that matches. */
  protected static Actor find(Actor actor, Predicate<Actor> match) {
    if (!actor.visible) {
      return null;
    }
    if (match.test(actor)) {
      return actor;
    }
    if (actor instanceof Group) {
      List<Actor> children = ((Group) actor).getActors();
      for (int i = children.size() - 1; i >= 0; i--) {
        Actor found = find(children.get(i), match);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /**
   * Runs frames until the server stand-in has received a call to that path; its parameters
   * (the last such call), or null once the patience runs out.
   */
  protected Map<String, String> serverCall(String path) {
    for (long deadline = System.currentTimeMillis() + PATIENCE_MS; System.currentTimeMillis() < deadline; nap(2)) {
      List<String> log = GameServerStandIn.getLog();
      for (int i = log.size() - 1; i >= 0; i--) {
        String[] parts = log.get(i).split(" ");
        if (parts[0].equals(path)) {
          return params(parts);
        }
      }
      frames(1);
    }
    return null;
  }

  /** The parameters of a logged call (its words after the path). */
  protected static Map<String, String> params(String[] parts) {
    Map<String, String> params = new HashMap<String, String>();
    for (int j = 1; j < parts.length; j++) {
      int eq = parts[j].indexOf('=');
      if (eq > 0) {
        params.put(parts[j].substring(0, eq), parts[j].substring(eq + 1));
      }
    }
    return params;
  }

  protected void tapAt(int x, int y) {
    game.getInput().injectTouchDown(x, y, 0);
    frames(1);
    game.getInput().injectTouchUp(x, y, 0);
    frames(3);
  }

  /** Two fingers spread apart on the town, across the middle of the screen: the town zooms in. */
  protected void zoomIn() {
    AndroidInput input = game.getInput();
    input.injectTouchDown(380, 200, 0);
    input.injectTouchDown(420, 200, 1);
    for (int i = 1; i <= 10; i++) {
      input.injectTouchDragged(380 - 12 * i, 200, 0);
      input.injectTouchDragged(420 + 12 * i, 200, 1);
      frames(1);
    }
    input.injectTouchUp(260, 200, 0);
    input.injectTouchUp(540, 200, 1);
    frames(2);
  }

  /** Prints both stages' visible actors as a tree, then the popup on top. */
  protected void show() {
    out.println("state " + KiwiGame.gState);
    if (KiwiGame.uiStage != null) {
      out.println("[ui stage]");
      print(KiwiGame.uiStage.getRoot(), "");
    }
    if (KiwiGame.gameStage != null) {
      out.println("[town stage]");
      print(KiwiGame.gameStage.getRoot(), "");
    }
    PopUp top = topPopup();
    out.println("popup on top: " + (top == null ? "none" : top.getClass().getSimpleName() + " " + top.name));
  }

  /** The topmost visible PopUp on the popup layer, or null. */
  protected static PopUp topPopup() {
    return topPopup(PopupGroup.getInstance());
  }

  static PopUp topPopup(Actor actor) {
    if (!actor.visible) {
      return null;
    }
    if (actor instanceof Group) {
      List<Actor> children = ((Group) actor).getActors();
      for (int i = children.size() - 1; i >= 0; i--) {
        PopUp found = topPopup(children.get(i));
        if (found != null) {
          return found;
        }
      }
    }
    return actor instanceof PopUp ? (PopUp) actor : null;
  }

  static void print(Actor actor, String indent) {
    if (!actor.visible) {
      return;
    }
    StringBuilder b = new StringBuilder(indent).append(actor.getClass().getSimpleName());
    if (actor.name != null) {
      b.append(" '").append(actor.name).append('\'');
    }
    if (actor instanceof Label) {
      b.append(" \"").append(((Label) actor).getText()).append('"');
    }
    b.append(String.format(" (%.0f,%.0f %.0fx%.0f)", actor.x, actor.y, actor.width, actor.height));
    out.println(b);
    if (actor instanceof Group) {
      for (Actor child : ((Group) actor).getActors()) {
        print(child, indent + "  ");
      }
    }
  }

  static {
    ShadowLog.stream = Boolean.getBoolean("log") ? System.out : null;
  }

  /** The visible actor with that name under parent, or null. */
  protected static Actor inside(Actor parent, String name) {
    return parent == null ? null : find(parent, a -> name.equals(a.name));
  }

  /** The visible actor with that name on the UI stage, or null. */
  protected static Actor uiActor(String name) {
    return inside(KiwiGame.uiStage.getRoot(), name);
  }

  /**
   * Closes the popups the game opens by itself (offers, sales, a quest's announcer), as a player would, until none has
   * come for a while.
   */
  protected void dismissPopups() {
    for (long end = System.currentTimeMillis() + 30_000, quiet = 0; quiet < 150 && System.currentTimeMillis() < end;) {
      PopUp top = topPopup();
      Actor close = top == null ? null : inside(top, "close_button");
      if (close == null && top != null) {
        close = inside(top, "intro_comic".equals(top.name) ? "intro_comic_skip_button"
            : "new_animal_citizen_popup".equals(top.name) ? "summary_ok_button"
            : "confirmation_popup".equals(top.name) ? "bonus_popup_ok_button"
            : top.name.startsWith("quest_intro_popup") ? "quest_intro_next_button" : "fue_intro_popup_ok");
      }
      if (close != null && close.width > 0) {
        tapWhenShown(close);
        quiet = 0;
      } else {
        quiet = top == null ? quiet + 1 : 0;
      }
      frames(1);
      nap(2);
    }
  }

  /** The popups the game has scheduled (at boot, 10 s apart) and not yet opened. */
  protected static Map<?, ?> scheduledPopups() {
    try {
      java.lang.reflect.Field scheduled = PopupGroup.class.getDeclaredField("scheduledPopUpsNoCreate");
      scheduled.setAccessible(true);
      return (Map<?, ?>) scheduled.get(PopupGroup.getInstance());
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /**
   * The offers the game queues after the start (its sales 10 s apart, the jackpot once the
   * server's answer is in) have come, and the player has closed them.
   */
  protected void closeQueuedOffers() {
    until(() -> KiwiGame.uiStage.IsHUDPresent(WidgetId.JACKPOT_HUD_ICON) && scheduledPopups().isEmpty());
    dismissPopups();
  }

  /** A tap on the visible actor with that name (UI stage first, then the town), once laid out. */
  protected void tapWhenShown(String name) {
    tapWhenShown(() -> uiActor(name) != null ? uiActor(name) : inside(KiwiGame.gameStage.getRoot(), name), name);
  }

  protected void tapWhenShown(Actor actor) {
    tapWhenShown(() -> actor, String.valueOf(actor));
  }

  /** A tap on the actor once it is there and laid out (what comes with a server answer comes in real time). */
  protected void tapWhenShown(java.util.function.Supplier<Actor> which, String what) {
    Actor[] actor = {which.get()};
    until(() -> (actor[0] = which.get()) != null && actor[0].width > 0 && actor[0].height > 0);
    if (actor[0] == null) {
      show();
      throw new AssertionError("no visible " + what);
    }
    tap(actor[0]);
  }

  /**
   * A tap on the HUD button with that name once no popup covers the HUD: a popup the game opens
   * in between (a new citizen moving in, an offer) is closed first, as a player would.
   */
  protected void tapHud(String name) {
    for (int tries = 0; tries < 5; tries++) {
      dismissPopups();
      Actor button = uiActor(name);
      if (topPopup() == null && button != null && button.width > 0) {
        tap(button);
        return;
      }
    }
    tapWhenShown(name);
  }

  /**
   * The house that was being built when the player came finishes while the player is busy with
   * something else: its first citizen moves in and introduces itself; the player closes that.
   */
  protected void closeNewCitizenPopup() {
    PopUp top = topPopup();
    if (top != null && "new_animal_citizen_popup".equals(top.name)) {
      tapWhenShown(() -> inside(top, "summary_ok_button"), "summary_ok_button");
      frames(30);
    }
  }

  protected static void nap(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
  }

  /** Drags the town (as a player pans it) until the actor stands at the middle of the screen. */
  protected void viewInTown(Actor actor) {
    for (int i = 0; i < 20; i++) {
      closeNewCitizenPopup();
      float x = actor.width / 2, y = actor.height / 2;
      for (Actor p = actor; p != null; p = p.parent) {
        x = p.x + p.originX + (x - p.originX) * p.scaleX;
        y = p.y + p.originY + (y - p.originY) * p.scaleY;
      }
      OrthographicCamera cam = (OrthographicCamera) KiwiGame.gameStage.getCamera();
      int dx = Math.max(-300, Math.min(300, Math.round(-(x - cam.position.x) / cam.zoom)));
      int dy = Math.max(-180, Math.min(180, Math.round((y - cam.position.y) / cam.zoom)));
      if (Math.abs(dx) <= 30 && Math.abs(dy) <= 30) {
        return;
      }
      int[] from = bareGround(dx, dy);
      float before = cam.position.x + cam.position.y;
      step(new String[] {"drag", from[0] + " " + from[1] + " " + (from[0] + dx) + " " + (from[1] + dy)});
      if (cam.position.x + cam.position.y == before) {
        return; // the view goes no further (the edge of the map)
      }
    }
  }

  /**
   * Pans to the town actor and taps it where it shows (an opaque pixel of its own that no actor
   * or callout in front of it covers, and no HUD above); art loads in real time.
   */
  protected void tapInTown(Actor actor) {
    viewInTown(actor);
    int[] at = steady(actor, townSpot(actor));
    long start = System.currentTimeMillis();
    for (long end = start + PATIENCE_MS; at == null && System.currentTimeMillis() < end;) {
      frames(1);
      nap(2);
      if (topPopup() != null) {
        dismissPopups(); // one the game opened meanwhile covers the town
      }
      if (System.currentTimeMillis() > start + 5_000 && ((OrthographicCamera) KiwiGame.gameStage.getCamera()).zoom > 0.5f) {
        zoomIn(); // at the map's bottom edge the HUD covers it: the player spreads two fingers
      }
      viewInTown(actor);
      at = steady(actor, townSpot(actor));
    }
    if (at == null) {
      throw new AssertionError(actor.name + " shows nowhere on the screen; on top: " + topPopup());
    }
    tapAt(at[0], at[1]);
  }

  /**
   * The spot when a few frames later a touch there still goes to the actor (the town stood still,
   * and no art that loaded meanwhile put an actor in front of it), else null.
   */
  protected int[] steady(Actor actor, int[] at) {
    if (at == null) {
      return null;
    }
    frames(3);
    nap(20);
    return hits(actor, at) ? at : null;
  }

  /**
   * A screen point on bare ground (no HUD, no callout, in the edit mode no town actor, which a drag
   * would move) from which a drag by (dx, dy) stays above the HUD; what covers the town (a popup
   * the game opened, one still going) is closed or waited out.
   */
  protected int[] bareGround(int dx, int dy) {
    for (long end = System.currentTimeMillis() + PATIENCE_MS; System.currentTimeMillis() < end; frames(1), nap(2)) {
      if (topPopup() != null) {
        dismissPopups();
      }
      int[] from = bareGroundShown(dx, dy);
      if (from != null) {
        return from;
      }
    }
    show();
    throw new AssertionError("no bare ground on the screen to drag the town by " + dx + "," + dy);
  }

  static int[] bareGroundShown(int dx, int dy) {
    for (int sy = 20; sy < 340; sy += 20) {
      for (int sx = 20; sx < 780; sx += 20) {
        int ex = sx + dx, ey = sy + dy;
        if (ex < 10 || ex > 790 || ey < 10 || ey > 340) {
          continue;
        }
        com.badlogic.gdx.math.Vector2 ui = new com.badlogic.gdx.math.Vector2();
        KiwiGame.uiStage.toStageCoordinates(sx, sy, ui);
        com.badlogic.gdx.math.Vector2 g = new com.badlogic.gdx.math.Vector2();
        KiwiGame.gameStage.toStageCoordinates(sx, sy, g);
        if (KiwiGame.uiStage.hit(ui.x, ui.y) == null && !onTownCallout(sx, sy)
            && !(KiwiGame.gameStage.editMode && KiwiGame.gameStage.hit(g.x, g.y) instanceof com.draviria.animaltown.actors.PlaceableActor)) {
          return new int[] {sx, sy};
        }
      }
    }
    return null;
  }

  /** A screen point where the town actor shows and a touch goes to it, or null. */
  protected static int[] townSpot(Actor actor) {
    for (int row = 1; row < 10; row++) {
      for (int col = 1; col < 10; col++) {
        float lx = actor.width * col / 10f, ly = actor.height * (10 - row) / 10f;
        if (actor.hit(lx, ly) == null || actor instanceof com.draviria.animaltown.TextureAssetImage
            && ((com.draviria.animaltown.TextureAssetImage) actor).isTransparent((int) lx, (int) ly)) {
          continue;
        }
        int[] at = openScreenPoint(actor, lx, ly);
        if (at != null && hits(actor, at)) {
          return at;
        }
      }
    }
    return null;
  }

  /** Whether a touch at that screen point goes to the town actor. */
  static boolean hits(Actor actor, int[] at) {
    com.badlogic.gdx.math.Vector2 g = new com.badlogic.gdx.math.Vector2();
    KiwiGame.gameStage.toStageCoordinates(at[0], at[1], g);
    Group.toChildCoordinates(KiwiGame.gameStage.getRoot(), g.x, g.y, g);
    for (Actor under = touched(KiwiGame.gameStage.getRoot(), g.x, g.y); under != null; under = under.parent) {
      if (under == actor) {
        return true;
      }
    }
    return false;
  }

  /**
   * The actor under the group that a touch at (x, y) in its coordinates goes to: the topmost one
   * it hits, an image only on an opaque pixel of its own (an image lets a touch on a transparent
   * pixel through to what stands behind).
   */
  static Actor touched(Group group, float x, float y) {
    List<Actor> children = group.getActors();
    for (int i = children.size() - 1; i >= 0; i--) {
      Actor child = children.get(i);
      com.badlogic.gdx.math.Vector2 p = new com.badlogic.gdx.math.Vector2();
      Group.toChildCoordinates(child, x, y, p);
      if (!child.visible || !child.touchable || child.hit(p.x, p.y) == null || child instanceof com.draviria.animaltown.TextureAssetImage
          && ((com.draviria.animaltown.TextureAssetImage) child).isTransparent((int) p.x, (int) p.y)) {
        continue;
      }
      Actor inside = child instanceof Group ? touched((Group) child, p.x, p.y) : null;
      return inside != null ? inside : child;
    }
    return null;
  }

  /**
   * The screen point of (x, y) in the town actor group's coordinates, or null when it is off the
   * screen, under the HUD or under a town callout.
   */
  protected static int[] openScreenPoint(Actor group, float x, float y) {
    OrthographicCamera cam = (OrthographicCamera) KiwiGame.gameStage.getCamera();
    int w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();
    for (Actor p = group; p != null; p = p.parent) {
      x = p.x + p.originX + (x - p.originX) * p.scaleX;
      y = p.y + p.originY + (y - p.originY) * p.scaleY;
    }
    int sx = Math.round((x - cam.position.x) / (KiwiGame.gameStage.width * cam.zoom) * w + w / 2f);
    int sy = Math.round(h - 1 - ((y - cam.position.y) / (KiwiGame.gameStage.height * cam.zoom) * h + h / 2f));
    com.badlogic.gdx.math.Vector2 ui = new com.badlogic.gdx.math.Vector2();
    KiwiGame.uiStage.toStageCoordinates(sx, sy, ui);
    if (sx < 0 || sy < 0 || sx >= w || sy > h - 130 || KiwiGame.uiStage.hit(ui.x, ui.y) != null || onTownCallout(sx, sy)) {
      return null;
    }
    return new int[] {sx, sy};
  }

  /** Whether a town callout (a button over an actor) is at that screen point. */
  protected static boolean onTownCallout(int sx, int sy) {
    com.badlogic.gdx.math.Vector2 g = new com.badlogic.gdx.math.Vector2();
    KiwiGame.gameStage.toStageCoordinates(sx, sy, g);
    for (Actor under = KiwiGame.gameStage.hit(g.x, g.y); under != null; under = under.parent) {
      if (under instanceof com.draviria.animaltown.ui.common.Container) {
        return true;
      }
    }
    return false;
  }

  /** Waits for a popup with that id on top (its art loads in real time). */
  protected void assertTop(WidgetId id) {
    if (!until(() -> topPopup() != null && topPopup().getWidgetId() == id)) {
      step(new String[] {"show"});
    }
    assertEquals("the popup on top", id, topPopup() == null ? null : topPopup().getWidgetId());
  }

  /** The parameters of the last call the server got to that path (waiting for it). */
  protected Map<String, String> call(String path) {
    Map<String, String> call = serverCall(path);
    assertNotNull("the server got no " + path + "; it got " + GameServerStandIn.getLog(), call);
    return call;
  }

  /** The visible actor of that name under (or at) the root. */
  protected static Actor named(Actor root, String name) {
    assertNotNull("nothing to search for " + name + " in", root);
    Actor found = find(root, a -> name.equals(a.name));
    assertNotNull("no visible " + name, found);
    return found;
  }

  /**
   * After the start, the player closes what the game shows on opening: skips the intro and the
   * welcome of a first visit on this device, and closes the other popups with their close button.
   */
  protected void closeOpeningPopups() throws InterruptedException {
    // the loading bar fills in real time; the town is drawn (and acts) once it is gone
    long deadline = System.currentTimeMillis() + PATIENCE_MS;
    while (!"INACTIVE".equals(String.valueOf(KiwiGame.loadingScreen.currentState)) && System.currentTimeMillis() < deadline) {
      step(new String[] {"frames", "1"});
      Thread.sleep(2);
    }
    step(new String[] {"frames", "20"});
    // the game opens on this device for the first time: the player skips the intro and the
    // welcome, and closes what else the game shows on opening
    for (int i = 0; i < 40; i++) {
      if (topPopup() == null) {
        // popups the game schedules come a little later
        step(new String[] {"frames", "2"});
        Thread.sleep(20);
      } else if ("intro_comic".equals(topPopup().name)) {
        step(new String[] {"tap", "intro_comic_skip_button"});
      } else if ("welcome_screen_pop_up".equals(topPopup().name)) {
        step(new String[] {"tap", "fue_intro_popup_ok"});
      } else if (find(topPopup(), a -> "close_button".equals(a.name)) != null) {
        tap(find(topPopup(), a -> "close_button".equals(a.name)));
      } else {
        break;
      }
      step(new String[] {"frames", "10"});
    }
  }

  /**
   * After the start, a returning player on a device new to them: the loading bar goes, the player
   * skips the intro comic and the welcome, until the HUD is laid out (or a popup the game opens on
   * its own, an offer or a sale, hides it: that is left to the test) and ready.
   */
  protected void untilLaidOut(java.util.function.BooleanSupplier ready) throws InterruptedException {
    long deadline = System.currentTimeMillis() + PATIENCE_MS;
    while (!"INACTIVE".equals(String.valueOf(KiwiGame.loadingScreen.currentState)) && System.currentTimeMillis() < deadline) {
      frames(1);
      Thread.sleep(2);
    }
    deadline = System.currentTimeMillis() + PATIENCE_MS;
    for (int i = 0; System.currentTimeMillis() < deadline; i++) {
      PopUp top = topPopup();
      if (top != null && "intro_comic".equals(top.name)) {
        tapWhenShown("intro_comic_skip_button");
      } else if (top != null && "welcome_screen_pop_up".equals(top.name)) {
        tapWhenShown("fue_intro_popup_ok");
      }
      Actor gold = uiActor("gold_button");
      if ((top == null ? gold != null && gold.width > 0 : !"intro_comic".equals(top.name) && !"welcome_screen_pop_up".equals(top.name))
          && i > 30 && ready.getAsBoolean()) {
        break;
      }
      frames(1);
      nap(2);
    }
  }

  /**
   * Runs frames, with real time for the game's threads between them, until the condition holds or
   * the patience runs out; whether it holds.
   */
  protected boolean until(java.util.function.BooleanSupplier condition) {
    for (long end = System.currentTimeMillis() + PATIENCE_MS; !condition.getAsBoolean(); frames(1), nap(2)) {
      if (System.currentTimeMillis() > end) {
        return false;
      }
    }
    return true;
  }
}
