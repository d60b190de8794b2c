package com.velvivia.garfield.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.actors.VideoAdActor;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.IUserPrefs;
import com.draviria.billing.StoreInAppPurchaseClient;
import com.velvivia.garfield.Start;
import stubs.server.GameServerStandIn;

import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 30-36: premium resources for real money (the store answers unpaid), the not-enough-resources
 * popup, timed sales, video ads (none), offer wall and cross-promotion (no offers), server-granted
 * resources and rewards, and the store's purchase callback.
 */
public class EconomyJobsTest extends Start {

  @Rule public TestName testName = new TestName();

  /**
   * A player past the first-time tutorial (whose forced steps hold the HUD) opens the game on this
   * device: the loading bar goes, the player skips the intro comic and the welcome, and the HUD is
   * laid out.
   */
  @Before
  @Override
  public void boot() throws Exception {
    if (testName.getMethodName().startsWith("job33")) {
      // the movie theater comes to towns from level 6
      GameServerStandIn.returningPlayer(6, 330, "townfriend");
    } else if (testName.getMethodName().matches("job3[0124].*")) {
      // sales (the progressive one in the shop's packs too) and the scratch-off tickets start
      // above level 2
      GameServerStandIn.returningPlayer(4, 130, "townfriend");
    } else {
      GameServerStandIn.returningPlayer(2, 20, null);
    }
    // the log of an earlier test in this run would tell of its session, not this one's
    GameServerStandIn.clearLog();
    super.boot();
    untilLaidOut(this::granted);
  }

  @Test
  public void job30_buyPremiumResourcesUnpaid() {
    int gold = User.getResourceCount(Resource.GOLD);
    GameServerStandIn.clearLog();
    tapHud("gold_button");
    assertTop(WidgetId.SHOP_POPUP);
    tapWhenShown(() -> inside(uiActor("resource_plan_item_panel:1"), "resource_buy_button"), "buy button of plan 1");
    Map<String, String> call = call("/plans/failure");
    assertEquals("1", call.get("plan_id"));
    assertEquals("billing_unavailable", call.get("failure_reason"));
    assertEquals(gold, User.getResourceCount(Resource.GOLD));
    assertFalse(GameServerStandIn.getLog().toString().contains("/plans/purchase"));
    // a lasagna pack goes to the store at its price
    tapHud("cheer_button");
    GameServerStandIn.clearLog();
    tapWhenShown(() -> inside(uiActor("resource_plan_item_panel:5"), "resource_buy_button"), "buy button of plan 5");
    assertEquals("0.99", call("/plans/failure").get("cost"));
  }

  @Test
  public void job31_notEnoughResourcesJamPopup() {
    // five scratch tickets cost more gold than the player holds
    dismissPopups();
    int gold = User.getResourceCount(Resource.GOLD);
    tapHud("scratchoff_ticket_hud_icon");
    tapWhenShown("purchase_scratch_ticket3");
    assertTop(WidgetId.JAM_POPUP);
    GameServerStandIn.clearLog();
    tapWhenShown("jampopup_bestvalue_option");
    Map<String, String> call = call("/plans/failure");
    assertEquals("1", call.get("plan_id"));
    assertEquals("billing_unavailable", call.get("failure_reason"));
    assertEquals(gold, User.getResourceCount(Resource.GOLD));
    // or the shop's gold packs, from its shop option
    tapWhenShown("purchase_scratch_ticket3");
    assertTop(WidgetId.JAM_POPUP);
    tapWhenShown("jampopup_market_option");
    assertTop(WidgetId.SHOP_POPUP);
    assertNotNull(inside(topPopup(), "resource_plan_item_panel:2"));
  }

