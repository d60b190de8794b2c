package com.velvivia.garfield.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.draviria.animaltown.actors.TradeActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import stubs.server.GameServerStandIn;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Jobs 14-15: production contracts at the bakery, trade contracts at the harbour. */
public class TradeJobsTest extends TownPlayer {

  /**
   * The player taps the idle bakery: nothing starts yet, the contract popup shows; the player
   * picks contract 1 and the helper walks over and starts it, paying its cost.
   */
  @Test
  public void job14Contracts_pickAContractAtTheBakery() {
    helperFree();
    tapTown(town("bakery"));
    PopUp popup = awaitPopup("contract_popup");
    assertNull(started("bakery"));
    String level1 = UiText.LEVEL.getText() + " 1";
    Actor contract1 = find(popup, a -> "contract_item".equals(a.name)
        && find(a, l -> l instanceof Label && level1.equals(String.valueOf(((Label) l).getText()))) != null);
    assertNotNull("no contract 1 in the popup", contract1);
    tap(contract1);
    for (int i = 0; i < 30 && started("bakery") == null; i++) {
      later(2);
    }
    Map<String, String> call = started("bakery");
    assertNotNull("no contract started; the server got " + GameServerStandIn.getLog(), call);
    assertEquals("zcontract", call.get("activity_id"));
    assertEquals("1", call.get("contract_id"));
    assertEquals("-20", call.get("silver"));
    // a new silver mine: the player builds it, then it waits for its contract to be picked
    roomFor2x2();
    tapHud("hud_market_button");
    tapWhenShown("market_category_button:generators");
    tapWhenShown(() -> find(com.draviria.animaltown.KiwiGame.uiStage.getRoot(), a -> a instanceof com.draviria.animaltown.ui.ShopItem
        && ((com.draviria.animaltown.ui.ShopItem) a).backedAsset.id.equals("sw_resource_generator_mine")), "the silver mine");
    // (the menu follows the mine while the town pans to it: a tap that missed is tried again)
    for (long end = System.currentTimeMillis() + 60_000; com.draviria.animaltown.KiwiGame.gameStage.purchaseMode && System.currentTimeMillis() < end; frames(30)) {
      tapWhenShown("edit_confirm_button");
    }
    assertEquals("1075", serverCall("/assets/purchase").get("asset_state_id"));
    com.draviria.animaltown.actors.PlaceableActor mine = (com.draviria.animaltown.actors.PlaceableActor) town("sw_resource_generator_mine");
    helperFree();
    tapTown(mine);
    for (int i = 0; i < 60 && mine.userAsset.getState().id != 1076; i++) {
      later(1);
      frames(30);
    }
    tapTown(mine);
    PopUp contracts = awaitPopup("resource_generator_contract_popup");
    assertEquals("construct", started("sw_resource_generator_mine").get("activity_id"));
    // its last contract, level 2, is locked: tapping it offers the upgrade
    tap(find(contracts, a -> "contract_item".equals(a.name)));
    awaitPopup("upgrade_building_popup:" + mine.name);
  }

  /**
   * The player taps the harbour: the trade popup lists the ship's contracts, each with the goods
   * it asks for, rolled once and told to the server; the player picks contract 1, buys the goods
   * missing and the ship sets sail on it.
   */
  @Test
  public void job15Harbour_openTheTradeContracts() {
    TradeActor harbour = (TradeActor) town("harbour_trade");
    tapTown(harbour);
    PopUp popup = awaitPopup("trading_popup");
    Map<String, String> call = serverCall("/assets/trade_contract_start");
    assertNotNull("no trade contract told; the server got " + GameServerStandIn.getLog(), call);
    assertEquals("harbour_trade", call.get("asset_id"));
    assertNotNull(call.get("contract_in_focus"));
    assertNotNull(call.get("trade_contract_input"));
    assertNull(started("harbour_trade"));
    // contract 1, the tile that names its destination
    String destination = harbour.getDestination(1);
    tap(find(popup, a -> "contract_item".equals(a.name)
        && find(a, l -> l instanceof Label && destination.equals(String.valueOf(((Label) l).getText()))) != null));
    until(() -> topPopup().name.startsWith("complete_building_popup"));
    // buys the missing toolbox with its own row's gold button, then sets sail
    tap(find(topPopup(), a -> "gold_buy_button".equals(a.name)));
    frames(10);
    press("complete_asset_button");
    for (int i = 0; i < 30 && started("harbour_trade") == null; i++) {
      later(2);
    }
    Map<String, String> start = started("harbour_trade");
    assertNotNull("no trade started; the server got " + GameServerStandIn.getLog(), start);
    assertEquals("zcontract", start.get("activity_id"));
    assertEquals("1", start.get("contract_id"));
    // the ship is under way: the harbour shows the running contract, its finish button in the gold it costs
    tapTown(harbour);
    Actor finish = find(awaitPopup("trading_popup"), a -> "speed_popup_finish_button".equals(a.name));
    assertSame(UiAsset.GOLD_SMALL_BUTTON.getPatch(), ((TextButton) find(finish, a -> "sub_button".equals(a.name))).getStyle().up);
    // the player, with gold bought meanwhile, finishes it now: the speed-up is paid, and the trade popup closes with it
    Map<Resource, Integer> bought = User.getNewResourceDifferenceMap();
    bought.put(Resource.GOLD, 100);
    User.updateResourceCount(bought);
    tap(finish);
    tap(find(awaitPopup("speed_up_popup"), a -> "speed_popup_finish_button".equals(a.name)));
    assertEquals("harbour_trade", serverCall("/assets/speed_up").get("asset_id"));
    assertTrue(until(() -> PopupGroup.findPopUp(WidgetId.TRADING_POPUP) == null));
  }

  /** The parameters of the latest activity start the server got for that asset, or null. */
  static Map<String, String> started(String assetId) {
    Map<String, String> found = null;
    for (String line : GameServerStandIn.getLog()) {
      List<String> parts = Arrays.asList(line.split(" "));
      if (parts.get(0).equals("/assets/update_activity") && parts.contains("asset_id=" + assetId)) {
        found = new HashMap<String, String>();
        for (String part : parts.subList(1, parts.size())) {
          int eq = part.indexOf('=');
          if (eq > 0) {
            found.put(part.substring(0, eq), part.substring(eq + 1));
          }
        }
      }
    }
    return found;
  }
}
