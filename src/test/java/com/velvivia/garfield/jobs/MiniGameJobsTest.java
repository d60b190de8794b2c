package com.velvivia.garfield.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.actors.DailyBonusCitizenActor;
import com.draviria.animaltown.actors.SpinTheWheelActor;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.velvivia.garfield.Start;
import stubs.server.GameServerStandIn;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;

/**
 * Jobs 37-40, 42 and 43: the daily bonus, the memory game, spin the wheel, scratch-off tickets, the
 * jackpot and the treasure chest.
 */
public class MiniGameJobsTest extends Start {

  @Rule public TestName testName = new TestName();

  /**
   * A player past the first-time tutorial opens the game on this device (the wheel of fortune and
   * the memory game come with higher levels): the loading bar goes, the player skips the intro
   * comic and the welcome, and the HUD is laid out.
   */
  @Before
  @Override
  public void boot() throws Exception {
    if (testName.getMethodName().startsWith("job39")) {
      // the wheel of fortune stands in towns from level 6
      GameServerStandIn.returningPlayer(6, 330, "townfriend");
    } else {
      // the memory game, the scratch-off tickets and the jackpot start above level 2
      GameServerStandIn.returningPlayer(4, 130, "townfriend");
    }
    // the log of an earlier test in this run would tell of its session, not this one's
    GameServerStandIn.clearLog();
    super.boot();
    long deadline = System.currentTimeMillis() + 60_000;
    while (!"INACTIVE".equals(String.valueOf(KiwiGame.loadingScreen.currentState)) && System.currentTimeMillis() < deadline) {
      advance(1);
      Thread.sleep(2);
    }
    for (int i = 0; i < 600; i++) {
      PopUp top = popUp();
      if (top != null && "intro_comic".equals(top.name)) {
        press("intro_comic_skip_button");
      } else if (top != null && "welcome_screen_pop_up".equals(top.name)) {
        press("fue_intro_popup_ok");
      }
      Actor gold = named("gold_button");
      if (top == null && gold != null && gold.width > 0 && i > 30
          && GameServerStandIn.getLog().toString().contains("/diff/resources")) {
        break;
      }
      advance(1);
    }
    advance(10);
  }

  @Test
  public void job37_dailyBonusWheel() {
    closePopups();
    DailyBonusCitizenActor wagon = (DailyBonusCitizenActor) town(a -> a instanceof DailyBonusCitizenActor);
    // the wagon drives in while it is on the screen
    view(wagon);
    for (int i = 0; i < 600 && !wagon.touchable; i++) {
      advance(1);
    }
    assertTrue("the bonus wagon has driven in", wagon.touchable);
    tapTown(wagon);
    assertTop(WidgetId.DAILY_BONUS_POPUP);
    assertEquals("click_asset", call("/newdailybonus/bonus").get("field_2"));
    Map<Resource, Integer> before = resources();
    GameServerStandIn.clearLog();
    press("bonus_popup_spin_wheel");
    // the wheel turns and stops on a prize, which is credited
    Map<String, String> spin = null;
    for (int i = 0; i < 900 && spin == null; i++) {
      advance(1);
      spin = GameServerStandIn.getLog().toString().contains("field_2=spin_wheel") ? call("/newdailybonus/bonus") : null;
    }
    assertNotNull("the wheel was spun", spin);
    String reward = spin.get("field_5");
    int quantity = Integer.parseInt(spin.get("field_8"));
    DbResource won = DbResource.findById(reward);
    if (won != null) {
      assertEquals(before.get(won.getResource()) + quantity, User.getResourceCount(won.getResource()));
    } else {
      assertTrue(User.getCollectableCount(reward) >= quantity);
    }
  }

  @Test
  public void job38_memoryGame() {
    closePopups();
    int gold = User.getResourceCount(Resource.GOLD);
    press("memory_game_hud_icon");
    assertTop(WidgetId.MG_MEMORY_GAME_INTRO_POPUP);
    press("yes_button");
    Map<String, String> invest = call("/feature/mini_game_resource_update");
    assertEquals("invest", invest.get("activity_type"));
    assertEquals(gold - 3, User.getResourceCount(Resource.GOLD));
    assertTop(WidgetId.MG_MEMORY_GAME_POPUP);
  }

