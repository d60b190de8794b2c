package com.velvivia.garfield.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.ui.ShopItem;
import com.draviria.animaltown.crafting.CraftActor;
import com.draviria.animaltown.crafting.CraftPopup;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.Doober;
import com.draviria.animaltown.ui.popups.SocialCompleteAssetPopUp;
import com.draviria.animaltown.ui.popups.NewAnimalHelperPopup;
import com.draviria.animaltown.ui.popups.ReFillPopup;
import com.draviria.animaltown.ui.popups.SpeedUpPopup;
import com.draviria.animaltown.ui.popups.UpgradeBuildingPopUp;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.quest.QuestIntro;
import com.draviria.animaltown.user.User;
import com.velvivia.garfield.Start;
import stubs.server.GameServerStandIn;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Test;

/** Jobs 8-17: buying, building activities, speed-ups, upgrades, contracts, trade, crafting, refills. */
public class TownJobsTest extends Start {

  /** The welcome tutorial's purchase: a camp fire from the shop, placed in the town. */
  @Test
  public void job08_buyDecorationAndPlaceIt() {
    skipIntro();
    buyInShop("decorations", "decorations_garden", "wt_camp_fire_decor");
    press("edit_confirm_button");
    Map<String, String> call = call("/assets/purchase");
    assertEquals("wt_camp_fire_decor", call.get("asset_id"));
    assertEquals("market", call.get("sale_source"));
    assertEquals("-10", call.get("silver"));
    assertTrue(find(KiwiGame.gameStage.getRoot(), a -> a.name != null && a.name.startsWith("wt_camp_fire_decor_")) != null);
    // a house (the style level allows more than the town's five) and a Specials item
    closePopups();
    buyInShop("houses", "houses_small", "farmhouse");
    press("edit_confirm_button");
    assertEquals("-250", called("/assets/purchase", "asset_id", "farmhouse").get("silver"));
    buyInShop("specials", null, "sw_spin_wheel");
    press("edit_confirm_button");
    assertEquals("-5", called("/assets/purchase", "asset_id", "sw_spin_wheel").get("gold"));
  }

  @Test
  public void job10_startActivityAndCollectReward() {
    finishTutorial();
    int cheer = User.getResourceCount(Resource.CHEER);
    pressBuilding("cottage");
    Map<String, String> start = call("/assets/update_activity");
    assertEquals("cottage", start.get("asset_id"));
    assertEquals("harvest", start.get("activity_id"));
    assertEquals("-1", start.get("cheer"));
    assertEquals(cheer - 1, User.getResourceCount(Resource.CHEER));
    // the helper walks over and works for the activity's 60 s
    frames(90 * 60);
    Map<String, String> ready = called("/assets/update", "asset_id", "cottage");
    assertEquals("ready", ready.get("state_id"));
    // collect: the rent pops out; its coins are credited when picked up
    closePopups();
    pressBuilding("cottage");
    Map<String, String> collected = called("/assets/update", "asset_state_id", "1012");
    assertEquals("20", collected.get("silver"));
    assertEquals("2", collected.get("xp"));
    int silver = User.getResourceCount(Resource.SILVER);
    press(a -> a instanceof Doober && a.name.contains("silver") && ((Doober) a).currentState == Doober.DooberState.RESTING, "the silver doober");
    frames(300);
    assertEquals(silver + 20, User.getResourceCount(Resource.SILVER));
    // with no cheer left the next harvest does not start: the player is told what is missing
    User.updateResourceCount(Resource.CHEER, -User.getResourceCount(Resource.CHEER));
    closePopups();
    pressBuilding("cottage");
    frames(60);
    assertEquals(com.draviria.animaltown.ui.common.WidgetId.JAM_POPUP, topPopup().getWidgetId());
    assertEquals(0, User.getResourceCount(Resource.CHEER));
  }

  @Test
  public void job09_hireAnimalHelper() {
    finishTutorial();
    int helpers = Helper.getAllHelpers().size();
    buyInShop("boundhelpers", null, "helper_dog_2");
    Map<String, String> call = call("/animalhelpers/purchase");
    assertEquals("helper_dog_2", call.get("helper_name"));
    assertEquals("-5", call.get("gold"));
    assertTrue(topPopup() instanceof NewAnimalHelperPopup);
    assertEquals(helpers + 1, Helper.getAllHelpers().size());
  }