  @Test
  public void job32_timedSaleFromHudIcon() {
    tapHud("bundle_sale_hud_icon");
    assertTop(WidgetId.BUNDLE_SALE_POPUP);
    // its close button takes a tap (the offer stands over its lower half); the icon opens the offer again
    Actor sale = topPopup();
    tapWhenShown(() -> inside(sale, "close_button"), "close_button");
    frames(10);
    assertTrue(String.valueOf(topPopup()), topPopup() != sale);
    tapHud("bundle_sale_hud_icon");
    assertTop(WidgetId.BUNDLE_SALE_POPUP);
    GameServerStandIn.clearLog();
    tapWhenShown("buy_now");
    Map<String, String> call = call("/plans/failure");
    assertEquals("11", call.get("plan_id"));
    // the progressive sale: bigger gold packs give more
    tapHud("progressive_sale_hud_icon");
    assertTop(WidgetId.PROGRESSIVE_SALE_POPUP);
    assertNotNull(inside(topPopup(), "resource_plan_item_panel:2"));
    // the BOGO sale, once the offers the game queued at boot (10 s apart) have all come: the player
    // picks the wheel of fortune, scrolls to the end, picks the hot air balloon, and closes the
    // purchase popup (both picks are reset, the wheel's tile scrolled out); then picks the balloon,
    // scrolls back, picks the wheel (it comes free) and buys with a tap on the button's gold inset
    closeQueuedOffers();
    tapHud("bogo_hud_icon");
    assertTop(WidgetId.BOGO_POPUP);
    tapWhenShown(() -> special("WHEEL OF FORTUNE"), "the wheel of fortune");
    FlickScrollPane specials = (FlickScrollPane) find(topPopup(), a -> a instanceof FlickScrollPane);
    float[] scroll = {-1};
    for (int i = 0; i < 3; i++) {
      step(new String[] {"drag", "420 371 20 371"});
    }
    until(() -> scroll[0] == (scroll[0] = specials.getScrollX())); // the fling has ended
    tapWhenShown(() -> special("Hot Air Balloon"), "the hot air balloon");
    assertTop(WidgetId.BOGO_FINAL_POPUP);
    Actor purchase = topPopup();
    tapWhenShown(() -> inside(purchase, "close_button"), "close_button");
    assertTop(WidgetId.BOGO_POPUP);
    tapWhenShown(() -> special("Hot Air Balloon"), "the hot air balloon");
    for (int i = 0; i < 3; i++) {
      step(new String[] {"drag", "20 371 420 371"});
    }
    until(() -> scroll[0] == (scroll[0] = specials.getScrollX()));
    tapWhenShown(() -> special("WHEEL OF FORTUNE"), "the wheel of fortune");
    tapWhenShown("bogo_purchase_button");
    Map<String, String> bogo = call("/assets/purchase_bogo");
    assertEquals("hot_balloon,sw_spin_wheel", bogo.get("asset_id"));
    assertEquals("-5", bogo.get("gold"));
  }