  @Test
  public void job39_spinTheWheel() {
    closePopups();
    for (int i = 0; i < 600 && find(KiwiGame.gameStage.getRoot(), a -> a instanceof SpinTheWheelActor) == null; i++) {
      advance(1);
    }
    Actor wheel = town(a -> a instanceof SpinTheWheelActor);
    tapTown(wheel);
    assertTop(WidgetId.MG_SPIN_THE_WHEEL_POPUP);
    Map<Resource, Integer> before = resources();
    GameServerStandIn.clearLog();
    press("bonus_popup_spin_wheel");
    // the wheel turns, then the prize it stopped on lights up: the player taps it
    Actor prize = null;
    for (int i = 0; i < 900 && prize == null; i++) {
      advance(1);
      prize = find(popUp(), a -> a.name != null && a.name.startsWith("spin_button_reward") && a.touchable && a.parent.touchable);
    }
    assertNotNull("the wheel stopped on a prize", prize);
    press(prize);
    Map<String, String> collect = call("/feature/mini_game_resource_update");
    assertEquals("collect", collect.get("activity_type"));
    assertTrue("a prize was credited", !before.equals(resources()));
  }

  @Test
  public void job40_scratchOffTicket() {
    int gold = User.getResourceCount(Resource.GOLD);
    int tickets = User.getCollectableCount("scratchticketcollectable");
    closePopups();
    press("scratchoff_ticket_hud_icon");
    assertTop(WidgetId.MG_SCRATCH_OFF_TICKET_FULLGAME_POPUP);
    press("purchase_scratch_ticket1");
    Map<String, String> bought = call("/minigamecollectables/mini_game_collectable_update");
    assertEquals("scratchticketcollectable", bought.get("collectable_id"));
    assertTrue(User.getCollectableCount("scratchticketcollectable") > tickets);
    assertTrue(User.getResourceCount(Resource.GOLD) < gold);
  }

  @Test
  public void job42_jackpot() {
    call("/jackpot/fetch_jackpot");
    closePopups();
    int gold = User.getResourceCount(Resource.GOLD);
    press("jackpot_hud_icon");
    assertTop(WidgetId.MG_JACKPOT_REWARD_POPUP);
    press("jackpot_claim");
    Map<String, String> collect = call("/feature/mini_game_resource_update");
    assertEquals("collect", collect.get("activity_type"));
    assertEquals(gold + 5, User.getResourceCount(Resource.GOLD));
  }

  @Test
  public void job43_treasureChest() {
    closePopups();
    Actor chest = town(a -> a instanceof com.draviria.animaltown.actors.TreasureChestActor);
    tapTown(chest);
    // the chest opens a mini game: the wheel of fortune
    assertTop(WidgetId.MG_SPIN_THE_WHEEL_POPUP);
    Map<Resource, Integer> before = resources();
    GameServerStandIn.clearLog();
    press("bonus_popup_spin_wheel");
    Actor prize = null;
    for (int i = 0; i < 900 && prize == null; i++) {
      advance(1);
      prize = find(popUp(), a -> a.name != null && a.name.startsWith("spin_button_reward") && a.touchable && a.parent.touchable);
    }
    assertNotNull("the wheel stopped on a prize", prize);
    press(prize);
    Map<String, String> collect = call("/feature/mini_game_resource_update");
    assertEquals("collect", collect.get("activity_type"));
    assertTrue("a prize was credited", !before.equals(resources()));
  }

  // ---------------------------------------------------------------- helpers

  static Map<Resource, Integer> resources() {
    return new java.util.HashMap<Resource, Integer>(User.getResources());
  }

  /** The first visible town actor that matches. */
  static Actor town(java.util.function.Predicate<Actor> match) {
    Actor found = find(KiwiGame.gameStage.getRoot(), match);
    assertNotNull("no such actor in the town", found);
    return found;
  }

  /** Drags the town (as a player pans it) until the actor stands at the middle of the screen. */
  void view(Actor actor) {
    for (int i = 0; i < 20; i++) {
      float x = actor.width / 2, y = actor.height / 2;
      for (Actor p = actor; p != null; p = p.parent) {
        x = p.x + p.originX + (x - p.originX) * p.scaleX;
        y = p.y + p.originY + (y - p.originY) * p.scaleY;
      }
      OrthographicCamera cam = (OrthographicCamera) KiwiGame.gameStage.getCamera();
      int dx = Math.round(-(x - cam.position.x) / cam.zoom);
      int dy = Math.round((y - cam.position.y) / cam.zoom);
      dx = Math.max(-300, Math.min(300, dx));
      dy = Math.max(-180, Math.min(180, dy));
      if (Math.abs(dx) <= 30 && Math.abs(dy) <= 30) {
        return;
      }
      int[] from = ground(dx, dy);
      float before = cam.position.x + cam.position.y;
      step(new String[] {"drag", from[0] + " " + from[1] + " " + (from[0] + dx) + " " + (from[1] + dy)});
      if (cam.position.x + cam.position.y == before) {
        return; // the view goes no further (the edge of the map)
      }
    }
  }

