/*
 * Shows the jackpot feature's HUD icon: a background picked by jackpot resource type, a hidden
 * countdown to the jackpot end time, and a label with the jackpot total. initializeView caches the
 * JackpotInfo singleton, and updateJackpotTotal and click both read that cached instance
 * afterwards. A click opens the reward popup when a winner is recorded and the static popup flag
 * is off; otherwise it opens the intro popup. When the timer ends, the icon leaves the HUD only if
 * the user holds none of the jackpot collectable.
 */
package com.draviria.animaltown.ui.sale;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.feature.jackpot.JackpotInfo;
import com.draviria.animaltown.feature.jackpot.UiResource;
import com.draviria.animaltown.ui.common.IUiResource;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.SaleHUDIcon;
import com.draviria.animaltown.ui.common.TimeCounter;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.JackpotPopup;
import com.draviria.animaltown.ui.popups.JackpotRewardPopup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;

public class JackpotHUDIcon extends SaleHUDIcon {

    /**
     * Set in initializeView and read by updateJackpotTotal and click.
     */
    JackpotInfo jackpotInfo;
    Label jackpot_count;
    UiResource uiResource;

    public JackpotHUDIcon(IUiResource uiResource) {
        super(WidgetId.JACKPOT_HUD_ICON, WidgetId.JACKPOT_HUD_ICON, GameParameter.jackpotEndTime);
        // The cast requires the jackpot UiResource implementation; any other IUiResource throws
        // ClassCastException here.
        this.uiResource = (UiResource) uiResource;
    }

    @Override
    protected void initializeView(WidgetId widgetId, long saleEndTime) {
        jackpotInfo = JackpotInfo.getInstance();
        String jackPotType = jackpotInfo.getJackpot_resource();
        TextureAssetImage tai = new TextureAssetImage(getBackgroundAsset(jackPotType));
        tai.y = Config.scale(0);
        tai.x = Config.scale(0);
        addActor(tai);
        // The counter runs to GameParameter.jackpotEndTime from the server's current time rather
        // than to the saleEndTime argument. It is added but hidden, so no countdown is shown.
        TimeCounter counter = new TimeCounter(KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_12_WHITE, true), GameParameter.jackpotEndTime, this, true, false, Utility.getCurrentEpochTimeOnServer());
        counter.visible = false;
        addActor(counter);

        jackpot_count = new Label("" + jackpotInfo.getTotal_jackpot(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_14_WHITE));
        jackpot_count.x = Config.scale(20);
        jackpot_count.y = Config.scale(20);
        addActor(jackpot_count);
        setListener(this);
    }

    public void updateJackpotTotal() {
        jackpot_count.setText("" + jackpotInfo.getTotal_jackpot());
    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
            case JACKPOT_HUD_ICON:
                // Checking for null before equals avoids calling equals on a missing winner id, so
                // both a null and an empty id lead to the intro popup.
                if (!JackpotInfo.showJackpotPopup && jackpotInfo.getWinner_user_id() != null && !jackpotInfo.getWinner_user_id().equals("")) {
                    PopupGroup.addPopUp(new JackpotRewardPopup(WidgetId.MG_JACKPOT_REWARD_POPUP, uiResource, "hud_icon"));
                } else {
                    PopupGroup.addPopUp(new JackpotPopup(WidgetId.MG_JACKPOT_INTRO_POPUP, uiResource, "hud_icon"));
                }
                break;
        }
    }

    @Override
    public void endTimer() {
        // With one or more of the collectable left, the icon stays on the HUD after the timer
        // ends.
        if (User.getCollectableCount(Config.JACKPOT_COLLECTABLE_ID) == 0) {
            KiwiGame.uiStage.removeFromHudIcons(WidgetId.JACKPOT_HUD_ICON);
        }
    }

    @Override
    public void notifyTimerUpdate() {

    }

    @Override
    public void focus() {

    }

    /**
     * Matching ignores case, so "GOLD" picks the gold icon. A null or unknown type matches none of
     * the literals and falls to the treasure chest image.
     */
    public UiAsset getBackgroundAsset(String jackpotType) {
        UiAsset bgAsset;
        if ("silver".equalsIgnoreCase(jackpotType)) {
            bgAsset = UiAsset.JACKPOT_HUD_ICON_SILVER;
        } else if ("gold".equalsIgnoreCase(jackpotType)) {
            bgAsset = UiAsset.JACKPOT_HUD_ICON_GOLD;
        } else if ("axe".equalsIgnoreCase(jackpotType)) {
            bgAsset = UiAsset.JACKPOT_HUD_ICON_AXE;
        } else if ("cheer".equalsIgnoreCase(jackpotType)) {
            bgAsset = UiAsset.JACKPOT_HUD_ICON_CHEER;
        } else {
            bgAsset = UiAsset.SALE_TREASURE_CHEST_GOLD;
        }
        return bgAsset;
    }
}
