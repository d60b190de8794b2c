package com.velvivia.garfield.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.actors.BorderActor;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.social.SocialNetwork;
import com.draviria.animaltown.social.SocialNetworkName;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.user.User;
import com.draviria.social.data.SocialNeighbor;
import com.velvivia.garfield.Start;
import stubs.server.GameServerStandIn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;

/** Jobs 44-48: the game's own network (through the server stand-in), neighbours, gifts, help. */
public class SocialJobsTest extends Start {

  @Rule public TestName testName = new TestName();

  @Before
  @Override
  public void boot() throws Exception {
    if (testName.getMethodName().startsWith("job44")) {
      // a player at the social level, not yet on the game network (the game guides there)
      GameServerStandIn.returningPlayer(3, 60, null);
    } else {
      // a player at the social level with an ID on the game network
      GameServerStandIn.returningPlayer(3, 60, "townfriend");
    }
    super.boot();
    closeOpeningPopups();
    closeQueuedOffers();
  }

  @Test
  public void job44ConnectAndCreateNetworkId() {
    assertNull(User.socialProfiles.get(SocialNetworkName.KIWI));
    step(new String[] {"tap", "hud_social_button"});
    waitForTop("social_widget");
    step(new String[] {"tap", "social_invites"});
    step(new String[] {"tap", "social_register_button"});
    assertNotNull(serverCall("/kiwicommunitykiwiusers/check_for_existing_kiwi_user"));
    waitForTop("kiwi_register_popup");

    // a neighbour holds the ID "mapletree": the game asks for another
    step(new String[] {"tap", "social_kiwi_register_input_button"});
    step(new String[] {"text", "mapletree"});
    step(new String[] {"tap", "social_register_confirm_button"});
    waitUntil(() -> find(topPopup(), a -> a instanceof Label
        && UiText.SOCIAL_REGISTER_RETRY_INSTRUCTION.getText().equals(String.valueOf(((Label) a).getText()))) != null);
    GameServerStandIn.clearLog();
    step(new String[] {"tap", "social_kiwi_register_input_button"});
    step(new String[] {"text", "maplefan"});
    assertEquals("maplefan", ((TextButton) named(topPopup(), "social_kiwi_register_input_button")).getText().toString());
    step(new String[] {"tap", "social_register_confirm_button"});
    assertEquals("maplefan", serverCall("/kiwicommunitykiwiusers/validate").get("kiwi_id"));
    waitForTop("profile_pic_popup");

    step(new String[] {"tap", "profile_pic"});
    step(new String[] {"tap", "social_profile_pic_confirm_button"});
    Map<String, String> created = serverCall("/kiwicommunitykiwiusers/new");
    assertEquals("maplefan", created.get("name"));
    step(new String[] {"frames", "10"});
    assertEquals("maplefan", User.socialProfiles.get(SocialNetworkName.KIWI).networkUserId);
    assertTrue(SocialNetwork.isLoggedIn(SocialNetworkName.KIWI));
  }

  @Test
  public void job45VisitNeighbourAndReturnHome() {
    // a thicket the player opens before the visit stays open after it
    PlaceableActor thicket = (PlaceableActor) find(KiwiGame.gameStage.getRoot(), a -> a.getClass() == BorderActor.class
        && ((PlaceableActor) a).getBasePrimaryTile().isoX == 4 && ((PlaceableActor) a).getBasePrimaryTile().isoY == 10);
    tapInTown(thicket);
    frames(40);
    tap(inside(thicket.activityStatus, "activity_status_callout_button"));
    waitUntil(() -> thicket.parent == null);
    frames(60);
    Set<String> home = town(), borders = borders();
    step(new String[] {"tap", "hud_social_button"});
    waitForTop("social_widget");
    step(new String[] {"tap", "social_friends"});
    step(new String[] {"tap", "social_visit_button"});
    waitUntil(() -> KiwiGame.isNeighborVillage && townLoaded());
    Map<String, String> diff = serverCall("/diff/batch_diff_neighbor");
    assertEquals(User.getUserId(), diff.get("friend_id"));
    assertTrue(diff.get("user_id").startsWith("90000"));
    Set<String> neighbours = town();
    neighbours.removeAll(home);
    assertFalse(neighbours.isEmpty());
    // the next two neighbours' towns: each another town
    Set<Set<String>> towns = new HashSet<Set<String>>(Collections.singleton(town()));
    for (int i = 0; i < 2; i++) {
      int visits = GameServerStandIn.getLog().toString().split("/diff/batch_diff_neighbor").length;
      step(new String[] {"tap", "hud_next_neighbor_button"});
      waitUntil(() -> GameServerStandIn.getLog().toString().split("/diff/batch_diff_neighbor").length > visits && townLoaded());
      towns.add(town());
    }
    assertEquals(3, towns.size());

    step(new String[] {"tap", "hud_return_home_button"});
    waitUntil(() -> !KiwiGame.isNeighborVillage && townLoaded());
    assertTrue(String.valueOf(KiwiGame.gameStateHistory).contains("RETURNING_HOME_AFTER_VISIT"));
    Set<String> back = town();
    Set<String> missing = new HashSet<String>(home);
    missing.removeAll(back);
    assertEquals(Collections.emptySet(), missing);
    back.retainAll(neighbours);
    assertEquals(Collections.emptySet(), back);
    assertEquals(borders, borders());
    // each decoration stands once
    List<String> placed = new ArrayList<String>();
    for (PlaceableActor actor : KiwiGame.gameStage.placeableActorsList) {
      if (actor.userAsset != null && actor.getBasePrimaryTile() != null) {
        placed.add(actor.userAsset.getAsset().id + "@" + actor.getBasePrimaryTile().isoX + "," + actor.getBasePrimaryTile().isoY);
      }
    }
    assertEquals(placed.toString(), new HashSet<String>(placed).size(), placed.size());
    assertNotNull(find(KiwiGame.uiStage.getRoot(), a -> "hud_social_button".equals(a.name)));
  }