  /**
   * A screen point on bare ground (no town actor, no HUD) from which a drag by (dx, dy) stays on
   * the screen above the HUD.
   */
  static int[] ground(int dx, int dy) {
    for (int sy = 20; sy < 340; sy += 20) {
      for (int sx = 20; sx < 780; sx += 20) {
        int ex = sx + dx, ey = sy + dy;
        if (ex < 10 || ex > 790 || ey < 10 || ey > 340) {
          continue;
        }
        com.badlogic.gdx.math.Vector2 ui = new com.badlogic.gdx.math.Vector2();
        KiwiGame.uiStage.toStageCoordinates(sx, sy, ui);
        if (KiwiGame.uiStage.hit(ui.x, ui.y) != null) {
          continue;
        }
        com.badlogic.gdx.math.Vector2 g = new com.badlogic.gdx.math.Vector2();
        KiwiGame.gameStage.toStageCoordinates(sx, sy, g);
        if (!onCallout(sx, sy)) {
          return new int[] {sx, sy};
        }
      }
    }
    com.badlogic.gdx.math.Vector2 ui = new com.badlogic.gdx.math.Vector2();
    KiwiGame.uiStage.toStageCoordinates(400, 200, ui);
    Actor hit = KiwiGame.uiStage.hit(ui.x, ui.y);
    String path = "";
    for (Actor p = hit; p != null; p = p.parent) path = p.getClass().getSimpleName() + "'" + p.name + "' < " + path;
    throw new AssertionError("no bare ground on the screen to drag the town by " + dx + "," + dy + "; the middle shows " + path);
  }

  /**
   * Pans to the town actor and taps it where it shows (an opaque pixel of its own that no actor
   * in front of it covers, and no HUD above).
   */
  void tapTown(Actor actor) {
    view(actor);
    int[] at = spot(actor);
    for (long end = System.currentTimeMillis() + 30_000; at == null && System.currentTimeMillis() < end;) {
      advance(1);
      pause(5);
      view(actor);
      at = spot(actor);
    }
    if (at == null) {
      throw new AssertionError(actor.name + " shows nowhere on the screen");
    }
    step(new String[] {"tap", at[0] + " " + at[1]});
  }

  /** A screen point where the town actor shows, or null. */

  static int[] spot(Actor actor) {
    Group parent = actor.parent;
    List<Actor> siblings = parent.getActors();
    int index = siblings.indexOf(actor);
    OrthographicCamera cam = (OrthographicCamera) KiwiGame.gameStage.getCamera();
    int w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();
    for (int row = 1; row < 10; row++) {
      for (int col = 1; col < 10; col++) {
        float lx = actor.width * col / 10f, ly = actor.height * (10 - row) / 10f;
        if (!shows(actor, lx, ly)) {
          continue;
        }
        float x = lx, y = ly;
        for (Actor p = actor; p != null; p = p.parent) {
          x = p.x + p.originX + (x - p.originX) * p.scaleX;
          y = p.y + p.originY + (y - p.originY) * p.scaleY;
        }
        int sx = Math.round((x - cam.position.x) / (KiwiGame.gameStage.width * cam.zoom) * w + w / 2f);
        int sy = Math.round(h - 1 - ((y - cam.position.y) / (KiwiGame.gameStage.height * cam.zoom) * h + h / 2f));
        com.badlogic.gdx.math.Vector2 ui = new com.badlogic.gdx.math.Vector2();
        KiwiGame.uiStage.toStageCoordinates(sx, sy, ui);
        if (sx < 0 || sy < 0 || sx >= w || sy > h - 130 || KiwiGame.uiStage.hit(ui.x, ui.y) != null || onCallout(sx, sy)
            || !hits(actor, sx, sy)) {
          continue;
        }
        return new int[] {sx, sy};
      }
    }
    return null;
  }