  @Test
  public void job11_speedUpActivity() {
    finishTutorial();
    pressBuilding("cottage");
    called("/assets/update_activity", "asset_id", "cottage");
    frames(120);
    pressBuilding("cottage");
    PopUp popup = topPopup();
    assertTrue(String.valueOf(popup), popup instanceof SpeedUpPopup);
    // the cottage speeds up with gold: the finish button shows the gold art, not the cheer it was built with
    Actor cost = find(popup, a -> "sub_button".equals(a.name) && "speed_popup_finish_button".equals(a.parent.name));
    assertSame(UiAsset.GOLD_BUTTON.getPatch(), ((TextButton) cost).getStyle().up);
    pressIn(popup, "speed_popup_finish_button");
    Map<String, String> call = called("/assets/speed_up", "asset_id", "cottage");
    assertTrue(Integer.parseInt(call.get("gold")) < 0);
    Map<String, String> done = called("/assets/update", "asset_id", "cottage");
    assertEquals("ready", done.get("state_id"));
  }

  @Test
  public void job12_finishBuildingWithCollectables() {
    finishTutorial();
    pressBuilding("town_hall");
    PopUp popup = topPopup();
    // the town hall waits for neighbours' helping hands: the player buys the missing ones with gold
    assertTrue(String.valueOf(popup), popup instanceof SocialCompleteAssetPopUp);
    pressIn(popup, "complete_asset_button");
    called("/nbrhelpercollectables/update", "collectable_id", "helping_hand");
  }

  @Test
  public void job13_upgradeBuilding() {
    finishTutorial();
    pressBuilding("craft_workshop");
    PopUp popup = topPopup();
    assertTrue(String.valueOf(popup), popup instanceof CraftPopup);
    pressIn(popup, "upgrade_button");
    PopUp upgrade = topPopup();
    assertTrue(String.valueOf(upgrade), upgrade instanceof UpgradeBuildingPopUp);
    pressIn(upgrade, "upgrade_confirm_button");
    Map<String, String> start = called("/assets/update_activity", "activity_id", "upgrade");
    assertEquals("craft_workshop", start.get("asset_id"));
    assertEquals("-150", start.get("silver"));
    // the helper walks over and builds for the upgrade's 60 s
    frames(90 * 60);
    Map<String, String> done = called("/assets/update", "prev_activity_id", "upgrade");
    assertEquals("craft_workshop", done.get("asset_id"));
    assertEquals("2", done.get("level"));
    assertEquals("10", done.get("xp"));
    assertEquals(2, ((PlaceableActor) find(KiwiGame.gameStage.getRoot(), a -> a instanceof CraftActor)).getLevel());
    // the bakery's level-2 contract is locked: tapping it offers the upgrade
    closePopups();
    pressBuilding("bakery");
    press(a -> "contract_item".equals(a.name) && contractId(a) == 2, "the locked contract 2");
    frames(30);
    assertTrue(String.valueOf(topPopup()), topPopup() instanceof UpgradeBuildingPopUp);
  }

  @Test
  public void job16_craftInWorkshop() {
    finishTutorial();
    pressBuilding("craft_workshop");
    // the toolbox's level-2 recipe is locked: a tap on it (its title, under the lock) leads to the workshop's upgrade
    Table lockedTile = (Table) ((Table) find(topPopup(), a -> a.getClass().getSimpleName().equals("WorkshopItem")).parent).getWidgets().get(1);
    Actor locked = lockedTile.getWidgets().get(0);
    press(a -> a == locked, "the locked recipe");
    frames(10);
    assertTrue(String.valueOf(topPopup()), topPopup() instanceof UpgradeBuildingPopUp);
    closePopups();
    pressBuilding("craft_workshop");
    PopUp popup = topPopup();
    assertTrue(String.valueOf(popup), popup instanceof CraftPopup);
    // the workshop's first recipe, a toolbox: its tile, tapped on its title (its cost badges take taps of their own)
    Table tiles = (Table) find(popup, a -> a.getClass().getSimpleName().equals("WorkshopItem")).parent;
    Actor title = ((Table) tiles.getWidgets().get(0)).getWidgets().get(0);
    press(a -> a == title, "the toolbox recipe");
    Map<String, String> call = called("/assets/update_activity", "asset_id", "craft_workshop");
    assertEquals("craft", call.get("activity_id"));
    assertEquals("craft_toolbox", call.get("craftitem"));
    assertEquals("toolbox_collectable", call.get("craftitem_name"));
    assertEquals("-50", call.get("silver"));
    // once the recipe's 60 s are over, a tap collects the toolbox at once
    frames(70 * 60);
    closePopups();
    pressBuilding("craft_workshop");
    assertEquals("0", called("/assets/update", "asset_state_id", "1082").get("prev_time_taken"));
    assertEquals("1", called("/collectables/update", "collectable_id", "toolbox_collectable").get("diff_count"));
  }