  @Test
  public void job46InboxAcceptRequestsGiftsAndHelp() {
    int planks = User.getCollectableCount("wood_plank");
    int neighbours = SocialNeighbor.all.size();
    step(new String[] {"tap", "hud_social_button"});
    waitForTop("social_widget");
    // the inbox: a neighbour request, a gift and a help request, each accepted
    for (int i = 0; i < 3; i++) {
      // the first row of the list (the others are further down the scroll pane)
      tap(highest(topPopup(), "social_accept_request_button"));
      step(new String[] {"frames", "10"});
      if (!"social_widget".equals(topPopup().name)) {
        // a popup tells what the player got: the player closes it
        tap(named(topPopup(), "close_button"));
        step(new String[] {"frames", "10"});
      }
    }
    assertEquals("1", serverCall("/neighbors/invite_response").get("request_response"));
    assertNotNull(serverCall("/social/accept_gift"));
    assertNotNull(serverCall("/social/accept_neighbor_helper"));
    assertEquals(planks + 1, User.getCollectableCount("wood_plank"));
    assertEquals(neighbours + 1, SocialNeighbor.all.size());
  }

  @Test
  public void job47SendGiftsAndAskForHelp() {
    step(new String[] {"tap", "hud_social_button"});
    waitForTop("social_widget");
    step(new String[] {"tap", "social_gifts"});
    step(new String[] {"tap", "social_send_gift_button"});
    step(new String[] {"tap", "social_select_all_button"});
    step(new String[] {"tap", "social_send_gift_selected_button"});
    Map<String, String> gift = serverCall("/social/gift_neighbors");
    assertNotNull(gift);
    assertTrue(gift.get("to_users").contains("900006"));
    // the town hall waits for the neighbours' helping hands: the player asks them
    dismissPopups();
    tapInTown(find(KiwiGame.gameStage.getRoot(), a -> a instanceof PlaceableActor && ((PlaceableActor) a).userAsset != null
        && "town_hall".equals(((PlaceableActor) a).userAsset.getAsset().id)));
    waitForTop("new_animal_helper_popup");
    step(new String[] {"tap", "social_add_neighbor_helper"});
    waitForTop("social_request_collectables_widget");
    step(new String[] {"tap", "social_select_all_button"});
    step(new String[] {"tap", "social_request_nbr_button"});
    assertTrue(serverCall("/social/neighbor_helper_request").get("asset_id").equals("town_hall"));
  }

