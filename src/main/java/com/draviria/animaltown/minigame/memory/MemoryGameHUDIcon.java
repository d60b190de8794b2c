/*
 * A HUD icon for the memory mini-game sale feature. It passes its own widget id, the intro popup
 * id and the feature's end time to SaleHUDIcon. initializeView draws the rune icon over the sale
 * timer background and adds a TimeCounter running toward that end time from the server's current
 * time. A click on the icon opens a new intro popup that shares this icon's UI resource.
 */
package com.draviria.animaltown.minigame.memory;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.SaleHUDIcon;
import com.draviria.animaltown.ui.common.TimeCounter;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.util.Utility;

public class MemoryGameHUDIcon extends SaleHUDIcon {
    /**
     * May be null after construction; initializeView creates one when it finds none.
     */
    MemoryGameUIResource uiResource;

    /**
     * Read from the server clock once, in initializeView, and given to the TimeCounter as its
     * starting time.
     */
    private long currentEpochTime;

    public MemoryGameHUDIcon(MemoryGameUIResource uiResource) {
        super(WidgetId.MEMORY_GAME_HUD_ICON, WidgetId.MG_MEMORY_GAME_INTRO_POPUP, SaleSystem.FeatureClass.memory_mini_game.getEndTime());
        // A null argument leaves in place any resource that initializeView has already created.
        if (uiResource != null) {
            this.uiResource = uiResource;
        }
    }

    @Override
    protected void initializeView(WidgetId id, long eventEndTimeInMilliSec) {

        currentEpochTime = Utility.getCurrentEpochTimeOnServer();

        // Lazy creation lets the icon be built without a resource and still draw its images.
        if (uiResource == null) {
            uiResource = new MemoryGameUIResource();
        }

        TextureAssetImage instagramHUDIcon = new TextureAssetImage(uiResource.getUiAsset(MemoryGameConfig.MEMORY_GAME_HUD_ICON));
        TextureAssetImage instagramHUDIconBg = new TextureAssetImage(UiAsset.SALE_TIMER);
        instagramHUDIcon.y =Config.scale(0.0);
        instagramHUDIcon.x =Config.scale(0.0);
        addActor(instagramHUDIcon);
        instagramHUDIconBg.x =Config.scale(0.0);
        // The timer background sits 9 scaled units below the icon's origin, while the icon stays
        // at the origin.
        instagramHUDIconBg.y =Config.scale(-9.0);
        addActor(instagramHUDIconBg);

        TimeCounter timeCounter = new TimeCounter(KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_12_WHITE), SaleSystem.FeatureClass.memory_mini_game.getEndTime(), this, false, false, currentEpochTime);
        timeCounter.setAlignment(1);
        timeCounter.setWrap(true);
        // The counter cell is offset 50 scaled units left and given a negative bottom pad of 75
        // scaled units.
        add(timeCounter).expandY().padLeft(Config.scale(50.0)).padBottom(Config.scale(-75.0));

        // Registers this icon as its own listener, so clicks reach the click method below.
        setListener(this);
    }

    @Override
    public void click(WidgetId id) {
        switch (id) {
            case MEMORY_GAME_HUD_ICON:
                // Builds a new intro popup on every click, passing the shared resource and fixed
                // "memory_game" and "hud_icon" strings.
                PopupGroup.addPopUp(new MemoryGameIntroPopUp(WidgetId.MG_MEMORY_GAME_INTRO_POPUP, uiResource, "memory_game", "hud_icon", true));
                break;
            default:
                break;
        }
    }

    @Override
    public void focus() {
    }

    @Override
    public void unfocus() {
    }

    /**
     * Does nothing on timer updates; the counter was given its end time when it was created.
     */
    @Override
    public void notifyTimerUpdate() {
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

}