  @Test
  public void job17_refillGenerator() {
    finishTutorial();
    // the quarry gives three harvests, then runs out: each one worked for, then collected (taps
    // again when a popup the game opened took one)
    for (int i = 0; i < 3; i++) {
      for (int state : new int[] {1072, 1071}) {
        for (long end = System.currentTimeMillis() + 90_000; quarry().getState().id != state && System.currentTimeMillis() < end;) {
          closePopups();
          pressBuilding("rock_quarry");
          frames(20 * 60);
        }
      }
    }
    assertEquals(3, GameServerStandIn.getLog().stream().filter(l -> l.startsWith("/assets/update ") && l.contains("asset_id=rock_quarry") && l.contains(" silver=30")).count());
    pressBuilding("rock_quarry");
    frames(30);
    PopUp popup = topPopup();
    assertTrue(String.valueOf(popup), popup instanceof ReFillPopup);
    pressIn(popup, "refill_option_button_one");
    Map<String, String> call = call("/assets/updateregeneratecount");
    assertEquals("3", call.get("max_regenerate_count"));
    assertEquals("-2", call.get("gold"));
  }

  // ---------------------------------------------------------------- helpers

  static com.draviria.animaltown.user.UserAsset quarry() {
    return ((PlaceableActor) find(KiwiGame.gameStage.getRoot(), a -> a instanceof PlaceableActor && ((PlaceableActor) a).userAsset != null
        && ((PlaceableActor) a).userAsset.getAsset().id.equals("rock_quarry"))).userAsset;
  }

