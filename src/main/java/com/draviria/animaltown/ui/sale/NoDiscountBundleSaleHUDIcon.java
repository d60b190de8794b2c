/*
 * Builds a HUD icon that drives a bundle plan's sale status through its life. Building the view
 * marks the plan ACTIVE and endTimer marks it EXPIRED. A click then reads the status: ACTIVE opens
 * the bundle popup, EXPIRED shows a last-chance popup only for starter_pack plans and removes the
 * icon, and PURCHASED just removes it. Each frame, act checks for PURCHASED, removes the icon and
 * stashes any open bundle popup. The chest image and the offsets of the timer and counter switch
 * on GameParameter.showDiscountInSalePopup.
 */
package com.draviria.animaltown.ui.sale;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.SaleHUDIcon;
import com.draviria.animaltown.ui.common.TimeCounter;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.util.Utility;

public class NoDiscountBundleSaleHUDIcon extends SaleHUDIcon {

    private Plan planBundle;
    /**
     * Taken once when the icon is built, and reused by the counter and both popups, so all of them
     * count from that moment rather than from the click.
     */
    private long currentEpochTime = Utility.getCurrentEpochTimeOnServer();
    /**
     * Used only by the last-chance popup; the countdown uses the plan's expiry time instead.
     */
    private long endEpochTime;

    public NoDiscountBundleSaleHUDIcon(Plan planBundle, long endTime) {
        super(WidgetId.NO_DISCOUNT_BUNDLE_SALE_HUD_ICON, WidgetId.NO_DISCOUNT_BUNDLE_SALE_POPUP, planBundle.getExpirySaleTime());
        this.planBundle = planBundle;
        this.endEpochTime = endTime;
    }

    @Override
    protected void initializeView(WidgetId widgetId, TextureAssetImage saleAsset, long saleEndTime) {
        TextureAssetImage treasureChest;

        // With discounts shown, the mixed chest appears and the timer and counter sit higher;
        // otherwise the locked chest appears.
        if (GameParameter.showDiscountInSalePopup)
            treasureChest = new TextureAssetImage(UiAsset.SALE_TREASURE_CHEST_MIXED);
        else
            treasureChest = new TextureAssetImage(UiAsset.SALE_TREASURE_LOCKED_CHEST);

        TextureAssetImage timerIcon = new TextureAssetImage(UiAsset.SALE_TIMER);

        treasureChest.y = Config.scale(10);
        treasureChest.x = Config.scale(7);
        addActor(treasureChest);

        timerIcon.x = Config.scale(-5);
        if (GameParameter.showDiscountInSalePopup)
            timerIcon.y = Config.scale(-3);
        else
            timerIcon.y = Config.scale(-10);
        addActor(timerIcon);

        TimeCounter counter = new TimeCounter(KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_12_WHITE, true), planBundle.getExpirySaleTime(), this, false, false, currentEpochTime);
        counter.x = Config.scale(15);
        if (GameParameter.showDiscountInSalePopup)
            counter.y = Config.scale(6);
        else
            counter.y = Config.scale(-1);
        addActor(counter);
        // Marks the plan ACTIVE every time the view is built, overwriting any earlier status.
        planBundle.setSaleStatus(Plan.SaleStatus.ACTIVE);
        this.setListener(this);
    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
            case NO_DISCOUNT_BUNDLE_SALE_HUD_ICON:
                switch (planBundle.getSaleStatus()) {
                    case ACTIVE:
                        PopupGroup.addPopUp(new NoDiscountNewBundleSalePopUp(planBundle, currentEpochTime));
                        break;
                    case EXPIRED:
                        // Plans not named with the starter_pack prefix get no last-chance popup
                        // and are only removed.
                        if (planBundle.name.startsWith("starter_pack")) {
                            PopupGroup.addPopUp(new LastChanceBundleSalePopup(planBundle, currentEpochTime, endEpochTime));
                        }
                        this.remove();
                        break;
                    case PURCHASED:
                        this.remove();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public void unfocus() {
    }

    @Override
    public void focus() {
    }

    @Override
    public void endTimer() {
        // Only the status changes here, so the icon stays on screen until the next click or a
        // purchase removes it.
        planBundle.setSaleStatus(Plan.SaleStatus.EXPIRED);
    }

    public Plan getPlan() {
        return planBundle;
    }

    @Override
    public void notifyTimerUpdate() {
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Checked every frame so a purchase made elsewhere removes the icon. The open popup, if
        // findPopUp finds one, is stashed with false, and a null result is skipped.
        if (Plan.SaleStatus.PURCHASED.equals(planBundle.getSaleStatus())) {
            this.remove();
            PopUp noDiscountBundleSalePopup = PopupGroup.findPopUp(WidgetId.NO_DISCOUNT_BUNDLE_SALE_POPUP);
            if (noDiscountBundleSalePopup != null) {
                noDiscountBundleSalePopup.stash(false);
            }
        }
    }
}