  @Test
  public void job33_videoAdWithNoAdToShow() {
    // at the fifth render the movie theater came to the town, on the river (the server was told)
    java.util.function.BooleanSupplier added = () -> GameServerStandIn.getLog().stream()
        .anyMatch(call -> call.startsWith("/assets/add ") && call.contains(" asset_id=sw_video_ad_theater "));
    for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end && !added.getAsBoolean();) {
      frames(1);
    }
    assertTrue("the server was not told of the theater", added.getAsBoolean());
    dismissPopups();
    VideoAdActor theater = (VideoAdActor) find(KiwiGame.gameStage.getRoot(), a -> a instanceof VideoAdActor);
    assertNotNull("no movie theater shows in the town", theater);
    assertEquals(TileActor.TileType.RIVER, theater.getBasePrimaryTile().type);
    tapInTown(theater);
    assertTop(WidgetId.VIDEO_AD_POPUP);
    int stubs = User.getCollectableCount("sw_movie_stub_collectable");
    // the big play tile (the popup's own child) asks the ad services for a video
    tapWhenShown(() -> find(topPopup(), a -> "video_play_button".equals(a.name) && a.parent == topPopup()), "the play tile");
    frames(60);
    // no ad to show: the curtain stays shut, nothing is played and nothing is earned
    assertTop(WidgetId.VIDEO_AD_POPUP);
    assertNotNull(inside(topPopup(), "close_button"));
    assertEquals("", IUserPrefs.LAST_VIDEO_AD_PLAYED_TIME.getPrefsValue("", ""));
    assertEquals(stubs, User.getCollectableCount("sw_movie_stub_collectable"));
    // the theater's exchange: what stubs buy, each at its price in stubs
    tapWhenShown(() -> inside(topPopup(), "exchange_stub_button"), "the exchange button");
    assertTop(WidgetId.RESOURCE_GENERATOR_CONTRACT_POPUP);
    Actor price = named(named(topPopup(), "contract_item"), "shop_buy_button");
    assertNotNull(find(price, a -> a instanceof Label && "5".equals(String.valueOf(((Label) a).getText()))));
  }

  @Test
  public void job34_offerWallHasNoOffers() {
    dismissPopups();
    int gold = User.getResourceCount(Resource.GOLD);
    tapHud("scratchoff_ticket_hud_icon");
    tapWhenShown("purchase_scratch_ticket3");
    assertTop(WidgetId.JAM_POPUP);
    tapWhenShown("jampopup_tapjoy_option");
    frames(30);
    assertTrue("the popup closed for the offer wall", topPopup() == null || topPopup().getWidgetId() != WidgetId.JAM_POPUP);
    assertEquals(gold, User.getResourceCount(Resource.GOLD));
    assertFalse(GameServerStandIn.getLog().toString().contains("/plans/purchase"));
  }

  @Test
  public void job35_serverGrantedResourcesAndRewards() {
    call("/diff/resources");
    call("/diff/rewards");
    frames(10);
    assertEquals(2500 + 100, User.getResourceCount(Resource.SILVER));
    assertEquals(5 + 1, User.getResourceCount(Resource.GOLD));
    assertEquals(1, User.getCollectableCount("bread"));
    assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("SUPPORT has rewarded you with"));
    assertEquals("1", User.getPreference("kiwi_payer_flag_007"));
  }

  @Test
  public void job36_storeCallbackWithoutValidPurchaseCreditsNothing() throws Exception {
    // the session's own grants have landed before the purchase
    for (long end = System.currentTimeMillis() + 30_000; !granted() && System.currentTimeMillis() < end;) {
      frames(1);
      Thread.sleep(5);
    }
    int gold = User.getResourceCount(Resource.GOLD);
    GameServerStandIn.clearLog();
    // The store's answer arrives as the purchase activity's result: purchase data for a gold pack
    // whose signature is not the store's.
    Intent request = new Intent("com.android.vending.billing.PURCHASE");
    game.startActivityForResult(request, StoreInAppPurchaseClient.PURCHASE_REQUEST_CODE);
    Intent data = new Intent().putExtra("RESPONSE_CODE", 0)
        .putExtra("INAPP_PURCHASE_DATA", "{\"orderId\":\"order-1\",\"productId\":\"gold_pack_1\",\"purchaseTime\":1,\"purchaseToken\":\"t\"}")
        .putExtra("INAPP_DATA_SIGNATURE", "bm90IHRoZSBzdG9yZQ==");
    shadowOf(game).receiveResult(request, Activity.RESULT_OK, data);
    Map<String, String> call = call("/plans/failure");
    assertEquals("signature_verification_failed", call.get("failure_reason"));
    frames(10);
    assertEquals(gold, User.getResourceCount(Resource.GOLD));
    assertFalse(GameServerStandIn.getLog().toString().contains("/plans/purchase"));
  }

  // ---------------------------------------------------------------- helpers

  /** The tile of the special of that name in the sale on top, or null. */
  static Actor special(String name) {
    Actor label = topPopup() == null ? null
        : find(topPopup(), a -> a instanceof Label && name.equalsIgnoreCase(String.valueOf(((Label) a).getText())));
    return label == null ? null : label.parent;
  }

  /** Whether the session's resources and rewards diffs (job 35) have been received and applied. */
  boolean granted() {
    return GameServerStandIn.getLog().toString().contains("/diff/resources")
        && GameServerStandIn.getLog().toString().contains("/diff/rewards")
        && User.getCollectableCount("bread") > 0 && User.getResourceCount(Resource.SILVER) >= 2600;
  }

}