  static int contractId(Actor item) {
    try {
      java.lang.reflect.Field f = item.getClass().getDeclaredField("contractId");
      f.setAccessible(true);
      return f.getInt(item);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /** The welcome tutorial: the intro, then the camp fire bought and placed; closes what it shows. */
  void finishTutorial() {
    skipIntro();
    buyInShop("decorations", "decorations_garden", "wt_camp_fire_decor");
    press("edit_confirm_button");
    // the quest's outro, its rewards, then the next quest's intro
    closePopups();
  }

  /** Closes the popups on top (quest dialogs go on with their next button, others close). */
  void closePopups() {
    for (int i = 0; i < 8; i++) {
      frames(60);
      PopUp top = topPopup();
      if (top == null) {
        return;
      }
      pressIn(top, top instanceof QuestIntro ? "quest_intro_next_button" : "close_button");
    }
  }

  /** A tap on the actor of that name inside the popup. */
  void pressIn(Actor popup, String name) {
    press(a -> name.equals(a.name) && inside(a, popup), name + " in " + popup.name);
  }

  static boolean inside(Actor a, Actor group) {
    for (; a != null; a = a.parent) {
      if (a == group) {
        return true;
      }
    }
    return false;
  }

  /** Drags the town until the building of that asset is in the middle of the screen, then taps it. */
  void pressBuilding(String assetId) {
    Predicate<Actor> match = a -> a instanceof PlaceableActor && ((PlaceableActor) a).userAsset != null
        && ((PlaceableActor) a).userAsset.getAsset().id.equals(assetId);
    Actor building = find(KiwiGame.gameStage.getRoot(), match);
    assertNotNull("no " + assetId + " in the town", building);
    for (int i = 0; i < 3; i++) {
      int[] at = onScreen(building);
      int dx = 400 - at[0], dy = 240 - at[1];
      if (Math.abs(dx) < 40 && Math.abs(dy) < 40) {
        break;
      }
      dx = Math.max(-300, Math.min(300, dx));
      dy = Math.max(-200, Math.min(200, dy));
      step(new String[] {"drag", (400 - dx / 2) + " " + (240 - dy / 2) + " " + (400 + dx / 2) + " " + (240 + dy / 2)});
      frames(30);
    }
    press(match, assetId);
  }

  /** The screen position (y down) of the actor's centre on the town stage. */
  static int[] onScreen(Actor actor) {
    float x = actor.width / 2, y = actor.height / 2;
    for (Actor p = actor; p != null; p = p.parent) {
      x = p.x + p.originX + (x - p.originX) * p.scaleX;
      y = p.y + p.originY + (y - p.originY) * p.scaleY;
    }
    Stage stage = KiwiGame.gameStage;
    OrthographicCamera cam = (OrthographicCamera) stage.getCamera();
    int w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();
    return new int[] {Math.round((x - cam.position.x) / (stage.width * cam.zoom) * w + w / 2f),
        Math.round(h - 1 - ((y - cam.position.y) / (stage.height * cam.zoom) * h + h / 2f))};
  }

  /** A new player: skips the intro comic, then closes the welcome screen. */
  void skipIntro() {
    press(a -> "intro_comic_skip_button".equals(a.name) || "fue_intro_popup_ok".equals(a.name), "the intro");
    press("fue_intro_popup_ok");
  }

  /** Opens the shop on that category (and sub-category, or null) and taps the asset's tile. */
  void buyInShop(String category, String subCategory, String assetId) {
    press("hud_market_button");
    press("market_category_button:" + category);
    if (subCategory != null) {
      press("market_sub_category_button:" + subCategory);
    }
    press(a -> a instanceof ShopItem && ((ShopItem) a).backedAsset.id.equals(assetId), assetId + " tile");
  }

  /**
   * A tap on the actor with that name once the player can use it: visible, drawn (a container
   * draws only when its art has loaded) and taking touches (the tutorial locks parts of the game).
   */
  void press(String name) {
    press(a -> name.equals(a.name), name);
  }

  void press(Predicate<Actor> match, String what) {
    // art loads on worker threads, in real time
    long deadline = System.currentTimeMillis() + PATIENCE_MS;
    String last = null;
    while (System.currentTimeMillis() < deadline) {
      for (Stage stage : new Stage[] {KiwiGame.uiStage, KiwiGame.gameStage}) {
        Actor actor = find(stage.getRoot(), match);
        if (actor != null && drawn(actor)) {
          // tapped once it has stopped moving (huds and popups slide in)
          String at = place(actor);
          if (at.equals(last)) {
            tap(actor);
            return;
          }
          last = at;
          break;
        }
      }
      frames(1);
      nap(2);
    }
    StringBuilder why = new StringBuilder();
    Actor seen = find(KiwiGame.uiStage.getRoot(), match);
    for (Actor a = seen; a != null; a = a.parent) {
      why.append(" < ").append(a.getClass().getSimpleName()).append(a instanceof Container ? (((Container) a).isDrawable() ? "" : "(not drawn)") : "");
    }
    throw new AssertionError("not shown: " + what + why);
  }

  static String place(Actor actor) {
    float x = actor.width / 2, y = actor.height / 2;
    for (Actor p = actor; p != null; p = p.parent) {
      x = p.x + p.originX + (x - p.originX) * p.scaleX;
      y = p.y + p.originY + (y - p.originY) * p.scaleY;
    }
    return x + "," + y;
  }

  static boolean drawn(Actor actor) {
    for (Actor a = actor; a != null; a = a.parent) {
      if (!a.touchable || a instanceof Container && !((Container) a).isDrawable()) {
        return false;
      }
    }
    return true;
  }

  /** The parameters of the server's latest call to that path with that parameter; fails when there is none. */
  Map<String, String> called(String path, String key, String value) {
    for (long deadline = System.currentTimeMillis() + PATIENCE_MS; System.currentTimeMillis() < deadline; nap(2)) {
      List<String> log = GameServerStandIn.getLog();
      for (int i = log.size() - 1; i >= 0; i--) {
        String[] parts = log.get(i).split(" ");
        if (parts[0].equals(path) && Arrays.asList(parts).contains(key + "=" + value)) {
          return params(parts);
        }
      }
      frames(1);
    }
    throw new AssertionError("the server got no " + path + " with " + key + "=" + value + "; it got " + GameServerStandIn.getLog());
  }

}
