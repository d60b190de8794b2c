package com.velvivia.garfield.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.actors.DailyBonusCitizenActor;
import com.draviria.animaltown.actors.GoldenSeedActor;
import com.draviria.animaltown.actors.LostCargoActor;
import com.draviria.animaltown.actors.MinigameActor;
import com.draviria.animaltown.actors.SinkActor;
import com.draviria.animaltown.actors.SpinTheWheelActor;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.minigame.MiniGameManager;
import com.draviria.animaltown.minigame.SlotReel;
import com.draviria.animaltown.minigame.memory.MemoryBlock;
import com.draviria.animaltown.ui.ShopItem;
import com.draviria.animaltown.ui.common.Doober;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.DailyBonusPopUp;
import com.draviria.animaltown.user.User;
import com.velvivia.garfield.Start;
import stubs.server.GameServerStandIn;

import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;

/**
 * Jobs 37-43: the daily bonus, the memory game, spin the wheel, scratch-off tickets, the slot
 * machine, the jackpot and the special town objects (lost cargo, treasure chest, golden seed,
 * a mine to explore, a hot air balloon).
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
    } else if (testName.getMethodName().startsWith("job43")) {
      // the stand-in starts the lost cargo sale for a level-5 player
      GameServerStandIn.returningPlayer(5, 210, "townfriend");
    } else {
      // the memory game, the scratch-off tickets and the jackpot start above level 2
      GameServerStandIn.returningPlayer(4, 130, "townfriend");
    }
    // the log of an earlier test in this run would tell of its session, not this one's
    GameServerStandIn.clearLog();
    super.boot();
    untilLaidOut(() -> GameServerStandIn.getLog().toString().contains("/diff/resources"));
    frames(10);
  }

  @Test
  public void job37_dailyBonusWheel() {
    dismissPopups();
    DailyBonusCitizenActor wagon = (DailyBonusCitizenActor) town(a -> a instanceof DailyBonusCitizenActor);
    // the wagon drives in while it is on the screen
    viewInTown(wagon);
    assertTrue("the bonus wagon has driven in", until(() -> wagon.touchable));
    tap(wagon);   // at its middle: nothing stands in front of it
    assertTop(WidgetId.DAILY_BONUS_POPUP);
    assertEquals("click_asset", call("/newdailybonus/bonus").get("field_2"));
    // "Buy 3 Spins" for a gold coin
    int gold = User.getResourceCount(Resource.GOLD), spins = DailyBonusPopUp.spinCount;
    tapWhenShown("but_spin_main_button");
    assertEquals(spins + 3, DailyBonusPopUp.spinCount);
    assertEquals(gold - 1, User.getResourceCount(Resource.GOLD));
    Map<Resource, Integer> before = resources();
    GameServerStandIn.clearLog();
    tapWhenShown("bonus_popup_spin_wheel");
    // the wheel turns and stops on a prize, which is credited
    Map<String, String> spin = null;
    for (long deadline = System.currentTimeMillis() + 60_000; spin == null && System.currentTimeMillis() < deadline; ) {
      frames(1);
      spin = GameServerStandIn.getLog().toString().contains("field_2=spin_wheel") ? call("/newdailybonus/bonus") : null;
    }
    assertNotNull("the wheel was spun", spin);
    // it stopped with the prize under the pointer (where its first slot stands at rest)
    assertEquals(0, offPointer(named(topPopup(), "spin_button_reward_" + spin.get("field_4")), 0), 1);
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
    dismissPopups();
    int gold = User.getResourceCount(Resource.GOLD);
    tapHud("memory_game_hud_icon");
    assertTop(WidgetId.MG_MEMORY_GAME_INTRO_POPUP);
    tapWhenShown("yes_button");
    Map<String, String> invest = call("/feature/mini_game_resource_update");
    assertEquals("invest", invest.get("activity_type"));
    assertEquals(gold - 3, User.getResourceCount(Resource.GOLD));
    assertTop(WidgetId.MG_MEMORY_GAME_POPUP);
    // the player picks three empty squares: the game ends and its rewards popup pays the consolation
    int silver = User.getResourceCount(Resource.SILVER);
    for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && (topPopup() == null || topPopup().getWidgetId() != WidgetId.MG_MEMORY_GAME_REWARD_POPUP);) {
      Actor empty = find(KiwiGame.uiStage.getRoot(), a -> a instanceof MemoryBlock && a.touchable && !((MemoryBlock) a).isAnswerSquare());
      if (empty != null) {
        tap(empty);
      }
      frames(10);
    }
    assertTop(WidgetId.MG_MEMORY_GAME_REWARD_POPUP);
    GameServerStandIn.clearLog();
    tapWhenShown("memory_game_claim_button");
    assertEquals("collect", call("/feature/mini_game_resource_update").get("activity_type"));
    assertEquals(silver + 500, User.getResourceCount(Resource.SILVER));
  }

  @Test
  public void job39_spinTheWheel() {
    dismissPopups();
    until(() -> find(KiwiGame.gameStage.getRoot(), a -> a instanceof SpinTheWheelActor) != null);
    Actor wheel = town(a -> a instanceof SpinTheWheelActor);
    tapInTown(wheel);
    assertTop(WidgetId.MG_SPIN_THE_WHEEL_POPUP);
    spinTheWheelAndCollect();
  }

  @Test
  public void job40_scratchOffTicket() {
    int gold = User.getResourceCount(Resource.GOLD);
    int tickets = User.getCollectableCount("scratchticketcollectable");
    tapHud("scratchoff_ticket_hud_icon");
    assertTop(WidgetId.MG_SCRATCH_OFF_TICKET_FULLGAME_POPUP);
    tapWhenShown("purchase_scratch_ticket1");
    Map<String, String> bought = call("/minigamecollectables/mini_game_collectable_update");
    assertEquals("scratchticketcollectable", bought.get("collectable_id"));
    assertTrue(User.getCollectableCount("scratchticketcollectable") > tickets);
    assertTrue(User.getResourceCount(Resource.GOLD) < gold);
  }

  @Test
  public void job40_scratchOffMiniGamePaysOnce() {
    dismissPopups();
    // the treasure chest's scratch-off mini game (the chest draws its mini game at random)
    MiniGameManager.showScratchOffMiniGame("treasurechest");
    assertTop(WidgetId.MG_SCRATCH_OFF_TICKET_POPUP);
    runServices(); // the chests' art is downloaded
    Map<Resource, Integer> before = resources();
    GameServerStandIn.clearLog();
    // the player scratches the top-left chest (180-344 x 218-376 in the popup, y up) clear and taps its reward
    for (int y = 235; y <= 335; y += 20) {
      step(new String[] {"drag", "190 " + (479 - y) + " 335 " + (479 - y)});
    }
    tapWhenShown("scratch_reward");
    assertEquals("collect", call("/feature/mini_game_resource_update").get("activity_type"));
    Map<Resource, Integer> paid = resources();
    assertTrue("the reward was credited", !before.equals(paid));
    // while the reward flies to the HUD, the player swipes along the popup's edge, then taps the reward's place again
    until(() -> find(topPopup(), a -> a instanceof Doober && ((Doober) a).currentState == Doober.DooberState.DISAPPEARING) != null);
    step(new String[] {"drag", "10 470 150 470"});
    tapWhenShown("scratch_reward");
    until(() -> topPopup() == null);
    // the chest paid once: credited once, and the server was told of one collect
    assertEquals(paid, resources());
    assertEquals(1, GameServerStandIn.getLog().stream().filter(l -> l.startsWith("/feature/mini_game_resource_update")).count());
  }

  @Test
  public void job41_slotMachine() {
    dismissPopups();
    tapInTown(town(a -> a instanceof MinigameActor));
    assertTop(WidgetId.MINI_GAME_SLOTS_POPUP);
    int silver = User.getResourceCount(Resource.SILVER);
    GameServerStandIn.clearLog();
    // the silver machine's reel: the wager is paid as it starts to turn
    SlotReel reel = (SlotReel) find(topPopup(), a -> a instanceof SlotReel && ((SlotReel) a).slotMachine.getResource() == Resource.SILVER);
    tapWhenShown(inside(reel, "spin_now_button"));
    assertEquals(silver - 50, User.getResourceCount(Resource.SILVER));
    tapWhenShown("stop_spin_button");
    Map<String, String> spin = call("/mgslots/spin");
    assertEquals("silver_slots", spin.get("slotmachine"));
    assertEquals("50", spin.get("wager"));
    assertEquals("SILVER", spin.get("reward"));
    int won = Integer.parseInt(spin.get("reward_quantity"));
    assertEquals(silver - 50 + won, User.getResourceCount(Resource.SILVER));
  }

  @Test
  public void job42_jackpot() throws Exception {
    // the jackpot runs: the player joins it with a ticket
    call("/jackpot/fetch_jackpot");
    dismissPopups();
    tapHud("jackpot_hud_icon");
    assertTop(WidgetId.MG_JACKPOT_INTRO_POPUP);
    tapWhenShown("jackpot_buy_ticket");
    assertEquals("invest", call("/minigamecollectables/mini_game_collectable_update").get("activity_type"));
    // the jackpot ends; on the next start the player is paid its pot
    GameServerStandIn.jackpotEndsIn(0);
    GameServerStandIn.clearLog();
    step(new String[] {"restart"});
    call("/jackpot/fetch_jackpot");
    dismissPopups();
    int gold = User.getResourceCount(Resource.GOLD);
    tapHud("jackpot_hud_icon");
    assertTop(WidgetId.MG_JACKPOT_REWARD_POPUP);
    // the popup congratulates the winner: the player, by their name on the game network
    assertNotNull(find(topPopup(), a -> a instanceof Label && "Congratulations to TOWNFRIEND!".equals(String.valueOf(((Label) a).getText()))));
    tapWhenShown("jackpot_claim");
    Map<String, String> collect = call("/feature/mini_game_resource_update");
    assertEquals("collect", collect.get("activity_type"));
    assertEquals(gold + com.draviria.animaltown.feature.jackpot.JackpotInfo.getInstance().getTotal_jackpot(), User.getResourceCount(Resource.GOLD));
  }

  @Test
  public void job43_specialTownObjects() {
    // the lost cargo sale washes cargo up on the river beside the town: the player breaks a
    // cargo open with axes, then taps it again for the reward it holds
    assertEquals("gf_lost_cargo", call("/assets/add").get("asset_id"));
    closeQueuedOffers();
    LostCargoActor cargo = uncoveredCargo();
    int axes = User.getResourceCount(Resource.AXE);
    GameServerStandIn.clearLog();
    tapInTown(cargo);
    assertEquals("break", call("/assets/update_activity").get("activity_id"));
    assertEquals(axes - 3, User.getResourceCount(Resource.AXE));
    // a helper walks over and breaks it open; the open cargo shows its callout bubble
    until(() -> !cargo.isTransitioning && !cargo.userAsset.getState().getActivity().isBreak());
    // (a citizen moving in meanwhile shows its popup first)
    dismissPopups();
    GameServerStandIn.clearLog();
    tapWhenShown(() -> inside(cargo.activityStatus, "activity_status_callout_button"), "the open cargo's callout");
    assertTop(WidgetId.LOST_CARGO_REWARD_POPUP);
    assertEquals("gf_lost_cargo", call("/assets/delete").get("asset_id"));
    dismissPopups();
    Actor chest = town(a -> a instanceof com.draviria.animaltown.actors.TreasureChestActor);
    tapInTown(chest);
    // the chest opens a mini game: the wheel of fortune
    assertTop(WidgetId.MG_SPIN_THE_WHEEL_POPUP);
    spinTheWheelAndCollect();
    // the golden seed, tapped where it shows: a helper tends it while it grows, then the surprise
    // it drew shows and the seed is gone
    dismissPopups();
    GoldenSeedActor seed = (GoldenSeedActor) town(a -> a instanceof GoldenSeedActor);
    GameServerStandIn.clearLog();
    tapInTown(seed);
    Map<String, String> start = call("/assets/update_activity");
    assertEquals("wt_golden_seed", start.get("asset_id"));
    assertEquals("harvest", start.get("activity_id"));
    frames(90 * 60);
    assertTop(WidgetId.GOLDEN_SEED_REWARD_POPUP);
    Map<String, String> harvested = call("/assets/delete");
    assertEquals("wt_golden_seed", harvested.get("asset_id"));
    assertEquals("2", harvested.get("gold"));
    assertNull(find(KiwiGame.gameStage.getRoot(), a -> a instanceof GoldenSeedActor));
    // the old mine, a resource sink: exploring it takes two axes; a helper explores it, then it
    // gives what it hid
    dismissPopups();
    SinkActor mine = (SinkActor) town(a -> a.getClass() == SinkActor.class);
    int axesLeft = User.getResourceCount(Resource.AXE);
    GameServerStandIn.clearLog();
    tapInTown(mine);
    assertTop(WidgetId.EXPLORE_SINKER_POPUP);
    tapWhenShown("yes_button");
    Map<String, String> explore = call("/assets/update_activity");
    assertEquals("old_mine", explore.get("asset_id"));
    assertEquals("-2", explore.get("axe"));
    assertEquals(axesLeft - 2, User.getResourceCount(Resource.AXE));
    frames(40 * 60);
    Map<String, String> explored = call("/assets/update");
    assertEquals("explored", explored.get("state_id"));
    assertEquals("120", explored.get("silver"));
    // the hot air balloon, bought in the shop's specials (scrolled to it) and placed: it goes up
    // by itself, a helper taking it up for a clipper
    tapHud("hud_market_button");
    tapWhenShown("market_category_button:specials");
    FlickScrollPane specials = (FlickScrollPane) find(topPopup(), a -> a instanceof FlickScrollPane);
    Actor[] balloon = {null};
    float[] scroll = {-1};
    for (int i = 0; i < 20 && ((balloon[0] = find(specials, a -> a instanceof ShopItem && ((ShopItem) a).backedAsset.id.equals("hot_balloon"))) == null
        || balloon[0].parent.parent.x + balloon[0].parent.x + balloon[0].width > specials.width); i++) {
      step(new String[] {"drag", "600 290 500 290"});
      until(() -> scroll[0] == (scroll[0] = specials.getScrollX())); // the fling has ended
    }
    tapWhenShown(inside(balloon[0], "shop_buy_button"));
    GameServerStandIn.clearLog();
    // (the menu follows the balloon while the town pans to it: a tap that missed is tried again)
    for (long end = System.currentTimeMillis() + 60_000; KiwiGame.gameStage.purchaseMode && System.currentTimeMillis() < end; frames(30)) {
      tapWhenShown("edit_confirm_button");
    }
    Map<String, String> flight = call("/assets/update_activity");
    assertEquals("hot_balloon", flight.get("asset_id"));
    assertEquals("-1", flight.get("axe"));
  }

  // ---------------------------------------------------------------- helpers

  /** A lost cargo that shows on the screen, not hidden behind what stands in front (it washes up at random). */
  LostCargoActor uncoveredCargo() {
    java.util.List<LostCargoActor> cargos = new java.util.ArrayList<LostCargoActor>();
    for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; frames(1)) {
      if (topPopup() != null) {
        dismissPopups();
      }
      cargos.clear();
      find(KiwiGame.gameStage.getRoot(), a -> a instanceof LostCargoActor && !cargos.add((LostCargoActor) a));
      for (LostCargoActor cargo : cargos) {
        viewInTown(cargo);
        if (townSpot(cargo) != null) {
          return cargo;
        }
      }
      if (((com.badlogic.gdx.graphics.OrthographicCamera) KiwiGame.gameStage.getCamera()).zoom > 0.5f) {
        zoomIn(); // the HUD covers the map's bottom edge less
      }
    }
    throw new AssertionError("every lost cargo is hidden: " + cargos.size() + " washed up");
  }

  static Map<Resource, Integer> resources() {
    return new java.util.HashMap<Resource, Integer>(User.getResources());
  }

  /** The first visible town actor that matches. */
  static Actor town(java.util.function.Predicate<Actor> match) {
    Actor found = find(KiwiGame.gameStage.getRoot(), match);
    assertNotNull("no such actor in the town", found);
    return found;
  }

  /** How far (degrees, -180 to 180) the wheel's prize slot stands turned from the pointer's angle. */
  static double offPointer(Actor prize, float pointer) {
    float turn = -pointer;
    for (Actor a = prize; a != null; a = a.parent) {
      turn += a.rotation;
    }
    return Math.IEEEremainder(turn, 360);
  }

  /** In the wheel's popup: spins, taps the prize the wheel stopped on, and it is credited. */
  private void spinTheWheelAndCollect() {
    Map<Resource, Integer> before = resources();
    GameServerStandIn.clearLog();
    tapWhenShown("bonus_popup_spin_wheel");
    // the wheel turns, then the prize it stopped on lights up: the player taps it
    Actor[] prize = {null};
    until(() -> (prize[0] = find(topPopup(), a -> a.name != null && a.name.startsWith("spin_button_reward") && a.touchable && a.parent.touchable)) != null);
    assertNotNull("the wheel stopped on a prize", prize[0]);
    // under the pointer, a quarter turn on from where its first slot stands at rest
    assertEquals(0, offPointer(prize[0], 90), 1);
    tapWhenShown(prize[0]);
    Map<String, String> collect = call("/feature/mini_game_resource_update");
    assertEquals("collect", collect.get("activity_type"));
    assertTrue("a prize was credited", !before.equals(resources()));
  }
}