  @Test
  public void job48InviteSearchAndManageNeighbours() {
    step(new String[] {"tap", "hud_social_button"});
    waitForTop("social_widget");
    step(new String[] {"tap", "social_invites"});
    step(new String[] {"tap", "social_network_tile"});
    waitForTop("social_invite_friends_widget");
    // the players the network recommends show first (Aspen among them); then the player searches
    waitUntil(() -> find(topPopup(), a -> a instanceof Label && "Aspen".equals(String.valueOf(((Label) a).getText()))) != null);
    step(new String[] {"tap", "social_search_by_id_button"});
    waitForTop("search_neighbor_popup");
    step(new String[] {"tap", "social_kiwi_id_input_button"});
    step(new String[] {"text", "Aspen 2"});
    assertNotNull(serverCall("/neighbors/search_neighbor"));
    // the whole text reaches the server (the log joins a call's parameters with spaces); nobody
    // holds that ID: the player closes the not-found popup and searches again
    assertTrue(GameServerStandIn.getLog().toString(), GameServerStandIn.getLog().toString().contains(" kiwi_id=Aspen 2 email="));
    waitForTop("social_user_not_found_popup");
    step(new String[] {"key", "BACK"});
    waitForTop("search_neighbor_popup");
    GameServerStandIn.clearLog();
    step(new String[] {"tap", "social_kiwi_id_input_button"});
    step(new String[] {"text", "willow"});
    assertEquals("willow", serverCall("/neighbors/search_neighbor").get("kiwi_id"));
    // the search finds the one player whose ID starts so (Willow's "willowtree")
    waitUntil(() -> find(topPopup(), a -> a instanceof Label && "Aspen".equals(String.valueOf(((Label) a).getText()))) == null
        && find(topPopup(), a -> a instanceof Label && "Willow".equals(String.valueOf(((Label) a).getText()))) != null);
  }

  // ---------------------------------------------------------------- helpers

  /** The town (own or a neighbour's) is loaded and drawn. */
  private static boolean townLoaded() {
    return KiwiGame.gState == KiwiGame.GState.ALL_LOADED && "INACTIVE".equals(String.valueOf(KiwiGame.loadingScreen.currentState));
  }

  /** The town's placed assets, as asset@x,y (but neighbours' gifts, which land on a random free tile). */
  private static Set<String> town() {
    Set<String> town = new HashSet<String>();
    for (PlaceableActor actor : KiwiGame.gameStage.placeableActorsList) {
      if (actor.userAsset != null && actor.getBasePrimaryTile() != null && !actor.userAsset.getAsset().isNeighborGift() && !(actor instanceof BorderActor)) {
        town.add(actor.userAsset.getAsset().id + "@" + actor.getBasePrimaryTile().isoX + "," + actor.getBasePrimaryTile().isoY);
      }
    }
    return town;
  }

  /** The tiles the town's thickets stand on. */
  private static Set<String> borders() {
    Set<String> borders = new HashSet<String>();
    for (PlaceableActor actor : KiwiGame.gameStage.placeableActorsList) {
      if (actor instanceof BorderActor && actor.getBasePrimaryTile() != null) {
        borders.add(actor.getBasePrimaryTile().isoX + "," + actor.getBasePrimaryTile().isoY);
      }
    }
    return borders;
  }

  /** Runs frames (in real time: the game's threads and server calls run in it) until the condition holds. */
  private void waitUntil(java.util.function.BooleanSupplier condition) {
    // read once: a popup the game closes from its server thread (the search's) reorders the
    // popups meanwhile, and a second read in that moment can miss the top one
    boolean held = until(condition);
    if (!held) {
      step(new String[] {"show"});
    }
    assertTrue("the game did not get there; state " + KiwiGame.gState, held);
    step(new String[] {"frames", "20"});
  }

  /** Runs frames (the game loads a popup's art in real time) until that popup is on top. */
  private void waitForTop(String name) {
    until(() -> {
      if (topPopup() != null && "new_animal_citizen_popup".equals(topPopup().name)) {
        // a building in town finished meanwhile and shows its new citizen: the player closes that
        tap(named(topPopup(), "close_button"));
      }
      return topPopup() != null && name.equals(topPopup().name);
    });
    if (topPopup() == null || !name.equals(topPopup().name)) {
      step(new String[] {"show"});
    }
    assertEquals(name, topPopup() == null ? null : topPopup().name);
    // the popup is drawn (and laid out) before the player taps in it
    step(new String[] {"frames", "2"});
  }

  /** Of the visible actors of that name under the root, the one highest on the screen. */
  private static Actor highest(Actor root, String name) {
    java.util.List<Actor> all = new java.util.ArrayList<Actor>();
    find(root, a -> {
      if (name.equals(a.name)) {
        all.add(a);
      }
      return false;
    });
    assertFalse("no visible " + name, all.isEmpty());
    Actor best = null;
    float bestY = 0;
    for (Actor a : all) {
      float y = 0;
      for (Actor p = a; p != null; p = p.parent) {
        y += p.y;
      }
      if (best == null || y > bestY) {
        best = a;
        bestY = y;
      }
    }
    return best;
  }

}
