/*
 * Puts a HUD icon up for the lost cargo sale, ending at the lost_cargo feature's end time passed
 * to the superclass. Building the view first spawns lost cargo actors when their asset category
 * exists, then draws a scaled cargo icon, a timer icon and a visible countdown to saleEndTime. A
 * click opens the lost cargo intro popup, and the end of the timer removes the icon from the HUD.
 */
package com.draviria.animaltown.ui.sale;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.actors.LostCargoActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.SaleHUDIcon;
import com.draviria.animaltown.ui.common.TimeCounter;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.LostCargoSalePopUp;
import com.draviria.animaltown.util.Utility;

public class LostCargoSaleHudIcon extends SaleHUDIcon {

    public LostCargoSaleHudIcon() {
        super(WidgetId.LOST_CARGO_HUD_ICON, WidgetId.LOST_CARGO_INTRO_POPUP, SaleSystem.FeatureClass.lost_cargo.getEndTime());
    }

    private void initializeLostCargoActor() {
        // A null category skips actor generation entirely, while the icon itself is still built.
        if (AssetHelper.getAssetCategory(Config.AssetCategoryName.LOSTCARGOS.getName()) != null) {
            // Its return value is discarded.
            Utility.getCurrentEpochTimeOnServer();
            LostCargoActor.generate();
        }
    }

    @Override
    protected void initializeView(WidgetId widgetId, long saleEndTime) {
        initializeLostCargoActor();
        // Read once so the countdown starts from this snapshot of server time.
        long currentEpochTime = Utility.getCurrentEpochTimeOnServer();
        TextureAssetImage lostCargoIcon = new TextureAssetImage(UiAsset.LOST_CARGO_HUD_ICON);
        TextureAssetImage timerIcon = new TextureAssetImage(UiAsset.SALE_TIMER);

        lostCargoIcon.y = Config.scale(13);
        lostCargoIcon.x = Config.scale(14);
        // Shrinks the cargo image to 85% on both axes.
        lostCargoIcon.scaleY = (0.85f);
        lostCargoIcon.scaleX = (0.85f);
        addActor(lostCargoIcon);

        timerIcon.x = -Config.scale(5);
        timerIcon.y = -Config.scale(7);
        addActor(timerIcon);

        TimeCounter counter = new TimeCounter(KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_12_WHITE, false), saleEndTime, this, false, false, currentEpochTime);
        counter.x = Config.scale(15);
        counter.y = Config.scale(2);
        addActor(counter);
        setListener(this);
    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
            case LOST_CARGO_HUD_ICON:
                PopupGroup.addPopUp(new LostCargoSalePopUp(WidgetId.LOST_CARGO_INTRO_POPUP));
                break;
        }
    }

    @Override
    public void endTimer() {
        // Removal happens without any condition, unlike icons that check remaining collectables
        // first.
        KiwiGame.uiStage.removeFromHudIcons(WidgetId.LOST_CARGO_HUD_ICON);
    }

    @Override
    public void notifyTimerUpdate() {
    }
}