  /** Whether the town's hit test at that screen point lands on the actor. */
  static boolean hits(Actor actor, int sx, int sy) {
    com.badlogic.gdx.math.Vector2 g = new com.badlogic.gdx.math.Vector2();
    KiwiGame.gameStage.toStageCoordinates(sx, sy, g);
    Actor hit = KiwiGame.gameStage.hit(g.x, g.y);
    for (Actor under = hit; under != null; under = under.parent) {
      if (under == actor) {
        return true;
      }
    }
    return false;
  }

  /** Whether a town callout (a button over an actor) is at that screen point. */
  static boolean onCallout(int sx, int sy) {
    com.badlogic.gdx.math.Vector2 g = new com.badlogic.gdx.math.Vector2();
    KiwiGame.gameStage.toStageCoordinates(sx, sy, g);
    for (Actor under = KiwiGame.gameStage.hit(g.x, g.y); under != null; under = under.parent) {
      if (under instanceof com.draviria.animaltown.ui.common.Container) {
        return true;
      }
    }
    return false;
  }

  static boolean shows(Actor a, float x, float y) {
    if (a.hit(x, y) == null) {
      return false;
    }
    return !(a instanceof com.draviria.animaltown.TextureAssetImage) || !((com.draviria.animaltown.TextureAssetImage) a).isTransparent((int) x, (int) y);
  }

  /** The visible actor with that name under parent, or null. */
  static Actor inside(Actor parent, String name) {
    return parent == null ? null : find(parent, a -> name.equals(a.name));
  }

  static Actor named(String name) {
    return inside(KiwiGame.uiStage.getRoot(), name);
  }

  /**
   * Closes the popups the game opens by itself (offers, sales), as a player would, until none has
   * come for a while.
   */
  void closePopups() {
    for (int quiet = 0, i = 0; quiet < 150 && i < 3000; i++) {
      PopUp top = popUp();
      Actor close = top == null ? null : inside(top, "close_button");
      if (close == null && top != null) {
        close = inside(top, "intro_comic".equals(top.name) ? "intro_comic_skip_button" : "fue_intro_popup_ok");
      }
      if (close != null && close.width > 0) {
        press(close);
        quiet = 0;
      } else {
        quiet = top == null ? quiet + 1 : 0;
      }
      advance(1);
      pause(2);
    }
  }

  /** Waits (a few frames) for a popup with that id on top. */
  void assertTop(WidgetId id) {
    for (int i = 0; i < 120 && (popUp() == null || popUp().getWidgetId() != id); i++) {
      advance(1);
    }
    if (popUp() == null || popUp().getWidgetId() != id) {
      step(new String[] {"show"});
    }
    assertEquals("the popup on top", id, popUp() == null ? null : popUp().getWidgetId());
  }

  /** The topmost visible popup. */
  static PopUp popUp() {
    return popUp(PopupGroup.getInstance());
  }

  static PopUp popUp(Actor actor) {
    if (!actor.visible) {
      return null;
    }
    if (actor instanceof Group) {
      List<Actor> children = ((Group) actor).getActors();
      for (int i = children.size() - 1; i >= 0; i--) {
        PopUp found = popUp(children.get(i));
        if (found != null) {
          return found;
        }
      }
    }
    return actor instanceof PopUp ? (PopUp) actor : null;
  }

  /** A tap on the visible actor with that name, once it has been laid out. */
  void press(String name) {
    press(() -> named(name) != null ? named(name) : inside(KiwiGame.gameStage.getRoot(), name), name);
  }

  void press(Actor actor) {
    press(() -> actor, String.valueOf(actor));
  }

  void press(java.util.function.Supplier<Actor> which, String what) {
    Actor actor = which.get();
    // what the game shows after its server answers comes in real time
    for (long end = System.currentTimeMillis() + 30_000;
        System.currentTimeMillis() < end && (actor == null || actor.width == 0 || actor.height == 0);) {
      advance(1);
      pause(5);
      actor = which.get();
    }
    if (actor == null) {
      step(new String[] {"show"});
    }
    assertNotNull("no visible " + what, actor);
    tap(actor);
  }

  static void pause(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
  }

  void advance(int frames) {
    step(new String[] {"frames", String.valueOf(frames)});
  }

  /** The parameters of the last call the server got to that path (waiting for it). */
  Map<String, String> call(String path) {
    Map<String, String> call = serverCall(path);
    assertNotNull("the server got no " + path + "; it got " + GameServerStandIn.getLog(), call);
    return call;
  }
}
